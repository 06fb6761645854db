// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import com.obvibex.applog.network.RangersHttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import network.HttpTransport;

/** The tracker's HTTP client, on HttpURLConnection; non-2xx answers throw with their code. */
public class DefaultHttpClient implements HttpTransport {

    @Override
    public String post(String url, byte[] byteData, Map header) throws RangersHttpException {
        return new String(send("POST", url, byteData, header, null));
    }

    @Override
    public byte[] postForBytes(String url, byte[] byteData, Map header) throws RangersHttpException {
        return send("POST", url, byteData, header, null);
    }

    @Override
    public String postBody(String url, byte[] bodyData, String contentType) throws RangersHttpException {
        return new String(send("POST", url, bodyData, null, contentType));
    }

    @Override
    public String get(String url, Map header) throws RangersHttpException {
        return new String(send("GET", url, null, header, null));
    }

    private static byte[] send(String method, String url, byte[] body, Map header, String contentType) throws RangersHttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (header != null) {
                for (Object key : header.keySet()) {
                    connection.setRequestProperty(String.valueOf(key), String.valueOf(header.get(key)));
                }
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new RangersHttpException(code, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } catch (IOException e) {
            throw new RangersHttpException(-1, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
