/*
 * Shows a bottom-anchored dialog with one tab and one pager page per emoji tab fetched from the
 * API, and reopens on the last tab the user picked. The factory methods store the scenario id and
 * recipient uid in the arguments, and onCreateView reads them back. onViewCreated then either
 * fetches the tab list or reuses the cached one, and initTabData wires the pager, tab listeners
 * and tab views. The inner adapter reads the shared emojiTabs list, the panel fragment cache and
 * both argument values; a click on an emoji in any panel closes the dialog.
 */
package app.emoji

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.tabs.TabLayout
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.emoji.EmojiTab
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import app.mic.emoji.EmojiAdapter
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.StringResources
import app.ui.binding2.TabPagerBinding3
import emoji.panel.EmojiPanelFragment

class EmojiTabDialog : DialogFragment() {
    /**
     * Panel fragments cached by page position; they are filled only as the adapter creates pages,
     * and onViewCreated refetches the tabs while this cache is empty.
     */
    private val fragments = SparseArray<Fragment>()
    private val emojiTabs = java.util.ArrayList<EmojiTab>()
    private lateinit var binding: TabPagerBinding3
    /**
     * Same "0" default that onCreateView falls back to when the argument is absent.
     */
    private var scenariosId: String = "0"
    private var toUid: String = ""

    companion object {
        private const val ARG_SCENARIOS_ID = "secenariosId"
        private const val ARG_TO_UID = "toUid"

        // 받을 상대 없이 생성 (toUid는 빈 문자열)
        fun newInstance(scenariosId: String): EmojiTabDialog =
            newInstanceWithUid(scenariosId, "")

        // 이모지를 받을 상대(toUid)를 지정해서 생성
        fun newInstanceWithUid(scenariosId: String, toUid: String): EmojiTabDialog {
            val bundle = Bundle()
            val fragment = EmojiTabDialog()
            bundle.putString(ARG_SCENARIOS_ID, scenariosId)
            bundle.putString(ARG_TO_UID, toUid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Makes only the selected tab's indicator visible; a null tab hides them all, and the loop
     * stops early at the first tab without a custom view.
     */
    private fun updateTabVisibility(tabLayout: TabLayout, tabSelect: TabLayout.Tab?) {
        for (i in 0 until tabLayout.tabCount) {
            val view = tabLayout.getTabAt(i)!!.customView ?: return
            val tabIndicator = view.findViewById<View>(ResourceIds2.tab_indicator)
            if (tabSelect != null && i == tabSelect.position) {
                tabIndicator.visibility = View.VISIBLE
            } else {
                tabIndicator.visibility = View.INVISIBLE
            }
        }
    }

    private fun createTabView(emojiTab: EmojiTab): View {
        // Inflated without a parent; the TabLayout takes ownership of it through setCustomView.
        val view = LayoutInflater.from(context).inflate(IdResources.item_emoji_tab, null)

        val iconView = view.findViewById<ImageView>(ResourceIds2.tab_icon)
        val indicatorView = view.findViewById<ImageView>(ResourceIds2.tab_tag)

        ImageLoader.loadKeyedUrl(context, emojiTab.emojiTypeUrl, iconView)

        // The tag image loads only when a tag URL is present; otherwise the tag view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(emojiTab.emojiTag)) {
            ImageLoader.loadKeyedUrl(context, emojiTab.emojiTag, indicatorView)
        }

        return view
    }

    private fun loadEmojiTabs() {
        CommonLiveApiImpl.getEmojiTabIds().subscribe(
            { emojiTabs: List<EmojiTab> ->
                if (isAdded && !CollectionUtils.isEmpty(emojiTabs)) {
                    this.emojiTabs.clear()
                    this.emojiTabs.addAll(emojiTabs)
                    initTabData()
                }
            }
        ) { throwable: Throwable -> throwable.printStackTrace() }
    }

    private fun initTabData() {
        // Read before any tab is added, because adding the first tab to the empty layout selects
        // it, which fires onTabSelected and stores 0 under this key.
        var lastTabPos = GeneralPreference.getIntPref(
            "key_mic_tab_pos",
            0
        )
        val tabLayout: TabLayout = binding.tabLayout
        val viewPager: RtlViewPager = binding.viewPager
        val adapter = EmojiPagerAdapter(
            childFragmentManager
        )
        viewPager.setAdapter(adapter)
        // Keeps the tab selection in step with swipes on the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTabVisibility(tabLayout, tab)
                // Reselecting redraws the indicators and moves the pager, but unlike selection it
                // does not store the position.
                viewPager.setCurrentItem(if (tab == null) 0 else tab.position)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabVisibility(tabLayout, tab)
                val pos = if (tab == null) 0 else tab.position
                viewPager.setCurrentItem(pos)
                GeneralPreference.putInt3(
                    "key_mic_tab_pos",
                    pos
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // Tabs are added only after the listeners are registered, so the automatic selection of
        // the first tab also runs the listener logic.
        for (emojiTab in emojiTabs) {
            val tab = tabLayout.newTab()
            tab.setCustomView(createTabView(emojiTab))
            tabLayout.addTab(tab)
        }

        updateTabVisibility(tabLayout, tabLayout.getTabAt(0))
        // The saved position is applied only when it is below the adapter's page count. Selecting a
        // page moves the tab through the page listener, which then redraws the indicators.
        if (lastTabPos < adapter.count) {
            // For example, with four tabs and a stored 2, the pager jumps to page 2 and the tab
            // listener writes 2 back; a stored 5 is skipped and page 0 stays.
            viewPager.setCurrentItem(lastTabPos)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), StringResources.DialogStyle)
        dialog.setCanceledOnTouchOutside(true)
        // Anchors the window to the bottom edge at full width, with its height wrapping the
        // content.
        dialog.window!!.apply {
            val windowAttributes = attributes
            windowAttributes.gravity = Gravity.BOTTOM
            windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = windowAttributes
            setBackgroundDrawableResource(ResourceIds.dialog_background)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments fall back to "0" and an empty recipient uid.
        scenariosId = arguments?.getString(ARG_SCENARIOS_ID) ?: "0"
        toUid = arguments?.getString(ARG_TO_UID) ?: ""

        binding = TabPagerBinding3.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Reapplied on every start, replacing the width set in onCreateDialog with the
                // width from DensityUtils.
                window.setLayout(
                    DensityUtils.getCachedWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The network fetch runs unless both the tab list and the panel cache are already filled,
        // as when the view is recreated.
        if (fragments.size() == 0 || emojiTabs.size == 0) {
            loadEmojiTabs()
        } else {
            initTabData()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skipped once state is saved, since committing a transaction then would throw.
        if (manager.isStateSaved) {
            return
        }
        try {
            val ft = manager.beginTransaction()
            // Removes this instance from the manager before showing it again; any exception is
            // only printed and the dialog is not shown.
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inner so it can read the dialog's tab list, panel cache, scenario id and recipient uid; its
     * page count is the number of tabs.
     */
    inner class EmojiPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return emojiTabs.size
        }

        override fun getItem(position: Int): Fragment {
            // SparseArray returns null for a position not yet built, so each page's panel is
            // created once and then reused.
            var fragment = fragments[position]
            if (fragment == null) {
                // 부모의 toUid(누구에게 보내는지)를 이모지 패널로 넘겨줍니다!
                fragment = EmojiPanelFragment.newInstance(
                    emojiTabs[position].typeId,
                    scenariosId,
                    toUid
                )

                fragment.setOnEmojiClickListener(object : EmojiAdapter.OnItemClickListener {
                    override fun onClick() {
                        // Any emoji click in a panel closes the whole dialog; getDialog() is null
                        // if the dialog is not showing.
                        getDialog()?.dismiss()
                    }
                })
                fragments.put(position, fragment)
            }
            return fragment
        }
    }
}
