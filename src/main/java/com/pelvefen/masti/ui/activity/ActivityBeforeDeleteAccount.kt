/*
 * Confirmation screen shown before account deletion. The back icon simply closes it. Tapping the
 * title opens ActivityDeleteAccount.
 */
package com.pelvefen.masti.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.resources2.ResourceIds3
import app.ui.binding.ItemSectionBinding
import com.prilelor.livevoice.utils.StatusBarUtils

class ActivityBeforeDeleteAccount : Activity() {

    private lateinit var binding: ItemSectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemSectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarUtils.setStatusBar(this)

        // Appends a literal "?" to the localized delete_account string.
        binding.footer.subtitle.text = getString(ResourceIds3.delete_account) + "?"
        binding.footer.icon.setOnClickListener { finish() }
        binding.titleText.setOnClickListener { v ->
            val starter = Intent(this, ActivityDeleteAccount::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(starter)
            // Finishing right after the launch removes this screen, so leaving the delete screen
            // does not return here.
            finish()
        }
    }

}
