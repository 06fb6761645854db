/*
 * Shows a header of banners and a top-ranking grid, both held by ListCardAdapter, above a row of
 * tabs whose pages are RoomListFragment instances in a ViewPager, all built from one
 * getPopularInfos response. Loading starts only when the view exists and the fragment is visible.
 * onViewCreated and setUserVisibleHint both check userVisible, dataRequested and binding, so
 * whichever runs second starts loadPopularInfos. A good response fills the adapter, builds tabs
 * and pages into fragmentMap the first time, and swaps the empty state for the header. A failure
 * shows a load-failed text inside the swipe-refresh layout. Pull-to-refresh goes through
 * setRefreshCallback, which stops the spinner and calls refresh.
 */
package com.prilelor.livevoice.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomTopCardData
import com.prilelor.livevoice.model.liveroom.roominfo.Tab
import com.prilelor.livevoice.ui.activity.ActivityRoomList
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import app.adapter.ListCardAdapter
import app.ui.binding2.CollapsingTabBinding
import app.resources2.ColorRes
import res.LayoutRes
import app.resources2.ResourceIds3
import res.TabRes
import app.ui.fragment.RoomListFragment
import io.reactivex.disposables.Disposable

class FragmentRoomTabList : BaseFragment() {

    companion object {
        /**
         * Returns a new instance with an empty arguments Bundle.
         */
        fun newInstance(): FragmentRoomTabList =
            FragmentRoomTabList().also {
                it.arguments = Bundle()
            }

    }

    private lateinit var binding: CollapsingTabBinding
    private var refreshCallback: RefreshCallback? = null
    // Room list fragments keyed by tab position
    private val fragmentMap = HashMap<Int, Fragment>()
    /**
     * Holds the tab list from the last good response; onTabSelected uses it to look up the icon
     * for a tab position.
     */
    private var tabList: List<Tab>? = null
    /**
     * Set when a request starts. onDestroyView clears it only while a request is still pending, so
     * a view rebuilt after a finished load does not fetch again unless refresh is called.
     */
    private var dataRequested = false
    /**
     * Holds the last value given to setUserVisibleHint, so onViewCreated can tell whether the
     * fragment was already shown.
     */
    private var userVisible = false
    private var bannerAdapter: ListCardAdapter? = null
    /**
     * Holds the request in flight. Both subscribe branches null it, so onDestroyView only disposes
     * a request that has not answered yet.
     */
    private var popularInfosRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CollapsingTabBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The header stays hidden and the empty state stays shown until a response arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.headerContainer.visibility = View.GONE
        binding.emptyState.root.visibility = View.VISIBLE
        binding.titleText.setOnClickListener { onLoginClick(it) }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })
        initTop()
        setupRefreshLayout()
        // Covers the case where the fragment became visible before its view existed.
        if (userVisible && !dataRequested && this::binding.isInitialized) {
            loadPopularInfos()
        }
    }

    override fun onDestroyView() {
        // Disposing the pending request and clearing dataRequested lets the next created view load
        // again.
        popularInfosRequest?.let {
            it.dispose()
            popularInfosRequest = null
            dataRequested = false
        }
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // The isInitialized check is needed because setUserVisibleHint can run before onCreateView
        // has set binding.
        if (isVisibleToUser && !dataRequested && this::binding.isInitialized) {
            loadPopularInfos()
        }
    }

    private fun onLoginClick(view: View) {
        // Starts the login screen through an implicit intent action. When the host is
        // ActivityRoomList, the activity starts it; otherwise the parent fragment does, so the
        // result for request code 312 goes back to whichever one started it.
        val intent = Intent("com.pelvefen.masti.internal.action.LiveLogin")
        if (this.mActivity != null && mActivity?.isFinishing == false) {
            if (this.mActivity is ActivityRoomList) {

                intent.putExtra("from", "room_list_me_empty_page");
                mActivity.startActivityForResult(
                    intent,
                    312
                )
            } else {
                intent.putExtra("from", "tabs_live_click");
                this.parentFragment?.startActivityForResult(intent, 312)
            }
        }
    }

    /**
     * Ignores the offset and sets the same tab background color on every change.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.tabLayout.setBackgroundColor(
            context?.resources?.getColor(ColorRes.tabBackground) ?: 0
        )
    }

    /**
     * If no page fragments exist yet, because no good response has arrived, the whole response is
     * fetched again. Otherwise each RoomListFragment refreshes its own list and the header data is
     * not fetched again.
     */
    fun refresh() {
        if (fragmentMap.size == 0) {
            loadPopularInfos()
        } else {
            fragmentMap.forEach {
                val fragment = it.value
                if (fragment is RoomListFragment) {
                    fragment.refreshCurrent()
                }
            }
        }
    }

    /**
     * freshFinish runs at once, before refresh, so the spinner stops straight away. Later
     * responses call it again through the stored callback.
     */
    private fun setRefreshCallback(refreshCallback: RefreshCallback) {
        this.refreshCallback = refreshCallback
        refreshCallback.freshFinish()
        refresh()
    }

    private fun setupRefreshLayout() {
        // resources needs the fragment to be attached; this runs from onViewCreated, when it is.
        binding.swipeRefresh.setColorSchemeColors(
            this.resources.getColor(ColorRes.refreshPrimary),
            this.resources.getColor(android.R.color.holo_blue_bright),
            this.resources.getColor(android.R.color.holo_purple),
            this.resources.getColor(android.R.color.holo_green_light)
        )
        binding.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        setRefreshCallback(object : RefreshCallback {
            override fun freshFinish() {
                binding.swipeRefresh.isRefreshing = false
            }
        })
    }

    private fun initTop() {
        val ctx = context
        // Turns off vertical scrolling, so the header list does not scroll on its own inside the
        // collapsing area.
        val layoutManager = object : LinearLayoutManager(ctx) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        // The cast throws if there is no parent or the parent is not a BaseFragment, so this
        // fragment must be hosted as a child of a BaseFragment.
        val parent = parentFragment as BaseFragment
        bannerAdapter = ListCardAdapter(parent)
        binding.recyclerView.swapAdapter(bannerAdapter, true)
    }

    private fun loadPopularInfos() {
        // Set before subscribing, so a second visibility callback does not start another request.
        // Any older pending request is disposed first.
        dataRequested = true
        popularInfosRequest?.dispose()
        // The error branch shows the same failure screen as a response that is not ok.
        popularInfosRequest = RoomApiImpl.get().getPopularInfos().subscribe({
            popularInfosRequest = null
            onTopCardResponse(it)
        }, { t ->
            popularInfosRequest = null
            refreshCallback?.freshFinish()
            binding.emptyState.root.visibility = View.GONE
            binding.tabContainer.visibility = View.GONE
            binding.subtitleText.text = getString(ResourceIds3.loadFailed)
            binding.swipeRefresh.visibility = View.VISIBLE
            t.printStackTrace()
        })
    }

    private fun onTopCardResponse(response: BasicResponse<RoomTopCardData>?) {
        // Counts as success only when the response is non-null, isOk is true and data is present.
        if (response != null && response.isOk && response.data != null) {
            val topData = response.data as RoomTopCardData
            val banners = topData.bannerList
            if (banners != null) {
                bannerAdapter?.setListData(banners)
            }
            val topRanking = topData.topRankingList
            if (topRanking != null) {
                bannerAdapter?.setGridData(topRanking)
            }
            // The collapsing toolbar is shown when either list has items. For example, no banners
            // and 3 rankings still make it visible.
            if ((topRanking != null && topRanking.isNotEmpty()) || (banners != null && banners.isNotEmpty())) {
                binding.collapsingToolbar.visibility = View.VISIBLE
            } else {
                binding.collapsingToolbar.visibility = View.GONE
            }
            tabList = topData.roomTypeList
            // Tabs and pages are built only on the first good response. Later responses update the
            // header and tabList but keep the existing tabs and pages.
            val needAdd = (binding.tabLayout.tabCount == 0)
            if (needAdd && tabList != null) {
                binding.tabLayout.removeAllTabs()
                // Tab index i is stored as fragmentMap[i], so a tab's position always equals its
                // page index.
                for (i in 0 until tabList!!.size) {
                    val tab = tabList!![i]
                    val value = binding.tabLayout.newTab()
                    val tabView = createTabView(context, tab.tabName)
                    value.setCustomView(tabView)
                    binding.tabLayout.addTab(value)
                    val tabType = tab.type
                    val roomListFragment =
                        RoomListFragment.newInstanceWithBgColor(
                            tabType,
                            "",
                            context?.resources?.getColor(
                                ColorRes.tabBackground
                            ) ?: 0
                        )
                    roomListFragment.setExploreHidden(true)
                    fragmentMap[i] = roomListFragment
                }
                // The tab strip is hidden when there are zero tabs or one tab.
                if (binding.tabLayout.tabCount <= 1) {
                    binding.tabLayout.visibility = View.GONE
                } else {
                    binding.tabLayout.visibility = View.VISIBLE
                }
                val fm: FragmentManager = childFragmentManager
                // The pager reads fragmentMap only when asked. The !! in getItem relies on the
                // keys running from 0 up to size minus 1, as the loop above fills them.
                binding.viewPager.adapter = object : FragmentPagerAdapter(fm) {
                    override fun getCount(): Int {
                        return fragmentMap.size
                    }

                    override fun getItem(i: Int): Fragment {
                        return fragmentMap[i]!!
                    }
                }
                // Swiping pages updates the selected tab, and the tab listener below moves the
                // pager, so the two stay in step.
                binding.viewPager.addOnPageChangeListener(
                    TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout)
                )
                binding.tabLayout.addOnTabSelectedListener(
                    object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            CommonUtils.updateTabsWithIcon(
                                binding.tabLayout,
                                tab,
                                tabList?.getOrNull(tab.position)?.tabIcon
                            )
                            val position = tab.position
                            // Stores the selected position in preferences.
                            GeneralPreference.setLastOutMeIndex(position)
                            binding.viewPager.currentItem = position
                        }

                        override fun onTabReselected(tab: TabLayout.Tab) {
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                        }

                    })
                // The listener was added after the tabs, so selecting the first tab did not run
                // it. Page 0 and the first tab's icon are therefore set here by hand.
                binding.viewPager.currentItem = 0
                CommonUtils.updateTabsWithIcon(
                    binding.tabLayout,
                    binding.tabLayout.getTabAt(0),
                    tabList?.getOrNull(0)?.tabIcon
                )

            }
            // On success the header container replaces the empty state, the tab container and the
            // swipe-refresh layout.
            binding.swipeRefresh.visibility = View.GONE
            binding.emptyState.root.visibility = View.GONE
            binding.tabContainer.visibility = View.GONE
            binding.headerContainer.visibility = View.VISIBLE
            refreshCallback?.freshFinish()
        } else {
            // Stops the spinner and shows the load-failed text inside the swipe-refresh layout.
            refreshCallback?.freshFinish()
            binding.emptyState.root.visibility = View.GONE
            binding.tabContainer.visibility = View.GONE
            binding.subtitleText.text = getString(ResourceIds3.loadFailed)
            binding.swipeRefresh.visibility = View.VISIBLE
        }
    }

    fun createTabView(context: Context?, tabTitle: String?): View {
        // Inflating with a null parent ignores the root layout params of the tab item; TabLayout
        // applies its own when the view is set as the tab's custom view.
        val view: View = LayoutInflater.from(context).inflate(LayoutRes.layoutTabItem, null)
        (view.findViewById<View>(TabRes.tabTitle) as TextView).text = tabTitle
        return view
    }

    /**
     * A one-method hook that pull-to-refresh uses to stop its spinner when loading ends.
     */
    interface RefreshCallback {
        fun freshFinish();
    }
}
