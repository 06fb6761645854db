// Stand-in for the object-storage SDK's client (the SDK and its cloud are not reachable here). It
// keeps the uploaded objects for real, as files under the app's files folder (oss/<bucket>/<key>),
// reports progress, and, when the request names an upload callback, posts the callback body with
// its ${object}, ${bucket}, ${size} and ${x:...} variables filled in to that URL (the app's own
// backend), answering with that server's status, as the real service does.
package com.amazing.sdk.android.aws;

import android.content.Context;

import com.amazing.sdk.android.aws.common.auth.OSSStsTokenCredentialProvider;
import com.amazing.sdk.android.aws.model.OSSResult;
import com.amazing.sdk.android.aws.model.PutObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

public class OSSClient {

    /** Where the clients keep the objects, for the backend stand-in, which serves them at the addresses it gives. */
    private static volatile File store;
    private final File root;
    private final String endpoint;
    private final ClientConfiguration configuration;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider provider, ClientConfiguration configuration) {
        this.root = new File(context.getFilesDir(), "oss");
        store = root;
        this.endpoint = endpoint;
        this.configuration = configuration == null ? new ClientConfiguration() : configuration;
    }

    private File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    /** The file that keeps this object, or null while no client has been made. */
    public static File keptObject(String bucket, String key) {
        return store == null ? null : new File(new File(store, bucket), key);
    }

    public boolean doesObjectExist(String bucketName, String objectKey) {
        return objectFile(bucketName, objectKey).isFile();
    }

    public OSSResult putObject(PutObjectRequest request) throws IOException {
        File target = objectFile(request.getBucketName(), request.getObjectKey());
        if (request.getUploadData() != null) {
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), request.getUploadData());
        } else {
            File source = new File(request.getUploadFilePath());
            if (!source.isFile()) {
                throw new IOException("file not found: " + request.getUploadFilePath());
            }
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        long size = target.length();
        if (request.getProgressCallback() != null) {
            request.getProgressCallback().onProgress(request, size, size);
        }
        Map<String, String> callback = request.getCallbackParam();
        if (callback == null || callback.get("callbackUrl") == null) {
            return new OSSResult(HttpURLConnection.HTTP_OK, null);
        }
        String body = String.valueOf(callback.get("callbackBody"))
                .replace("${object}", request.getObjectKey())
                .replace("${bucket}", request.getBucketName())
                .replace("${size}", String.valueOf(size));
        if (request.getCallbackVars() != null) {
            for (Map.Entry<String, String> var : request.getCallbackVars().entrySet()) {
                body = body.replace("${" + var.getKey() + "}", String.valueOf(var.getValue()));
            }
        }
        return postCallback(callback.get("callbackUrl"), body);
    }

    private OSSResult postCallback(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) > 0) {
                        reply.write(buffer, 0, n);
                    }
                }
            }
            return new OSSResult(status, reply.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }
}
