/*
 * A bottom-anchored dialog fetches a list of cinema tabs from the game API and shows one
 * CinemaWebFragment per tab in a ViewPager that is kept in step with a TabLayout. show() marks the
 * dialog as requested. onCreateDialog fixes the window to the bottom at full width, and
 * onViewCreated starts the tab request. The response builds tabs and fragments side by side, so a
 * tab's position is also its page index. onResume sets the height or closes an unrequested
 * instance. Dismissal destroys the web views, posts a room message and syncs cinema playback.
 */
package cinema.dialog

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
import androidx.fragment.app.FragmentStatePagerAdapter
import app.animation.RoomController
import app.event.model.RoomMessage
import app.resources2.IdResources
import app.resources2.ResourceIds2
import app.resources2.StringResources
import app.ui.binding2.TabPagerBinding
import cinema.CinemaWebFragment
import com.google.android.material.tabs.TabLayout
import com.prilelor.livevoice.model.cinema.CinemaHomeData
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import events.EventBus
import io.reactivex.disposables.Disposable

/** 剧院主弹窗：底部弹出，[TabPagerBinding.tabLayout] + [TabPagerBinding.viewPager] 展示各标签页 */
class CinemaTabDialog : DialogFragment() {

    private lateinit var binding: TabPagerBinding

    private var dialog: Dialog? = null
    /**
     * Set only in show() and cleared in onDismiss(); onResume() dismisses when it is false, so an
     * instance the system recreates without a show() call closes itself.
     */
    private var showRequested = false
    /**
     * Index i here is tab i and page i; the adapter reads this list directly instead of copying
     * it.
     */
    private val fragments = ArrayList<CinemaWebFragment>()
    /**
     * Kept so that a reload or onDestroyView() can cancel a pending response before it touches the
     * binding.
     */
    private var tabRequest: Disposable? = null

    inner class TabSelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            // Reselecting a tab reapplies the indicator styling with 17 and 17, just as selecting
            // it does.
            CommonUtils.updateTabIndicator(binding.tabLayout, tab, 17, 17)
            // A null tab falls back to page 0.
            binding.viewPager.currentItem = tab?.position ?: 0
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            CommonUtils.updateTabIndicator(binding.tabLayout, tab, 17, 17)
            binding.viewPager.currentItem = tab?.position ?: 0
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
    }

    inner class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            showRequested = true
            // A pending instance is removed first so that the same fragment can be added again;
            // any exception from the transaction is only printed, and the dialog is then not
            // shown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no activity yet.
        dialog = Dialog(activity!!, StringResources.dialogTheme).apply {
            setCanceledOnTouchOutside(true)
        }
        // Only gravity and width are set here; the height is applied later in onResume().
        dialog!!.window!!.let { window ->
            val wl = window.attributes
            wl.gravity = Gravity.BOTTOM
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wl
        }
        return dialog!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent, the layout params of the root XML element are not applied.
        binding = TabPagerBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadTabs(context)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun loadTabs(context: Context?) {
        // Both lists are cleared and the old request is disposed, so a second load cannot append
        // to stale tabs and break the index match.
        fragments.clear()
        binding.tabLayout.removeAllTabs()
        tabRequest?.dispose()
        tabRequest = GameApiImpl.get().getCinemaHomeTab()
            .subscribe({ onTabsLoaded(context, it) }) { throwable -> logError(throwable) }
        binding.iconImage.setOnClickListener { onConfirmClick(it) }
    }

    override fun onResume() {
        super.onResume()
        if (showRequested) {
            getDialog()?.window?.run {
                // The height is 600 dp converted to pixels, for example 1800 px at a density of 3.
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenMetrics.dpToPx(
                        activity,
                        600f
                    )
                )
            }
        } else {
            dismiss()
        }
    }

    private fun onTabsLoaded(context: Context?, basicResponse: BasicResponse<CinemaHomeData>?) {
        // A failed or empty response leaves the dialog with no tabs and no pages, and a null tabs
        // list gives the same result.
        if (basicResponse != null && basicResponse.isOk) {
            val data = basicResponse.data
            if (data != null) {
                val cinemaTabs = data.tabs ?: ArrayList()
                for (tab in cinemaTabs) {
                    val newTab = binding.tabLayout.newTab()
                    val view = createTabView(context, tab.text)
                    newTab.customView = view
                    binding.tabLayout.addTab(newTab)
                    fragments.add(CinemaWebFragment.newInstance(tab.url))
                }
                // The limit equals the page count, so every web page stays alive; with 3 tabs, all
                // 3 are kept.
                binding.viewPager.offscreenPageLimit = fragments.size
                binding.viewPager.adapter = TabPagerAdapter(childFragmentManager)
                binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
                binding.tabLayout.addOnTabSelectedListener(TabSelectListener())
                binding.viewPager.currentItem = 0
                CommonUtils.updateTabIndicator(
                    binding.tabLayout,
                    binding.tabLayout.getTabAt(0),
                    17,
                    17
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before super so that a later onResume() on this instance dismisses it.
        showRequested = false
        super.onDismiss(dialog)
        // The web views are destroyed, but the list is kept; it is cleared only by the next
        // loadTabs().
        releaseFragments()
        EventBus.instance.post(RoomMessage.forType(140L))
        RoomController.syncCinemaPlay2()

    }

    private fun releaseFragments() {
        for (fragment in fragments) {
            fragment.destroyWebView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Disposing here keeps a late response from reaching onTabsLoaded() after the binding's
        // views are gone.
        tabRequest?.dispose()
        tabRequest = null
        super.onDestroyView()
    }

    /**
     * 仅由 [binding.iconImage] 点击调用：当前页面未处理返回时 [dismiss]。
     */
    private fun onConfirmClick(v: View?) {
        // The list is empty while tabs are loading or after a failed load, so the click simply
        // closes the dialog.
        if (fragments.isEmpty()) {
            dismiss()
            return
        }
        // The current page gets the click first, and a true result from it keeps the dialog open.
        if (!fragments[binding.viewPager.currentItem].handleBackPress()) {
            dismiss()
        }
    }

    fun createTabView(context: Context?, title: String?): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, the view's size comes from the TabLayout that hosts it as a
        // custom view; a null title shows empty text.
        val view = inflater.inflate(IdResources.layoutTabItem, null)
        view.findViewById<TextView>(ResourceIds2.tabTitle).text = title
        return view
    }

    companion object {
        fun newInstance(): CinemaTabDialog = CinemaTabDialog()
    }
}
