/*
 * Screen for one large image that prefers a URL fetched from the server over the URL it was
 * started with. start passes the original URL and a uid in the intent. onCreate asks BigImageApi
 * for that uid's faceImgUrl and loads it, falling back to the intent URL when the answer is
 * missing, blank or an error. A Glide listener, handed to the loader through a weak reference,
 * hides the progress bar once an image is ready. A tap on the title bar or the image closes the
 * screen.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.GlideException;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultBigImage;
import com.pelvefen.masti.model.retrofit.BigImageApi;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

/**
 * 大图-活动预览图
 */
public class ActivityBigImage extends BaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;

    /**
     * The uid extra keys the server lookup in onCreate, and the url extra is the fallback image.
     */
    public static void start(Context context, String url, String formUid, String uid) {
        Intent intent = new Intent(context, ActivityBigImage.class);
        intent.putExtra("big_image_url", url);
        intent.putExtra("big_image_uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and out of non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_big_image);

        findViewById(R.id.title_Layout).setOnClickListener(this);
        final ImageView imageView = (ImageView) findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.load_image_progress);

        imageView.setOnClickListener(this);

        // No schedulers are set here, so callbacks arrive on whatever thread BigImageApi emits on.
        // With the raw Observer type, each value reaches onNext as a plain Object and is cast
        // there.
        BigImageApi.getBigImageUrl(getIntent().getStringExtra("big_image_uid")).subscribe(new Observer() {

            private void handleResult(Gson_Result result) {
                // The answer can arrive after the user has left, so loading into a finishing
                // activity is skipped.
                if(isFinishing()){
                    return;
                }
                // For example, a result whose faceImgUrl is empty still shows the image the caller
                // passed in the intent.
                if (null == result || null == result.data || MimeUtils.isBlank(((ResultBigImage) result.data).faceImgUrl)) {
                    ImageLoadUtils.loadImageWithCacheKey(getApplicationContext(), getIntent().getStringExtra("big_image_url"), imageView, imageRef);
                } else {
                    ImageLoadUtils.loadImageWithCacheKey(getApplicationContext(), ((ResultBigImage) result.data).faceImgUrl, imageView, imageRef);
                }

            }
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Object value) {
                handleResult((Gson_Result) value);
            }

            @Override
            public void onError(Throwable e) {
                if(isFinishing()){
                    return;
                }
                // Errors get the same fallback as an empty answer, so the caller's image is shown
                // whenever the lookup fails.
                ImageLoadUtils.loadImageWithCacheKey(getApplicationContext(), getIntent().getStringExtra("big_image_url"), imageView, imageRef);
                AppUtils.LogUtils2.log("============onError = " + e.toString());
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Weak reference to glideListener. The listener itself stays reachable through the
     * glideListener field as long as the activity is.
     */
    WeakReference imageRef;

    RequestListener<Object> glideListener = new RequestListener<Object>() {
        @Override
        public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
            // Casts the resource to Drawable, so this listener suits only loads that produce
            // drawables.
            return hideProgressBar((Drawable) resource, model, target, dataSource, isFirstResource);
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
            // Returning false lets Glide run its normal failure handling, and the progress bar
            // stays visible after a failed load.
            return false;
        }

        public boolean hideProgressBar(Drawable resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
            if(!isFinishing() && progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
            // Returning false lets Glide still put the resource into the target after the progress
            // bar is hidden.
            return false;
        }
    };

    {
        // Instance initializers run in source order, so this block must stay below the
        // glideListener field; placed above it, the reference would wrap null.
        imageRef = new WeakReference(glideListener);
    }
}
