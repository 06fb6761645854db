/*
 * Lets the user switch the app between English and one other language. The other language's code
 * comes from the getSelectLanguage preference, and the active one from getSelectAppLanguage. Save
 * writes the app-language preference only when the choice moves to or from English, then
 * relaunches ActivityMainPage with a cleared task so the change takes effect.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.resources2.ResourceIds3;

public class ActivityChangeAppLanguage extends BaseActivity implements View.OnClickListener {
    private RadioButton englishRadio;
    private RadioButton otherLanguageRadio;


    /**
     * NEW_TASK is needed when the context is not an Activity, because Android rejects
     * startActivity from such a context without it.
     */
    public static void start(Context context, boolean isLoginPage) {
        Intent t = new Intent(context, ActivityChangeAppLanguage.class);
        t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        t.putExtra("isLoginPage", isLoginPage);
        context.startActivity(t);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_app_language);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.change_language_title));
        findViewById(R.id.tv_save).setOnClickListener(this);

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);

        englishRadio = (RadioButton) findViewById(R.id.rb_english);
        otherLanguageRadio = (RadioButton) findViewById(R.id.rb_other_language);

        // Only the codes listed below have a name. "en" or any other code leaves languageName
        // empty, so the second radio button shows no text.
        String language = SharedPrefs.getSelectLanguage(this, "en");

        String languageName = "";
        if ("hi".equals(language)) {
            languageName = getString(ResourceIds3.language_name_hi);
        } else if ("MR".equals(language)) {
            languageName = getString(ResourceIds3.language_name_mr);
        } else if ("GJ".equals(language)) {
            languageName = getString(ResourceIds3.language_name_gj);
        } else if ("MJ".equals(language)) {
            languageName = getString(ResourceIds3.language_name_mj);
        } else if ("PZ".equals(language)) {
            languageName = getString(ResourceIds3.language_name_pz);
        } else if ("TG".equals(language)) {
            languageName = getString(ResourceIds3.language_name_tg);
        } else if ("TM".equals(language)) {
            languageName = getString(ResourceIds3.language_name_tm);
        } else if ("UD".equals(language)) {
            languageName = getString(ResourceIds3.language_name_ud);
        } else if ("KN".equals(language)) {
            languageName = getString(ResourceIds3.language_name_kn);
        } else if ("MY".equals(language)) {
            languageName = getString(ResourceIds3.language_name_my);
        } else if ("tr".equals(language)) {
            languageName = getString(ResourceIds3.language_name_tr);
        }


        otherLanguageRadio.setText(languageName);

        // Any app language other than "en" checks the second button, even one that differs from
        // the language shown on it.
        String languageCode = SharedPrefs.getSelectAppLanguage(getApplicationContext(), "en");

        if ("en".equals(languageCode)) {
            englishRadio.setChecked(true);
        } else {
            otherLanguageRadio.setChecked(true);
        }
    }

    /**
     * Returns false only when neither radio button is checked, so onClick can show a hint. Every
     * other path finishes the activity.
     */
    private boolean applyLanguageSelection() {
        boolean restartApp = false;

        String selectedAppLanguageCode = SharedPrefs.getSelectAppLanguage(this, "en");
        if (englishRadio.isChecked()) {
            if (!"en".equals(selectedAppLanguageCode)) {
                SharedPrefs.setSelectAppLanguage(this, "en");
                restartApp = true;
            }
        } else if (otherLanguageRadio.isChecked()) {
            // Changes are detected only against "en". For example, if the app language is "hi" and
            // the second button stays checked, nothing is written and the screen simply closes.
            if ("en".equals(selectedAppLanguageCode)) {
                String selectedLanguage = SharedPrefs.getSelectLanguage(getApplicationContext(), "en");
                SharedPrefs.setSelectAppLanguage(this, selectedLanguage);
                restartApp = true;
            }
        } else {
            return false;
        }

        boolean isLoginPage = getIntent().getBooleanExtra("isLoginPage", false);

        if (restartApp) {
            if (isLoginPage) {
                // The flag is set before the restart only when the screen was opened with
                // isLoginPage set to true.
                SharedPrefs.debugEnabled = true;
            }
            // The application context is used so the cleared-task launch does not depend on this
            // activity, which finishes on the next line.
            DeviceUtils.startActivityClearTask(getApplicationContext(), ActivityMainPage.class);
        }
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save) {
            if (!applyLanguageSelection()) {
                ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.select_language_hint));
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
