/*
 * Shows one image full screen from the string extra "IMAGES", loaded by Glide and scaled with
 * fitCenter. Tapping the image closes the screen.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelvefen.masti.R;
import com.prilelor.base.ui.ActivityBaseAppCompat;

public class ActivityImagePreview extends ActivityBaseAppCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        String strImage = null;
        if(getIntent()!=null) {
            strImage = getIntent().getStringExtra("IMAGES");
        }

        // With a null or empty extra no image is loaded and no tap listener is set, so the screen
        // can then only be left by going back.
        if(!TextUtils.isEmpty(strImage)) {
            ImageView imgPic = (ImageView) findViewById(R.id.iv_preview);
            ((RequestBuilder) Glide.with(ActivityImagePreview.this)
                    .load(strImage)
                    .fitCenter())
                    .into(imgPic);

            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    protected void onStart() {
        // The lifecycle overrides only call their super methods.
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
