/*
 * Wraps the source of a ProgressResponseBody so that each chunk read updates a running byte count
 * and posts a percentage to the body's listener.
 */
package app.download;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.concurrent.Callable;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

// 累计已读字节数，并在主线程回调下载百分比
class ProgressSource extends ForwardingSource {
    final DownloadManager.ProgressResponseBody responseBody;
    long bytesRead = 0L;

    ProgressSource(DownloadManager.ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }
    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // End of stream (-1) adds nothing, so the count equals the bytes actually delivered.
        bytesRead += read != -1 ?  read : 0;
        if (responseBody.progressListener != null && read != -1){
            // The work runs on the main thread, so the percent uses bytesRead as it stands then,
            // which may already include later chunks. E.g. 512 of 2048 bytes gives 512*100/2048 =
            // 25; a length of 0 or -1 reports nothing.
            Observable.defer(new Callable() {
                @Override
                public ObservableSource call() {
                    long contentLength = responseBody.body.contentLength();
                    if (contentLength > 0) {
                        responseBody.progressListener.downloading((int)(bytesRead * 100 / contentLength));
                    }
                    return Observable.just(true);
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        return read;
    }
}
