package com.prilelor.livevoice.utils;

/** The object storage client factory (createOssClient) of app.oss, under the name most callers import. */
public abstract class OssClientFactory extends app.oss.OssClientFactory {
}
