/*
 * Shows the frames returned by getAllFrame in a four-column grid, for the user id passed in the
 * intent, and hands the head image URL to the adapter. start packs both values as extras. onCreate
 * reads them back before initView, so the adapter is built with the URL, and loadData then fills
 * the grid once.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.resources2.IdResources;
import resources.LayoutResources;

import app.adapter.HonorFrameAdapter;

public class ActivityFrames extends BaseActivity {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_HEAD_URL = "extra_head_url";
    private HonorFrameAdapter mAdapterFrames;
    private String mUid;
    private String mHeadUrl;

    public static void start(Context context, String uid, String headUrl) {
        Intent intent = new Intent(context, ActivityFrames.class);
        intent.putExtra(EXTRA_USER_ID, uid);
        intent.putExtra(EXTRA_HEAD_URL, headUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_frames);
        // If the activity was started without these extras, both values are null and are passed on
        // as they are.
        mUid = getIntent().getStringExtra(EXTRA_USER_ID);
        mHeadUrl = getIntent().getStringExtra(EXTRA_HEAD_URL);
        initView();
        loadData();
    }


    private void initView() {
        findViewById(IdResources.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(IdResources.title)).setText("Frame");
        RecyclerView recyclerFrame = findViewById(IdResources.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerFrame.setLayoutManager(gridLayoutManager);
        mAdapterFrames = new HonorFrameAdapter(mHeadUrl);
        recyclerFrame.setAdapter(mAdapterFrames);
    }

    private void loadData() {
        UserApiImpl.getAllFrame(mUid).subscribe(resultGsonResult -> {
            // A null or empty result leaves the grid empty with nothing else shown. Errors are
            // only printed.
            if (resultGsonResult == null || isFinishing() || CollectionUtils.isEmpty(resultGsonResult.data))
                return;
            mAdapterFrames.setFrames(resultGsonResult.data);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }
}
