/*
 * A setting that lets the user either allow messages or restrict them, cached in SharedPrefs as
 * "0" for allow and "1" for restrict. loadPermission shows the cached value at once, then asks the
 * server and overwrites both the radio buttons and the cache with the reply. Saving sends the
 * current choice, rewrites the cache and closes the screen only after the server answers.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.chatlimit.config.ConfigApiImpl;
import com.pelvefen.masti.model.retrofit.chatlimit.config.ConfigResult;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.ui.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.ResourceIds3;

public class ActivitySettingsMessagePermission extends BaseActivity implements View.OnClickListener {
    private RadioButton allowRadio;
    private RadioButton restrictRadio;

    private void loadPermission() {
        // With nothing cached the default "0" applies, so allow is shown; any value other than "0"
        // checks restrict.
        String config = SharedPrefs.getSettingsMessageConfig(getApplicationContext(), "0");
        if ("0".equals(config)) {
            allowRadio.setChecked(true);
        } else {
            restrictRadio.setChecked(true);
        }

        ConfigApiImpl.get().getConfig(UserManager.getInstance(getApplicationContext()).getToken()).subscribe(new Observer<Gson_Result<ConfigResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ConfigResult> result) {
                // Null data counts as allow, so the cache becomes "0" and the allow radio is
                // checked.
                if (result.data != null && result.data.getFollowingUserLimit()) {
                    restrictRadio.setChecked(true);
                    SharedPrefs.setSettingsMessageConfig(getApplicationContext(), "1");
                } else {
                    SharedPrefs.setSettingsMessageConfig(getApplicationContext(), "0");
                    allowRadio.setChecked(true);
                }

                // Runs after either branch, on every successful config reply.
                ChatUtils.getInstance().clearReceiveMap();
            }

            // A failed fetch is ignored, so the radios keep the value read from the cache.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void savePermission() {
        // Sends 1 when the restrict option is chosen, 0 otherwise
        final boolean allow = allowRadio.isChecked();
        // The 0 or 1 sent here uses the same encoding as the cached string.
        ConfigApiImpl.get().updateConfig(UserManager.getInstance(getApplicationContext()).getToken(), allow ? 0 : 1).subscribe(new Observer<Gson_Result<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<String> result) {
                // The cache is written only after the server replies, using the choice that was
                // sent.
                SharedPrefs.setSettingsMessageConfig(getApplicationContext(), allow ? "0" : "1");
                // The screen closes only on a reply; on error it stays open so the user can retry.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to toString when the exception carries no message, so the toast is
                // never built from a null message.
                Toast.makeText(getApplicationContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.save) {
            savePermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_message_permission);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(ResourceIds3.settings_message_permission));

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);

        // Both radios must be bound before loadPermission, which checks one of them immediately.
        allowRadio = findViewById(R.id.radio_allow);
        restrictRadio = findViewById(R.id.radio_restrict);

        loadPermission();
    }
}
