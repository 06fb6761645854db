/*
 * Lets the user pick contacts to share to from two tabbed pages, ListFragment at index 0 and
 * FollowingListFragment at index 1, plus a search panel that merges both pages' items into one
 * filtered list. onCreate reads the share type and id from the intent, registers with EventBus,
 * fetches share info into ShareRegistry, then builds the pager (init) and the search listeners
 * (setupListeners). hasResults tracks whether the search panel is showing, and selectMode tracks
 * whether contacts can be selected; ShareRegistry holds the selected contracts. RoomMessage type
 * 63 refreshes the send label and the lists, and type 64 closes the screen.
 */
package com.pelvefen.masti.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.TabPagerBinding2
import com.google.android.material.tabs.TabLayout
import com.pelvefen.masti.R
import com.pelvefen.masti.ui.adatper.ShareContactAdapter
import com.pelvefen.masti.ui.fragment.FollowingListFragment
import com.pelvefen.masti.ui.fragment.ListFragment
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.share.ShareContracts
import com.prilelor.livevoice.model.share.ShareDialogInfo
import com.prilelor.livevoice.ui.base.BaseFragmentActivity
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.ToastUtils
import events.EventBus
import events.EventHandler
import io.reactivex.functions.Consumer
import java.util.Locale
import app.event.model.RoomMessage
import app.resources2.IdResources
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.share.ShareRegistry

class ActivityShare : BaseFragmentActivity(), EventHandler {
    /**
     * True while the search panel (relativeLayout) is shown. It is set by populateShareList,
     * cleared by clearSearch, and read by onBackPressed and refreshFragments.
     */
    private var hasResults: Boolean = false
    /**
     * Turned on by the first tap on mediumTextView and turned off by back, which also clears
     * ShareRegistry.
     */
    private var selectMode: Boolean = false
    private var shareAdapter: ShareContactAdapter? = null
    private lateinit var binding: TabPagerBinding2
    /**
     * Keyed by page index as a string ("0" or "1") and filled only by the pager's getItem, so it
     * stays empty until the pager creates its pages.
     */
    private val fragments: HashMap<String, Fragment> = HashMap()
    private val shareTypeKey: String = "share_type"
    private val shareIdKey: String = "share_id"

    private var shareType: String = ""
    private var shareId: String = ""

    private fun clearSearch() {
        this.hasResults = false
        // Setting empty text fires afterTextChanged, so the search adapter is re-filtered with an
        // empty string.
        binding.searchInput.input.setText("")
        hideKeyboard(binding.searchInput.input)
        binding.searchInput.input.clearFocus()
        binding.linearLayout.visibility = View.VISIBLE
        binding.relativeLayout.visibility = View.GONE
    }

    private fun populateShareList() {
        // Before any page exists there is nothing to merge, so the search panel is not opened.
        if (fragments.size == 0) return
        hasResults = true
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.itemInfo.firstTextView.visibility = View.GONE
        binding.itemInfo.imageView.setImageResource(R.drawable.ic_search_empty)
        binding.itemInfo.secondTextView.text = getString(ResourceIds3.search_empty)

        // Items from ListFragment are added as they are. Items from FollowingListFragment are
        // added only when no collected item has the same funId, using a linear scan over
        // everything gathered so far.
        val uniqueItems: MutableList<ShareContracts> = ArrayList()
        for (fragment in fragments.values) {
            if (fragment is ListFragment) {
                // checkNotNull throws IllegalStateException if the page's adapter or its items are
                // null.
                uniqueItems.addAll(checkNotNull(fragment.adapter?.items))
                continue
            }
            if (fragment is FollowingListFragment) {
                // Skip contacts that are already in the list
                for (contract in checkNotNull(fragment.adapter?.getItems()) as List<ShareContracts>) {
                    var isFound = false
                    for (existing in uniqueItems) {
                        if (contract.funId == existing.funId) {
                            isFound = true
                            break
                        }
                    }
                    if (!isFound) uniqueItems.add(contract)
                }
            }
        }

        // shareAdapter is created in setupListeners, which onCreate runs right after init, so it
        // is set before the search bar can be tapped.
        shareAdapter?.setMessages(uniqueItems)
        binding.recyclerView.adapter = shareAdapter
        binding.linearLayout.visibility = View.GONE
        binding.relativeLayout.visibility = View.VISIBLE
        binding.searchInput.input.requestFocus()
        showKeyboard(binding.searchInput.input)
    }

    private fun loadShareInfo() {
        // The result's data is cast to a nullable ShareDialogInfo and stored in ShareRegistry.
        // Errors are only printed, and the subscription is handed to addDisposable.
        addDisposable(CommonLiveApiImpl.getShareInfo(shareId, shareType).subscribe(Consumer { result ->
            if (result != null) {
                ShareRegistry.setDialogInfo(result.data as ShareDialogInfo?)
            }
        }, Consumer { t: Throwable -> t.printStackTrace() }))
    }

    private fun setupListeners() {
        shareAdapter = ShareContactAdapter(object : ShareContactAdapter.SelectionListener {
            // A count of 0 hides the list and shows the empty-state view whose image and text
            // populateShareList set.
            override fun onCountChanged(count: Int) {
                if (count > 0) {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.itemInfo.root.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.GONE
                    binding.itemInfo.root.visibility = View.VISIBLE
                }
            }
        })

        // Tapping the search bar opens the merged search panel, and the icon inside the input
        // closes it.
        binding.searchBar.container.setOnClickListener { populateShareList() }
        binding.searchInput.icon.setOnClickListener { clearSearch() }
        binding.searchInput.input.addTextChangedListener(object : TextWatcher {
            // Every edit re-filters the merged list with the full current text.
            override fun afterTextChanged(s: Editable?) {
                shareAdapter?.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Runs on event type 63. When the search panel is hidden, the page currently shown is skipped
     * and the search adapter is refreshed. For example, with hasResults false on page 0, only
     * FollowingListFragment and shareAdapter refresh. While searching, both pages refresh and
     * shareAdapter does not.
     */
    private fun refreshFragments() {
        val currentItem = binding.viewPager.getCurrentItem()
        for (fragment in fragments.values) {
            if (fragment is ListFragment) {
                if (hasResults || currentItem != 0) {
                    fragment.adapter?.refresh()
                }
            }
            if (fragment is FollowingListFragment) {
                if (hasResults || currentItem != 1) {
                    fragment.adapter?.refresh()
                }
            }
        }

        if (!hasResults) shareAdapter?.refresh()
    }

    /**
     * Passes the same flag to both pages and the search adapter so that all three lists agree on
     * selection mode.
     */
    private fun setSelectMode(enabled: Boolean) {
        for (fragment in fragments.values) {
            if (fragment is ListFragment) {
                fragment.setAdapterEnabled(enabled)
            }

            if (fragment is FollowingListFragment) {
                fragment.setAdapterEnabled(enabled)
            }
        }

        shareAdapter?.setSelectionMode(enabled)
    }

    private fun hideKeyboard(view: View) {
        try {
            val inputMethodManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard only when the input method manager reports itself active. Any
            // exception is printed rather than thrown.
            if (inputMethodManager.isActive) inputMethodManager.hideSoftInputFromWindow(
                view.getApplicationWindowToken(), 0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {
        binding.imageView.setOnClickListener { view: View? -> onBackPressed() }

        // With only two pages, a limit of 2 keeps both pages alive, so both entries in fragments
        // get created.
        binding.viewPager.setOffscreenPageLimit(2)
        binding.viewPager.setAdapter(object : FragmentPagerAdapter(getSupportFragmentManager()) {
            override fun getItem(i: Int): Fragment {
                // Reuses the cached fragment for this index if one exists. Otherwise index 0
                // builds a ListFragment and any other index builds a FollowingListFragment.
                var fragment: Fragment? = fragments.get(i.toString())
                if (i == 0) {
                    if (fragment == null) {
                        fragment = ListFragment.newInstance()
                    }
                } else {
                    if (fragment == null) {
                        fragment = FollowingListFragment.newInstance()
                    }
                }
                fragments.put(
                    i.toString(),
                    fragment
                )
                return fragment
            }

            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(i: Int): CharSequence {
                val str: String
                if (i == 0) {
                    str = getString(ResourceIds3.list_tab_title)
                } else {
                    str = getString(ResourceIds3.following_tab_title)
                }
                // Pads the title with two spaces on each side.
                return String.format(Locale.ENGLISH, "  %s  ", str)
            }
        })
        // Tabs are built by hand with the custom highlight view. Tab taps drive the pager through
        // the listener below, and pager swipes drive the tabs through
        // TabLayoutOnPageChangeListener.
        for (i in 0..<checkNotNull(binding.viewPager.adapter).getCount()) {
            val newTab = binding.tabLayout.newTab()
            newTab.setCustomView(
                getHighLightTab(
                    this,
                    binding.viewPager.adapter?.getPageTitle(i).toString()
                )
            )
            binding.tabLayout.addTab(newTab)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0.
                val pos = tab?.position ?: 0
                CommonUtils.updateTabStyle(binding.tabLayout, tab, 15, 15)
                binding.viewPager.setCurrentItem(pos)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val pos = tab?.position ?: 0
                CommonUtils.updateTabStyle(binding.tabLayout, tab, 15, 15)
                binding.viewPager.setCurrentItem(pos)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        // The selection listener is added after the tabs, so the first tab, which starts selected,
        // gets its style here instead.
        CommonUtils.updateTabStyle(
            binding.tabLayout, binding.tabLayout.getTabAt(
                0
            ), 15, 15
        )
        binding.viewPager.setCurrentItem(0, false)

        // Works as a two-step button. The first tap enters select mode and shows a count of 0.
        // Later taps either warn that nothing is selected or show the selected funIds joined by
        // commas.
        binding.mediumTextView.setOnClickListener { view: View ->
            binding.mediumTextView.requestFocus()
            hideKeyboard(view)

            if (selectMode) {
                if (ShareRegistry.getContracts().size == 0) {
                    ToastUtils.showShort(this, getString(ResourceIds3.no_contact_selected))
                } else {
                    var ids = StringBuilder()

                    for (contract in ShareRegistry.getContracts().values) {
                        ids.append(contract.funId)
                        ids.append(",")
                    }

                    // Drops the trailing comma, so funIds 12 and 34 give "12,34," and then
                    // "12,34". The size check above guarantees at least one append, so the length
                    // is never 0 here.
                    DialogHelper.showSimpleDialog(this, ids.substring(0, ids.length - 1))
                }
            } else {
                selectMode = true
                setSelectMode(selectMode)
                binding.mediumTextView.text =
                    String.format(getString(ResourceIds3.send_count_format), 0)
            }
        }
    }

    private fun showKeyboard(view: View) {
        try {
            val inputMethodManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Asks the input method manager to show the keyboard with SHOW_FORCED. Any exception
            // is printed.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getHighLightTab(context: Context, title: String?): View {
        val tabView: View =
            LayoutInflater.from(context).inflate(IdResources.tab_highlight, null)
        val tab = tabView.findViewById<TextView>(ResourceIds2.tab_title)
        tab.text = title
        return tabView
    }

    // Event type 63 updates the selection count, 64 closes the screen
    override fun getSupportedEventTypes(o: Any): Boolean {
        if (o is RoomMessage) {
            val message = o
            // Accepts only these two RoomMessage types; any other object is rejected.
            return message.type == 63L || message.type == 64L
        }
        return false
    }

    override fun handleEvent(o: Any) {
        if (o is RoomMessage) {
            val message = o
            if (message.type == 63L) {
                // In select mode the label shows the current number of contracts in ShareRegistry;
                // otherwise it reverts to the select action text.
                if (selectMode) {
                    binding.mediumTextView.text =
                        String.format(
                            getString(ResourceIds3.send_count_format),
                            ShareRegistry.getContracts().size
                        )
                } else {
                    binding.mediumTextView.text = getString(ResourceIds3.select_action)
                }

                refreshFragments()
            } else if (message.type == 64L) {
                // The isFinishing check keeps a repeated type 64 message from calling finish
                // again.
                if (!isFinishing()) {
                    finish()
                }
            }
        }
    }

    /**
     * Errors delivered through the event handler interface are ignored.
     */
    override fun handleError(throwable: Throwable) {
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // Back first closes the search panel, then leaves select mode and drops all selections.
        // Only when neither is active does it leave the screen.
        if (hasResults) {
            clearSearch()
        } else if (selectMode) {
            selectMode = false
            ShareRegistry.clear()
            setSelectMode(selectMode)
            binding.mediumTextView.text = getString(ResourceIds3.select_action)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TabPagerBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarUtils.setupStatusBar(this)
        // A missing intent or extra leaves the value as an empty string.
        shareType = if (getIntent() != null) getIntent().getStringExtra(shareTypeKey) ?: "" else ""
        shareId = if (getIntent() != null) getIntent().getStringExtra(shareIdKey) ?: "" else ""

        // The registration made here is undone in onDestroy.
        EventBus.getInstance().register(this)

        loadShareInfo()
        // init must run before setupListeners, which creates shareAdapter and attaches the search
        // listeners.
        init()
        setupListeners()
    }

    override fun onDestroy() {
        // ShareRegistry is accessed statically, so selections are cleared here to keep them from
        // outliving this screen.
        ShareRegistry.clear()
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
