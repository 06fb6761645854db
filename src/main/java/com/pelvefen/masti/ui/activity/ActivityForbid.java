/*
 * Tells the user that their account or device is banned, using a ResultForbid passed in the
 * launching Intent. For a device ban only the tip line and the appeal button are wired; for any
 * other type the account id, the reason, the ban time and an action button are shown as well. Both
 * buttons hand an action string from the ResultForbid to ActionRouter.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.ResultForbid;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.StatusBarUtils;
import com.prilelor.livevoice.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.router.ActionRouter;

import app.resources2.ResourceIds3;

public class ActivityForbid extends BaseActivity {

    private void openAction(ResultForbid forbid, View v) {
        // The same action string is passed as both arguments to ActionRouter.
        ActionRouter.startAction(this, forbid.action, forbid.action);
    }

    private void openAppealAction(ResultForbid forbid, View v) {
        ActionRouter.startAction(this, forbid.appealAction, forbid.appealAction);
    }

    public static void start(Context context, ResultForbid forbid) {
        Intent intent = new Intent(context, ActivityForbid.class);
        intent.putExtra("extra_info_object", forbid);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbid);
        StatusBarUtils.initStatusBar(this);
        findViewById(R.id.iv_back)
                .setOnClickListener(v -> finish());
        TextView forbidTip = findViewById(R.id.tv_forbid_tip);
        // Read back as a Serializable under the same key start() writes; when it is missing only
        // the back button works and the screen shows no ban details.
        ResultForbid forbid = (ResultForbid) getIntent().getSerializableExtra("extra_info_object");
        if (forbid != null) {
            findViewById(R.id.btn_appeal).setOnClickListener(v -> openAppealAction(forbid, v));
            // Only the exact type "device" takes the device layout; any other type, null included,
            // shows the account layout.
            if ("device".equals(forbid.type)) {
                forbidTip.setText(String.format(Locale.US, getString(ResourceIds3.forbid_tip_format), "Device"));
                findViewById(R.id.layout_account_info).setVisibility(View.GONE);
                findViewById(R.id.btn_action).setVisibility(View.GONE);
            } else {
                forbidTip.setText(String.format(Locale.US, getString(ResourceIds3.forbid_tip_format), "MastiID"));
                findViewById(R.id.layout_account_info).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_action).setVisibility(View.VISIBLE);
                TextView time = findViewById(R.id.tv_time);
                TextView masti_id = findViewById(R.id.tv_user_id);
                TextView reason = findViewById(R.id.tv_reason);
                findViewById(R.id.btn_action)
                        .setOnClickListener(v -> openAction(forbid, v));
                // The ban time is shown as day/month year and 24-hour time in US locale, e.g.
                // 05/03 2024 14:30.
                time.setText(FormatUtils.formatDate(forbid.time, new SimpleDateFormat("dd/MM yyyy HH:mm", Locale.US)));
                masti_id.setText(forbid.funId);
                reason.setText(forbid.reason);
            }
        }
    }
}
