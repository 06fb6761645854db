/*
 * Builds a storage client authorised by a temporary key pair and security token, with 15000 ms
 * connect and socket timeouts, at most 4 parallel requests and up to 2 retries.
 */
package app.oss;

import android.content.Context;

import com.amazing.sdk.android.aws.ClientConfiguration;
import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.common.auth.OSSStsTokenCredentialProvider;

/**
 * create OSSClient
 */
public abstract class OssClientFactory {
    public static OSSClient createOssClient(Context context, String stsServer, String ak, String sk, String token) {
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(ak, sk, token);
        ClientConfiguration clientConf = new ClientConfiguration();
        clientConf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        clientConf.setSocketTimeout(15 * 1000); // socket超时15秒
        clientConf.setMaxConcurrentRequest(4); // 最大并发请求数
        clientConf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The application context is passed, so the client does not keep the caller's activity
        // alive.
        return new OSSClient(context.getApplicationContext(), stsServer, provider, clientConf);
    }
}
