/*
 * Base type for encoders that write source data, shaped by options, to an output stream.
 */
package stream.encode;

import java.io.OutputStream;

import encoding.SourceData;
import encoding.EncodeOptions;

public abstract class StreamEncoder {
    public StreamEncoder() {
    }

    public abstract void encode(SourceData source, EncodeOptions options, OutputStream out);
}
