/*
 * Shows a bottom-anchored dialog whose two tabs page between a rules fragment and an upload
 * fragment. When the view is created, setupTabs builds tabs and pages in matching order, links tab
 * selection and paging in both directions, then subscribes to the customized-gift load. The loaded
 * data fills both pages, and a non-zero status switches to the upload page. show sets a flag that
 * onResume reads to either size the window or dismiss, and onDismiss clears it. The load
 * subscription is disposed when tabs are rebuilt or the view is destroyed.
 */
package app.gift.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.resources2.R
import app.ui.binding2.TabPagerBinding
import com.google.android.material.tabs.TabLayout
import com.prilelor.livevoice.model.liveroom.gift.CustomizedGift
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl
import com.prilelor.livevoice.ui.fragment.customgift.FragmentCustomGiftRule
import com.prilelor.livevoice.ui.fragment.customgift.FragmentCustomGiftUpload
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ScreenMetrics
import io.reactivex.disposables.Disposable

class CustomGiftDialog : DialogFragment() {

    private val pages = ArrayList<Fragment>()

    private var dialog: Dialog? = null

    private lateinit var binding: TabPagerBinding

    private var giftLoad: Disposable? = null

    /**
     * Null data is ignored. The casts depend on setupTabs having put the rule page at index 0 and
     * the upload page at index 1.
     */
    private fun onGiftLoaded(data: CustomizedGift?) {
        data?.let {
            (pages[0] as FragmentCustomGiftRule).setHtmlText(data.rules)
            (pages[1] as FragmentCustomGiftUpload).setGiftData(data, DismissCallback(this))

            // With a non-zero status, both the indicator and the pager move to the second tab.
            if (data.status != 0) {
                CommonUtils.updateTabIndicator(binding.customGiftTab, binding.customGiftTab.getTabAt(1), 15, 15)
                binding.pager.currentItem = 1
            }
        }
    }

    /**
     * Clearing pages and tabs first lets this run again without duplicating entries.
     */
    private fun setupTabs(context: Context?) {
        pages.clear()
        binding.customGiftTab.removeAllTabs()
        binding.icon.setOnClickListener {
            dismiss()
        }

        // The index counts the titles, so a title at index 0 gets the rule page and a title at
        // index 1 gets the upload page. This keeps each tab position equal to its page position,
        // which the adapter and onGiftLoaded both rely on.
        var index = 0
        listOf(
            context?.getString(R.string.firstTabTitle),
            context?.getString(R.string.secondTabTitle)
        )
            .forEach {

                val tab = binding.customGiftTab.newTab().apply {
                    customView = createTabView(context, it)
                }

                binding.customGiftTab.addTab(tab)

                when (index) {
                    0 -> {
                        val htmlTextFragment = FragmentCustomGiftRule.newInstance()
                        pages.add(htmlTextFragment)
                    }
                    1 -> {
                        val fileUploadFragment = FragmentCustomGiftUpload.newInstance()
                        pages.add(fileUploadFragment)
                    }
                }

                index += 1
            }

        binding.pager.offscreenPageLimit = binding.customGiftTab.childCount

        // The adapter serves the prebuilt fragments from pages instead of creating new ones.
        binding.pager.adapter = object : FragmentPagerAdapter(
            childFragmentManager
        ){
            override fun getCount(): Int {
                return pages.size
            }

            override fun getItem(position: Int): Fragment {
                return pages[position]
            }
        }

        // The pager-to-tab listener here and the tab-to-pager listener below keep the two views in
        // step whichever side the user touches.
        binding.pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.customGiftTab))
        binding.customGiftTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            // A reselected tab repeats the selection handling, so its indicator and page are set
            // again. A null tab falls back to page 0.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                CommonUtils.updateTabIndicator(binding.customGiftTab, tab, 15, 15)
                binding.pager.currentItem = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                CommonUtils.updateTabIndicator(binding.customGiftTab, tab, 15, 15)
                binding.pager.currentItem = tab?.position ?: 0
            }
        })

        // The view always opens on the first tab until the load result says otherwise.
        binding.pager.currentItem = 0
        CommonUtils.updateTabIndicator(binding.customGiftTab, binding.customGiftTab.getTabAt(0), 15, 15)

        // Any earlier subscription is disposed so that a rebuild never leaves two loads delivering
        // into the pages.
        giftLoad?.dispose()
        giftLoad = GiftLoadApiImpl.get().myCustomizedGiftInfo.subscribe({onGiftLoaded(it)}, {onLoadError(it)})
    }

    private fun onLoadError(t: Throwable?) {
        t?.printStackTrace()
    }

    fun createTabView(context: Context?, tabName: String?): View {
        val tabView: View = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null)
        val txt_name = tabView.findViewById<View>(R.id.tab_title) as TextView
        txt_name.text = tabName
        return tabView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! on activity throws if the fragment is not attached to an activity.
        dialog = Dialog(activity!!, R.style.dialogTheme)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.BOTTOM
        wlp.width = 0xFFFFFFFF.toInt()
        window.attributes = wlp
        return dialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated from the fragment's context with no parent, and its root becomes
        // the dialog content.
        val _inflater = LayoutInflater.from(context)
        binding = TabPagerBinding.inflate(_inflater, null, false)
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Disposing here stops a late load result from reaching the binding after the view is
        // gone.
        giftLoad?.dispose()
        giftLoad = null
        super.onDestroyView()
    }

    /**
     * This flag is set only by show and cleared by onDismiss.
     */
    private var shown = false

    override fun onDismiss(dialog: DialogInterface) {
        shown = false
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Only stay open when shown through show(); otherwise close again
        if (shown) {
            // The height is 505 dp, converted to pixels for this activity's screen.
            getDialog()?.window?.setLayout(0xFFFFFFFF.toInt(), ScreenMetrics.dpToPx(activity, 505f))
        } else {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTabs(context)
    }

    /**
     * This is handed to the upload page so that it can close the dialog without holding a
     * reference to the dialog's own API.
     */
    class DismissCallback(private val dialog: CustomGiftDialog): CustomGiftDialog.DismissListener{
        override fun onDismissRequested() {
            dialog.dismiss()
        }
    }

    interface DismissListener{
        fun onDismissRequested()
    }

    /**
     * Any earlier instance of this fragment is removed from the manager before showing it again.
     * Exceptions are printed and then swallowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            shown = true

            val ft = manager.beginTransaction()
            ft.remove(this).commit()

            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call returns a new dialog with no arguments set.
     */
    companion object Factory {
        fun create(): CustomGiftDialog {
            return CustomGiftDialog()
        }
    }
}
