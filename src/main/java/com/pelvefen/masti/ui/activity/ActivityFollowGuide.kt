/*
 * Shows a three-column grid of recommended accounts from CommonLiveApiImpl.getRecommendFollowList,
 * and takes the sessionId from the first entry. The follow button posts the adapter's selected
 * uids as JSON to commitFollow, then sends an AI report with "finish" and the time spent on the
 * screen. Skip reports "close", while back sends no report. Every exit goes through
 * applyLanguageAndOpenMain, which may save an app language from the SelectCountryCode extra,
 * starts ActivityMainPage with clear-top and then finishes.
 */
package com.pelvefen.masti.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ListPanelBinding
import com.google.gson.Gson
import com.pelvefen.masti.ui.adatper.RecommendFollowAdapter
import com.prilelor.base.AppBase
import com.prilelor.base.util.SharedPrefs
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.recommendfollow.RecommendFollow
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.aireport.AIDataHelper
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import quaratro.GlobalQuaratroManager
import java.util.HashMap
import java.util.Locale

class ActivityFollowGuide : BaseActivity() {
    private lateinit var binding: ListPanelBinding
    private var categoryId: String? = null
    /**
     * This is set from the first recommended entry and stays null if the list is empty or has not
     * loaded yet, in which case the follow report carries a null sessionId.
     */
    private var sessionId: String? = null
    private var countryCode: String? = null
    /**
     * Both exit reports send the current time minus this value, in milliseconds, as params2.
     */
    private var startTime: Long = 0

    private fun onFollowResult(result: BasicResponse<*>?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TRANSLUCENT_STATUS is cleared so that statusBarColor takes effect, and content then
        // draws behind a transparent status bar with dark icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        startTime = System.currentTimeMillis()
        countryCode = intent.getStringExtra("SelectCountryCode")
        binding = ListPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.list.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(this, 3)
        binding.list.layoutManager = layoutManager
        val adapter = RecommendFollowAdapter()
        // Passing true also removes and recycles any views already in the list.
        binding.list.swapAdapter(adapter, true)
        CommonLiveApiImpl.getRecommendFollowList().subscribe({ result ->
            if (result != null && result.isOk) {
                // The size check guards the [0] access, so a null or empty list sets no ids, yet
                // setDatas still receives it.
                if (((result.data as List<*>?)?.size ?: 0) > 0) {
                    val follow = (result.data as List<RecommendFollow>)[0]
                    categoryId = follow.categoryId
                    sessionId = follow.sessionId
                }
                adapter.setDatas(result.data as List<RecommendFollow>?)
            }
        }) { error -> logRecommendError(error) }
        binding.subtitle.setOnClickListener { view -> onFollowClick(adapter, view) }
        binding.icon.setOnClickListener { view -> onSkipClick(view) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and does nothing if getInstance returns null.
        GlobalQuaratroManager.getInstance()?.unregister()
    }

    override fun onBackPressed() {
        applyLanguageAndOpenMain()
        finish()
    }

    private fun logRecommendError(error: Throwable) {
        error.printStackTrace()
    }

    private fun onFollowClick(adapter: RecommendFollowAdapter, view: View?) {
        val map = HashMap<String, Any?>()
        map["followUids"] = adapter.getSelectedUids()
        // The map yields a JSON object keyed "followUids". The request is not awaited, so the main
        // page opens and the activity finishes at once, and the outcome only reaches
        // onFollowResult or logFollowError.
        CommonLiveApiImpl.commitFollow(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(map)))
            .subscribe({ result ->
                onFollowResult(result as BasicResponse<*>)
            }) { error -> logFollowError(error) }
        applyLanguageAndOpenMain()
        val helper = AIDataHelper()
        helper.data.uid = GeneralPreference.getUserId()
        helper.data.sessionId = sessionId
        helper.data.params1 = "finish"
        // For example, if the screen was created at 1000 ms and follow is tapped at 6500 ms,
        // params2 is "5500".
        helper.data.params2 = (System.currentTimeMillis()-startTime).toString()
        UsageApiImpl.get().aiReport(this, helper.jsonStr)
        finish()
    }

    private fun logFollowError(error: Throwable) {
        error.printStackTrace()
    }

    private fun applyLanguageAndOpenMain() {
        if (!TextUtils.isEmpty(countryCode)) {
            // ROOT locale keeps lowercasing independent of the device locale. For example, "VN"
            // becomes "vn" and saves "vi", while any code other than id, vn, vi, th or tr leaves
            // the saved language unchanged.
            when (countryCode?.lowercase(Locale.ROOT)) {
                "id" -> SharedPrefs.setSelectAppLanguage(this, "id")
                "vn", "vi" -> SharedPrefs.setSelectAppLanguage(this, "vi")
                "th" -> SharedPrefs.setSelectAppLanguage(this, "th")
                "tr" -> SharedPrefs.setSelectAppLanguage(this, "tr")
            }
        }
        // The main page starts whether or not a language was saved.
        AppUtils.startActivityClearTop(AppBase.getInstance(), ActivityMainPage::class.java)
    }

    private fun onSkipClick(view: View) {
        applyLanguageAndOpenMain()
        // Unlike the follow report, this one sets no sessionId.
        val helper = AIDataHelper()
        helper.data.uid = GeneralPreference.getUserId()
        helper.data.params1 = "close"
        helper.data.params2 = (System.currentTimeMillis() - startTime).toString()
        UsageApiImpl.get().aiReport(this, helper.jsonStr)
        finish()
    }
}
