/*
 * Feeds Glide image loads from OkHttp. loadData builds a request from the URL and its headers and
 * enqueues it, and the OkHttp callbacks then hand Glide either a length-checked InputStream or a
 * failure. The stream and body stored in onResponse stay open until Glide calls cleanup, and
 * cancel reaches the call stored in loadData.
 */
package app.network.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide fetcher that loads a GlideUrl asynchronously over OkHttp. It is its own Callback, so
 * results arrive on OkHttp's callback thread.
 */
public class OkHttpFetcher implements DataFetcher, Callback {

  private final Call.Factory callFactory;
  private final GlideUrl urlModel;

  private InputStream stream;
  private ResponseBody responseBody;
  private DataFetcher.DataCallback callback;
  /**
   * volatile because cancel may run on a different thread from the one that set the call in
   * loadData.
   */
  private volatile Call call;

  public OkHttpFetcher(Call.Factory callFactory, GlideUrl urlModel) {
    this.callFactory = callFactory;
    this.urlModel = urlModel;
  }

  @Override
  public void cleanup() {
    // A close error is swallowed, so the body is still closed and the callback still cleared.
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void loadData(Priority priority, DataFetcher.DataCallback callback) {
    Request.Builder requestBuilder = new Request.Builder().url(urlModel.toStringUrl());
    for (Map.Entry<String, String> headerEntry : urlModel.getHeaders().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    // The callback is stored before enqueueing, so an early response finds it set.
    this.callback = callback;
    call = callFactory.newCall(request);
    call.enqueue(this);
  }

  @Override
  public void cancel() {
    // The call is read once into a local, so the null check and cancel see the same call.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public Class getDataClass() {
    return InputStream.class;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }

    callback.onLoadFailed(e);
  }

  @Override
  public void onResponse(Call call, Response response) {
    responseBody = response.body();
    if (response.isSuccessful()) {
      // A successful response must have a body. The wrapper checks reads against the reported
      // length, which OkHttp gives as -1 when it is unknown.
      long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      // A non-2xx response such as 404 becomes an HttpException carrying the status message and
      // code.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
