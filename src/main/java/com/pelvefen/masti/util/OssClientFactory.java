/*
 * Builds an OSSClient that signs requests with a key id, secret and security token. It uses
 * 15-second connection and socket timeouts, allows at most 4 concurrent requests and retries a
 * failed request twice.
 */
package com.pelvefen.masti.util;

import android.content.Context;

import com.amazing.sdk.android.aws.ClientConfiguration;
import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.common.auth.OSSStsTokenCredentialProvider;

public abstract class OssClientFactory
{
    public static OSSClient createClient(Context context, String endPoint, String accessKeyId, String accessKeySecret, String securityToken)
    {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId,
                accessKeySecret,
                securityToken);

        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15000);
        config.setSocketTimeout(15000);
        config.setMaxConcurrentRequest(4);
        config.setMaxErrorRetry(2);

        // The application context is passed so the client never keeps a shorter-lived context such
        // as an Activity.
        OSSClient client = new OSSClient(context.getApplicationContext(), endPoint, credentialProvider, config);
        return client;
    }
}
