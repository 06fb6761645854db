/*
 * Wraps another OkHttp RequestBody so that upload progress is reported while its bytes are
 * written. writeTo sends the inner body's output through a ForwardingSink, which counts bytes and
 * calls the RetrofitCallback with the total and written counts after each chunk. The length and
 * media type are taken from the inner body unchanged.
 */
package com.pelvefen.masti.model.retrofit.videoupload;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 用于处理okhttp文件上传进度监听
 */
public final class FileRequestBody<T> extends RequestBody {

    private BufferedSink bufferedSink;
    private RequestBody requestBody;
    private RetrofitCallback<T> callback;

    public FileRequestBody(RequestBody requestBody, RetrofitCallback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    /**
     * A new counter pair is created for each sink, so every writeTo call starts counting from
     * zero; a repeated write reports progress again from 0.
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on before they are counted, so onLoading reports data already
                // handed to the underlying sink.
                super.write(source, byteCount);

                // contentLength stays 0 until the first write and is read from the wrapped body at
                // that point.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                callback.onLoading(contentLength, bytesWritten);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(sink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }


}
