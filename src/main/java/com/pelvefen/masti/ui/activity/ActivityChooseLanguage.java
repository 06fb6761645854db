/*
 * Shows a list of countries with their languages and saves the one the user confirms. onCreate
 * sets up the list adapter, whose selection callback drives updateConfirmButton, then posts
 * loadTask to fill the list and scroll to the stored country. The confirm button may go through
 * one of two confirmation dialogs before saveLanguageChoice runs. That method writes the country,
 * language and mideast flag to preferences, reports the choice, looks up any pending deep link
 * action and finishes with result 101.
 */
package com.pelvefen.masti.ui.activity;

import com.pelvefen.masti.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageCountry;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageInfo;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.adatper.LanguageChooseAdapter;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.view.DialogHelper;
import com.pelvefen.masti.util.NormalUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.ResultDeepLink;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.StatusBarUtils;

import java.util.List;

import app.analytics.AnalyticsUtils;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

public class ActivityChooseLanguage extends BaseFragmentActivity {
    private String title = "";
    private RecyclerView languageList;
    private ProgressBar loadingBar;
    private TextView confirmButton;
    private LanguageChooseAdapter languageAdapter;

    /**
     * Runs after the post in onCreate. It hides the spinner, marks the country whose code matches
     * the stored one as open, and scrolls to it. With countries A, B and C and stored code B, B is
     * opened and selectedPosition stops at 1. If no code matches, the counter runs on to the list
     * size; if the stored code is empty, it stays 0.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadingBar.setVisibility(View.GONE);
            List<LanguageCountry> countries = NormalUtils.getLanguageCountries();
            String currentCountryCode = GeneralPreference.getCountryProperty().getCountryCode();
            int selectedPosition = 0;
            if (!TextUtils.isEmpty(currentCountryCode)) {
                for (LanguageCountry country : countries) {
                    if (country.countryCode.equals(currentCountryCode)) {
                        country.setOpen(true);
                        break;
                    }
                    selectedPosition++;
                }
            }
            languageAdapter.setCountries(countries);
            languageList.scrollToPosition(selectedPosition);
        }
    };

    /**
     * Saves at once when the chosen code equals GeneralPreference.getCountryCode2(); any other
     * code first asks for confirmation through showChangeLanguageDialog. countryCode must be
     * non-null, since equals is called on it.
     */
    private void selectLanguage(String countryCode, String countryName, LanguageInfo languageInfo) {
        if (!countryCode.equals(GeneralPreference.getCountryCode2())) {
            showChangeLanguageDialog(countryCode, countryName, languageInfo);
        } else {
            saveLanguageChoice(countryCode, countryName, null, languageInfo);
        }
    }

    /**
     * Called from the adapter on each selection. A negative position disables the button and
     * clears its listener. Otherwise the listener is replaced with one that captures this
     * selection's language, name and code.
     */
    private void updateConfirmButton(final LanguageInfo languageInfo, final String countryName, final String countryCode, String iso, int position) {
        if (position < 0) {
            confirmButton.setBackgroundResource(ResourceIds.buttonDisabledBg);
            confirmButton.setOnClickListener(null);
        } else {
            confirmButton.setBackgroundResource(ResourceIds.buttonEnabledBg);
            confirmButton.setOnClickListener(v -> {
                String mccCode = CommonUtils.getMccCode();
                // If the device MCC code is one of these four values and the chosen country is not
                // IN, the country-change dialog is shown instead of selectLanguage. For IN, or for
                // any other MCC, the normal path runs.
                if ("404".equals(mccCode) || "405".equals(mccCode) || "406".equals(mccCode) || "410".equals(mccCode)) {
                    if (!"IN".equals(countryCode)) {
                        showCountryChangeDialog(countryCode, countryName, languageInfo);
                        return;
                    }
                }
                selectLanguage(countryCode, countryName, languageInfo);
            });
        }
    }

    /**
     * Reads the deep link URL left in ActivityMainPage and returns if it is blank. Otherwise it
     * requests the action for that URL with "profile_page". An ok result stores the action back in
     * ActivityMainPage.pendingDeepLinkAction; errors are only printed.
     */
    private void fetchDeepLink() {
        final String deepLinkUrl = ActivityMainPage.pendingDeepLinkUrl;
        if (MimeUtils.isBlank(deepLinkUrl)) {
            return;
        }
        addDisposable(CommonLiveApiImpl.getDeepLinkAction(deepLinkUrl, "profile_page").subscribe((result) -> {
            if (result.isOk()) {
                ResultDeepLink rdl = result.data;
                ActivityMainPage.pendingDeepLinkAction = rdl.action;
            }
        }, (e) -> {
            e.printStackTrace();
        }));
    }

    /**
     * Persists the choice and closes the screen. A language type of ar turns mideast mode on. An
     * empty type stores en as both the selected and the app language, so the types ar and empty
     * give ar and en. requestReportLanguage gets the user token before the deep link lookup
     * starts, and result 101 is set before finish so the caller receives it.
     */
    private void saveLanguageChoice(String countryCode, String countryName, String mccCode, LanguageInfo languageInfo) {
        AnalyticsUtils.logEvent(getApplicationContext(), "event_choose_language_click", countryCode);
        if (mccCode != null) {
            SharedPrefs.putString2(getApplicationContext(), "common", "key_login_mcc_code", mccCode);
        }
        CountryProperty countryProperty = new CountryProperty();
        countryProperty.setCountryCode(countryCode);
        countryProperty.setCountryName(countryName);
        GeneralPreference.setCountryProperty(countryProperty);
        GeneralPreference.setMideastMode("ar".equals(languageInfo.getLanguageType()));
        SharedPrefs.setSelectLanguage(this, !TextUtils.isEmpty(languageInfo.getLanguageType()) ? languageInfo.getLanguageType() : "en");
        SharedPrefs.setSelectAppLanguage(this, !TextUtils.isEmpty(languageInfo.getLanguageType()) ? languageInfo.getLanguageType() : "en");
        BaseListFragment.requestReportLanguage(getApplicationContext(), UserManager.getInstance(getApplicationContext()).getToken(), "choose_language");
        fetchDeepLink();
        setResult(101);
        finish();
    }

    /**
     * Both buttons close the dialog, but only the positive button saves. Declining leaves the
     * stored language unchanged and the screen open.
     */
    private void showChangeLanguageDialog(final String countryCode, final String countryName, final LanguageInfo languageInfo) {
        DialogHelper.showDefaultTwoButtonDialog(this, getString(ResourceIds3.changeLanguageTitle), getString(ResourceIds3.changeLanguageMessage), getString(ResourceIds3.dialogConfirm), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                saveLanguageChoice(countryCode, countryName, null, languageInfo);
            }
            dialog.dismiss();
        });
    }

    /**
     * Same flow as showChangeLanguageDialog, but with the country-change title and message; it is
     * reached from the confirm button's MCC check.
     */
    private void showCountryChangeDialog(final String countryCode, final String countryName, final LanguageInfo languageInfo) {
        DialogHelper.showDefaultTwoButtonDialog(this, getString(ResourceIds3.changeCountryTitle), getString(ResourceIds3.changeCountryMessage), getString(ResourceIds3.dialogConfirm), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                saveLanguageChoice(countryCode, countryName, null, languageInfo);
            }
            dialog.dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        StatusBarUtils.setup(this);
        title = getResources().getString(ResourceIds3.chooseLanguageTitle);
        confirmButton = findViewById(R.id.confirm_button);
        findViewById(R.id.back_button).setOnClickListener((view) -> finish());
        AnalyticsUtils.logEventSimple(this, "event_choose_language_display", "Display_");
        UsageApiImplFun.get().report(this, "event_choose_language_display", "Display_");
        languageList = findViewById(R.id.language_list);
        loadingBar = findViewById(R.id.loading_bar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        languageList.setLayoutManager(layoutManager);
        // The adapter reports each selection through this lambda, which is the only path that
        // enables or disables the confirm button.
        languageAdapter = new LanguageChooseAdapter((languageInfo, countryName, countryCode, iso, position) -> {
            updateConfirmButton(languageInfo, countryName, countryCode, iso, position);
        });
        languageList.swapAdapter(languageAdapter, false);
        // The spinner stays visible until loadTask runs from the view's message queue, after this
        // method has returned.
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.post(loadTask);
    }
}
