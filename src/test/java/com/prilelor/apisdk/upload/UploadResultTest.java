/*
 * Serves the upload result notice endpoint from a local HTTP server and records the listener's
 * calls. Rx schedulers are swapped for trampoline, so the notice runs synchronously and the events
 * are filled before the assertion. The server answers code 200 with a message, and the test
 * expects a failure report that carries that message.
 */
package com.prilelor.apisdk.upload;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** An upload's result notice: a failed upload reports the server's message once the server takes the notice. */
@RunWith(RobolectricTestRunner.class)
public class UploadResultTest {

    @Test
    public void aFailedUploadReportsTheServersMessage() throws Exception {
        // Trampoline runs the work on the calling thread, so nothing is left pending when
        // notifyUploadResult returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 has the system pick a free port, which the base URL reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/oss/resultNotice", ex -> {
            // The reply's message is the text the failure event is expected to carry, in place of
            // the upload's own error.
            byte[] body = "{\"code\":200,\"message\":\"quota reached\",\"data\":true}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        List<String> events = new ArrayList<>();
        try {
            UploadApiImpl api = new UploadApiImpl("http://localhost:" + server.getAddress().getPort() + "/",
                    new UploadApiImpl.UploadListener() {
                        public void onProcess(String uploadId, float process) { }
                        public void onUploadSuccess(String uploadId, boolean toServer, String msg) {
                            events.add("success " + uploadId);
                        }
                        public void onUploadFailed(String uploadId, boolean toServer, String msg) {
                            events.add("failed " + uploadId + " " + toServer + " " + msg);
                        }
                    }, null, null, null);
            // Reports a failed upload; the expected event shows a failure with toServer false and
            // the server's message.
            api.notifyUploadResult("u1", 2, "disk error", "13");
        } finally {
            // Stopping the server and resetting RxJava in finally keeps a failed call from leaving
            // them to later tests.
            server.stop(0);
            RxJavaPlugins.reset();
        }
        assertEquals("[failed u1 false quota reached]", events.toString());
    }
}
