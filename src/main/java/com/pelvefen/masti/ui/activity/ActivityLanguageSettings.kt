/*
 * Shows a vertical list of languages from LanguageAdapter and waits for one of two taps. The back
 * icon closes the screen without saving. The confirm icon saves the adapter's selected code,
 * restarts the main page with a cleared task, reports the language and then closes.
 */
package com.pelvefen.masti.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListPanelBinding2
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageChooseApiImpl
import com.pelvefen.masti.ui.adatper.LanguageAdapter
import com.prilelor.base.AppBase
import com.prilelor.base.util.DeviceUtils
import com.prilelor.base.util.SharedPrefs
import com.prilelor.livevoice.ui.base.BaseActivity

class ActivityLanguageSettings : BaseActivity() {
    private lateinit var binding: ListPanelBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListPanelBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        binding.icon.setOnClickListener {
            finish()
        }
        binding.list.setHasFixedSize(true)
        val layoutManager =
            LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.list.layoutManager = layoutManager
        val adapter = LanguageAdapter(this)
        binding.list.swapAdapter(
            adapter,
            true
        )
        // The language is written to preferences before the main page is restarted, so the new
        // choice is already stored when ActivityMainPage starts in a fresh task. The report call
        // comes only after the save.
        binding.closeIcon.setOnClickListener {
            SharedPrefs.setSelectAppLanguage(
                this@ActivityLanguageSettings,
                adapter.getSelectedCode()
            )
            DeviceUtils.startActivityClearTask(
                AppBase.getInstance(), ActivityMainPage::class.java
            )
            LanguageChooseApiImpl.get().reportLanguage()
            finish()
        }
    }
}
