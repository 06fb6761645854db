/*
 * A privacy settings screen with a block list entry and a back button. On creation it asks the
 * server whether comments are forbidden and keeps the answer in isCommentForbidden. Opening the
 * block list requires the user to be logged in.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultSettingsForbit;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.main.MainUtils;

import app.resources2.ResourceIds3;

public class ActivitySettingsPrivacy extends BaseActivity implements View.OnClickListener {
    /**
     * Starts false and is changed only by a successful server reply.
     */
    private boolean isCommentForbidden;

    private void handleProhibitResult(Gson_Result<ResultSettingsForbit> result) {
        // A null, failed or empty result leaves the flag unchanged, so a failed check keeps the
        // previous value.
        if (result != null && result.isOk() && result.data != null) {
            ResultSettingsForbit result2 = result.data;
            if (result2.forbitComment) {
                isCommentForbidden = true;
            } else {
                isCommentForbidden = false;
            }
        }
    }

    private static void logError(Throwable error) {
        error.printStackTrace();
    }

    private void loadProhibitCheck() {
        // The reply goes to handleProhibitResult, and an error only prints its stack trace.
        PostActionApi.getProhibitCommentCheck().subscribe((o) -> {
            handleProhibitResult(o);
        }, (e) -> {
            logError(e);
        });
    }

    private void refreshPrivacy() {
        loadProhibitCheck();

        // Check SharedPrefs
        SharedPrefs.getProhibitCommentSwitch(this, false);
    }

    private void initView() {
        findViewById(R.id.block_list).setOnClickListener(this);
        refreshPrivacy();

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(ResourceIds3.settings_privacy));

        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.block_list) {
            // The block list opens only when checkLoggedIn returns true for the "settings" source.
            if (MainUtils.checkLoggedIn(this, "settings")) {
                startActivity(new Intent(this, ActivityBlockList.class));
            }
        } else if (id == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_privacy);
        initView();
    }
}
