/*
 * Shows a screen where an SVIP user picks a tier item from a two-column grid and, when that item
 * allows changes, types a custom charm ID with a fixed digit count into a dialog. onCreate builds
 * the item adapter and calls loadSettingsInfo. That call fills the header, records in
 * mUsingCustomId whether an ID is already set, and gives the items to the adapter. Selecting an
 * item rewires the title click to open the input dialog or route to the item's action. A
 * successful submit reloads the settings and closes the dialog, so the header shows the new ID.
 */
package com.prilelor.livevoice.ui.activity.svip

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prilelor.livevoice.model.bean.svip.ItemSid
import com.prilelor.livevoice.model.bean.svip.SvipCharmIdSettingsInfo
import com.prilelor.livevoice.model.store.StoreApiImpl
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.ui.view.common.PasswordInput
import com.prilelor.livevoice.utils.ClickUtils
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils

import action.ActionRouter
import app.adapter2.SvipItemAdapter
import app.ui.binding2.CharmListBinding
import live.notice.NoticeDispatcher
import app.adapter.CharmIdRecommendAdapter
import resources.R

class ActivitySvipCharmIdSettings : BaseActivity() {
    private var adapter: SvipItemAdapter? = null
    private lateinit var binding: CharmListBinding
    /**
     * Set only by loadSettingsInfo and passed as modify to the dialog, so the warning about the
     * current charm fading appears only when an ID already exists; it stays false until the first
     * load succeeds.
     */
    private var mUsingCustomId = false
    /**
     * Passed to the recommendation adapter as its type argument.
     */
    private val SVIP_TYPE = 1

    fun loadSettingsInfo() {
        // Only a non-null response with isOk updates the screen; errors are printed and leave the
        // previous values shown.
        UserApiImpl.getSidSettingsInfo().subscribe({ info ->
            if (info != null && info.isOk) {
                val data = info.data as SvipCharmIdSettingsInfo?
                ImageLoader.loadUrlKeyed(this@ActivitySvipCharmIdSettings, data?.avatar, binding.avatar)
                binding.footer.text = data?.userName
                val svipCharmId = data?.svipCharmId
                // isEmpty treats null and "" alike, so either shows the subtitle in place of the
                // charm view.
                if (TextUtils.isEmpty(svipCharmId)) {
                    mUsingCustomId = false
                    binding.charm.visibility = View.GONE
                    binding.subtitle.visibility = View.VISIBLE
                } else {
                    mUsingCustomId = true
                    binding.charm.bindValues("", "", 0L, svipCharmId)
                    binding.charm.visibility = View.VISIBLE
                    binding.subtitle.visibility = View.GONE
                }
                // Replaces the whole item list; selecting an item afterwards is what sets the
                // title and description.
                adapter?.setDatas(data?.sidItems)
            }
        }) { throwable -> throwable.printStackTrace() }
    }

    private fun popSvipCharmIdDialog(boxNum: Int, modify: Boolean, itemId: String) {
        // onSelected passes "" when the item has no itemId, so such items never open a dialog.
        if (TextUtils.isEmpty(itemId)) return

        val customContentView = layoutInflater.inflate(R.layout.layout_svip_charm_dialog, null)
        // The width is in dp and getDialog converts it to pixels.
        val dialog = getDialog(this, 300, customContentView)
        dialog.show()

        //获取其中的子布局
        val apply = customContentView.findViewById<TextView>(R.id.apply)
        val input = customContentView.findViewById<PasswordInput>(R.id.input)
        input?.setUpperText(true)

        //输入的位数，就是靓号的位数
        input?.setBoxCount(boxNum)
        // Runs on every length change: a leading "0" is rejected and cleared, and only a
        // full-length entry enables submit; with boxNum 5, "0" clears, "12345" enables, and
        // deleting back to "1234" disables again.
        input?.setTextLenChangeListener { sequence, len ->
            if (len == 1 && sequence.toString() == "0") {
                ToastUtils.showShort(this, getString(R.string.no_zero_stuff))
                input.setText("")
            } else if (len == boxNum) {
                apply?.setBackgroundResource(R.drawable.bg_normal_button)
                apply?.setTextColor(this@ActivitySvipCharmIdSettings.getColor(R.color.c_FCFCFC))
                // The listener captures sequence as it was when the length reached boxNum and is
                // replaced each time the input fills again.
                apply?.setOnClickListener {
                    // When replacing an existing ID, the post waits for confirmation; cancel does
                    // nothing and leaves the input dialog open.
                    if (modify) DialogHelper.showNoticeDialog(this, getString(R.string.watch_out), getString(R.string.curr_charm_may_fade), getString(R.string.cancel), getString(R.string.confirm_change), object : CommonDialogs.ConfirmCancelCallback {
                        override fun cancel() {
                        }

                        override fun confirm() {
                            StoreApiImpl.postCharmIdUse(itemId, sequence.toString()).subscribe({ response ->
                                if (!TextUtils.isEmpty(response?.message)) ToastUtils.showShort(this@ActivitySvipCharmIdSettings, response?.message)
                                // On failure the dialog stays open for another try; any server
                                // message is toasted either way.
                                if (response != null && response.isOk) {
                                    loadSettingsInfo()
                                    dialog.dismiss()
                                }
                            }) { throwable -> throwable.printStackTrace() }
                        }
                    }) else {
                        StoreApiImpl.postCharmIdUse(itemId, sequence.toString()).subscribe({ response ->
                            if (!TextUtils.isEmpty(response?.message)) ToastUtils.showShort(this@ActivitySvipCharmIdSettings, response?.message)
                            if (response != null && response.isOk) {
                                loadSettingsInfo()
                                dialog.dismiss()
                            }
                        }) { throwable -> throwable.printStackTrace() }
                    }
                }
            } else {
                // Removing the listener keeps a partial code from being submitted.
                apply?.setOnClickListener(null)
                apply?.setTextColor(Color.WHITE)
                apply?.setBackgroundResource(R.drawable.bg_send_button_normal)
            }
        }
        customContentView.findViewById<View>(R.id.close)?.setOnClickListener { view -> dialog.dismiss() }

        val title = customContentView.findViewById<TextView>(R.id.title)
        // The digit count fills the format placeholder, and the result is parsed as HTML.
        title?.setText(Html.fromHtml(String.format(getString(R.string.input_svip_charm) ?: "", boxNum.toString())))
        val recyclerView = customContentView.findViewById<RecyclerView>(R.id.list)
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView?.setLayoutManager(layoutManager)
        val recommendAdapter = CharmIdRecommendAdapter(object : CharmIdRecommendAdapter.OnRecommendClickListener {
            override fun onClick(result: String) {
                input?.setText("")
                // Clearing first lets the chosen suggestion replace whatever was typed.
                input?.setPassword(result)
            }
        }, SVIP_TYPE)
        recyclerView?.swapAdapter(recommendAdapter, true)
        // Suggestions load after the dialog is already showing; a null data list becomes empty.
        StoreApiImpl.getCharmIdRecommend(boxNum, 2).subscribe({ resp ->
            if (resp != null && resp.isOk) {
                recommendAdapter.setDatas(resp.data ?: ArrayList())
            }
        }) { throwable -> throwable.printStackTrace() }
    }

    protected fun getDialog(activity: Activity?, width: Int, layout: View): Dialog {
        // A null activity throws here.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.getWindow()
        val params = window!!.attributes

        // Only the width is set from dp; the height keeps its default.
        val w = DensityUtils.dpToPx(activity, width.toFloat())
        params.width = w
        dialog.getWindow()!!.setAttributes(params)
        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.bg_shape_white_top_corners)

        // This lookup has no null check, so the layout passed in must contain close_btn.
        layout.findViewById<View>(R.id.close_btn).setOnClickListener { v: View? -> dialog.dismiss() }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CharmListBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())

        binding.badge.setOnClickListener { view -> finish() }
        adapter = SvipItemAdapter(object : SvipItemAdapter.OnItemSelectedListener {
            override fun onSelected(itemSid: ItemSid) {
                // showModify is compared with true, so null counts as false.
                val font = itemSid.showModify == true
                if (font) binding.description.text = Html.fromHtml(String.format(getString(R.string.tip8), itemSid.canModifyTime.toString())) else binding.description.text = String.format(getString(R.string.tip7_others), itemSid.svipLevel.toString(), itemSid.digits.toString())

                binding.title.text = if (itemSid.showModify == true) getString(R.string.input_my_charm_id) else String.format(getString(R.string.open_svip_to_enjoy), itemSid.svipLevel.toString())
                // Rebound on each selection, so the title acts for the latest item: modifiable
                // items open the dialog only while canModifyTime is above zero and otherwise
                // toast, and other items route to their action.
                binding.title.setOnClickListener { view ->
                    if (itemSid.showModify == true) if (itemSid.canModifyTime > 0) popSvipCharmIdDialog(itemSid.digits, mUsingCustomId, itemSid.itemId ?: "") else ToastUtils.showShort(this@ActivitySvipCharmIdSettings, getString(R.string.no_tip))
                    else ActionRouter.startTarget(this@ActivitySvipCharmIdSettings, itemSid.action, "")
                }
            }
        })
        // isRapidClick guards against repeat taps starting several notice fetches.
        binding.background.setOnClickListener { view -> if (!ClickUtils.isRapidClick()) NoticeDispatcher().fetchLiveNotices(this, "89", "") }
        binding.list.setHasFixedSize(true)
        binding.list.setLayoutManager(GridLayoutManager(this, 2))
        binding.list.setAdapter(adapter)
        // Called after the adapter is attached, so setDatas reaches the list.
        loadSettingsInfo()
    }
}
