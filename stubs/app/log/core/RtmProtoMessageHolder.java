// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** The packing of a batch's JSON into the bytes a stored row keeps: gzip of its UTF-8. */
public final class RtmProtoMessageHolder {
    private RtmProtoMessageHolder() {
    }

    public static byte[] encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // a stream in memory does not fail
            return null;
        }
        return out.toByteArray();
    }
}
