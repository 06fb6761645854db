/*
 * Shows the game tab: once the tab is visible and its view exists, it requests the game-tab data
 * and fills the header, the top icon row and the background, and builds one tab plus one detail
 * page per game. isLoading, isUserVisible and the binding together decide when loadGameTabs may
 * run, and three entry points check them. Between onViewCreated and onDestroyView the fragment is
 * registered on the event bus. There, message type 116 rewrites the coin text and a 124 DailyTask
 * state change reloads the daily-task banner, which is also loaded after each successful tab
 * response.
 */
package com.prilelor.livevoice.ui.fragment.gametab

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.DailyTaskData
import com.prilelor.livevoice.model.bean.game.GameTabDisplayData
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtSomeStateChanged
import com.prilelor.livevoice.net.message.NtUserAssetChanged
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import app.event.model.RoomMessage
import app.game.ui.TopIconAdapter
import router.ActionRouter
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.HomePageBinding
import events.EventBus
import events.EventHandler
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer

class FragmentGameTab : BaseFragment(), EventHandler {
    companion object {
        /**
         * The argument Bundle is empty, so the instance carries no arguments.
         */
        fun newInstance(): FragmentGameTab {
            val args = Bundle()
            val fragment = FragmentGameTab()
            fragment.setArguments(args)
            return fragment
        }
    }

    private lateinit var binding: HomePageBinding
    /**
     * Only setUserVisibleHint writes this. A load needs both this flag and an initialized binding.
     */
    private var isUserVisible = false

    /**
     * Keyed by tab position from 0 in the order the games arrive. GamePagerAdapter uses these keys
     * as page indexes and reads them with !!, so each index below the map size must be present.
     */
    private val detailFragments = HashMap<Int, FragmentGameDetail>()

    /**
     * The delayed reveal of the bottom layout. It is cancelled when an OK response arrives, so a
     * response within 800 ms keeps the bottom layout hidden.
     */
    private var loadJob: Job? = null
    private var isLoading = false


    /**
     * isLoading is set before the request, so visibility callbacks that arrive while the request
     * is pending do not start a second one.
     */
    fun loadGameTabs() {
        isLoading = true
        // Shows the bottom layout if the data has not arrived within 800 ms
        loadJob = lifecycleScope.launch {
            delay(800)
            binding.bottomLayout.visibility = View.VISIBLE
        }
        GameApiImpl.get().gameTabData.subscribe({ response: BasicResponse<*>? ->
            if (response != null && response.isOk()) {
                loadJob?.cancel()
                loadJob = null
                binding.topLayout.visibility = View.VISIBLE
                binding.bottomLayout.visibility = View.GONE
                // The anonymous subclass adds no overrides, so this is a plain vertical
                // LinearLayoutManager.
                val layoutManager = object : LinearLayoutManager(
                    context
                ) {
                }
                binding.recyclerView.setLayoutManager(layoutManager)
                binding.recyclerView.setHasFixedSize(true)

                // Runs on every OK response, including those that return early below for an empty
                // game list.
                loadDailyTask()

                val topIconAdapter = TopIconAdapter()
                // A null tops list becomes an empty list, so the adapter always gets a non-null
                // list.
                topIconAdapter.setData(
                    (response.data as GameTabDisplayData).getTops()
                        ?: ArrayList()
                )
                // With false, RecyclerView's swapAdapter may reuse the views already attached
                // instead of removing and recycling them.
                binding.recyclerView.swapAdapter(topIconAdapter, false)

                CommonUtils.loadSvgaAnimation(
                    context, (response.data as GameTabDisplayData).getUserInfo()
                        ?.getHeaderSkin(), binding.effectAnimation
                )

                // The action strings are captured now, so the click listeners keep this response's
                // values, null included, until a later load replaces the listeners.
                val avatarAction =
                    (response.data as GameTabDisplayData).getUserInfo()?.getAvatarAction()
                binding.headerLayout.setOnClickListener(View.OnClickListener { v: View? ->
                    openAvatarAction(
                        avatarAction
                    )
                })
                val plusAction =
                    (response.data as GameTabDisplayData).getUserInfo()?.getPlusAction()
                binding.tabsLayout.setOnClickListener(View.OnClickListener { v: View? ->
                    openPlusAction(
                        plusAction
                    )
                })

                ImageLoader.loadResIdCallback(
                    context, ResourceIds.gameTabBackground,
                    GameIconTarget()
                )

                ImageLoader.loadKeyedUrl(
                    context, (response.data as GameTabDisplayData).getUserInfo()
                        ?.getAvatar(), binding.avatarImage
                )

                // A missing user or coin shows as 0.
                binding.titleText.text = FormatUtils.formatLong(
                    (response.data as GameTabDisplayData).getUserInfo()
                        ?.getCoin() ?: 0L
                )

                // Tabs and pages are built only while the tab layout is empty, which is once per
                // view. A later response only refreshes the header.
                if (binding.tabLayout.getTabCount() == 0) {
                    // A null or empty game list exits here, after the header is filled but before
                    // the pager gets an adapter.
                    if ((response.data as GameTabDisplayData).getGames() == null || (response.data as GameTabDisplayData).getGames()
                            ?.isEmpty() == true
                    ) {
                        return@subscribe
                    }

                    binding.tabLayout.removeAllTabs()
                    // i mirrors each new tab's index, so tab n and detailFragments key n refer to
                    // the same game.
                    var i = 0
                    for (gameInfo in (response.data as GameTabDisplayData).getGames()!!) {
                        val tab = binding.tabLayout.newTab()
                        tab.setCustomView(createTabView(context, gameInfo.getName()))
                        binding.tabLayout.addTab(tab)

                        val fragment = FragmentGameDetail.newInstance()
                        fragment.setGameInfo(gameInfo)
                        detailFragments.put(i, fragment)
                        i++
                    }

                    binding.pager.setAdapter(
                        GamePagerAdapter(
                            childFragmentManager
                        )
                    )
                    // The limit equals the game count, so every detail page stays alive instead of
                    // being recreated on swipe.
                    binding.pager.setOffscreenPageLimit(detailFragments.size)
                    // This links both ways: pager swipes select tabs, and GameTabSelectedListener
                    // moves the pager when a tab is tapped.
                    binding.pager.addOnPageChangeListener(
                        TabLayout.TabLayoutOnPageChangeListener(
                            binding.tabLayout
                        )
                    )
                    binding.tabLayout.addOnTabSelectedListener(GameTabSelectedListener())

                    // With one game the tab strip is pointless, so cardView is hidden. Two or more
                    // games show it.
                    if (binding.tabLayout.getTabCount() == 1) {
                        binding.cardView.setVisibility(View.GONE)
                    } else {
                        binding.cardView.setVisibility(View.VISIBLE)
                    }
                    // Starts on the first game and styles tab 0 directly.
                    binding.pager.setCurrentItem(0)
                    CommonUtils.updateTabsBackground(
                        context, binding.tabLayout,
                        binding.tabLayout.getTabAt(0), 14, 14
                    )
                }
            } else {
                // isLoading is cleared on a failed or non-OK response and when the view is
                // destroyed. After a success it stays true while the view exists, so the
                // visibility hooks stop calling loadGameTabs again.
                isLoading = false
            }
        }, Consumer { e: Throwable? ->
            isLoading = false
            e!!.printStackTrace()
        })
    }


    /**
     * Inflating with a null parent ignores the layout params of the item's root, so the tab's own
     * sizing applies.
     */
    fun createTabView(context: Context?, name: String?): View {
        val view =
            LayoutInflater.from(context).inflate(IdResources.gameTabItem, null)
        val tabName = view.findViewById<TextView>(ResourceIds2.tabName)
        tabName.text = name
        return view
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The isInitialized checks in the load guards become true only after this assignment.
        binding = HomePageBinding.inflate(inflater)
        return binding.getRoot()
    }


    /**
     * A Glide target that sets the loaded background drawable into backgroundImage. Auto-mirroring
     * lets drawables that support it flip in right-to-left layouts.
     */
    inner class GameIconTarget : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            resource.setAutoMirrored(true)
            binding.backgroundImage.setImageDrawable(resource)
        }
    }

    inner class GameTabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            CommonUtils.updateTabsBackground(context, binding.tabLayout, tab, 14, 14)
            // Each selection saves the position through GeneralPreference before moving the pager.
            GeneralPreference.setLastOutMeIndex(tab.getPosition())
            binding.pager.setCurrentItem(tab.getPosition())
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * Built on childFragmentManager. FragmentPagerAdapter calls getItem only when the manager has
     * no fragment for that position yet.
     */
    inner class GamePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return detailFragments.get(position)!!
        }

        override fun getCount(): Int {
            return detailFragments.size
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StatusBarUtils.applyStatusBarPadding(mContext, binding.emptyLayout)
        // Registering here pairs with unregistering in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getInstance().register(this)
        // Covers the case where the visibility hint came before the view existed and was skipped
        // for lack of a binding.
        if (isUserVisible && !isLoading && this::binding.isInitialized) {
            loadGameTabs()
        }
    }

    /**
     * Applies the same guard for callers outside the visibility hooks.
     */
    fun loadIfVisible() {
        if (isUserVisible && !isLoading && this::binding.isInitialized) {
            loadGameTabs()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        // The first hint can arrive before onCreateView. The binding check then defers the load to
        // onViewCreated.
        if (isVisibleToUser && !isLoading && this::binding.isInitialized) {
            loadGameTabs()
        }
    }

    private fun openPlusAction(action: String?) {
        // The same string is passed as both the target and the fallback.
        ActionRouter.startTarget(context, action, action)
    }


    private fun openAvatarAction(action: String?) {
        ActionRouter.startTarget(context, action, action)
    }

    override fun onDestroyView() {
        EventBus.getInstance().unregister(this)
        // Clearing the flag lets a recreated view load the tabs again.
        isLoading = false
        super.onDestroyView()
    }

    /**
     * Takes the count of the asset with id 1, and the last match wins. For example, [(id 2, 50),
     * (id 1, 300)] shows 300 formatted. With no match, 0 is shown.
     */
    private fun updateAssetCoin(changed: NtUserAssetChanged) {
        var coin: Long = 0
        for (asset in changed.getAssetList().getAssetsList()) {
            if (asset.getId() == 1) {
                coin = asset.getCount()
            }
        }
        binding.titleText.text = FormatUtils.formatLong(coin)
    }

    /**
     * This filter decides which messages reach handleEvent, so only RoomMessage types 116 and 124
     * pass.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean {
        return if (event is RoomMessage) {
            val type = event.type
            // 116: user asset changed, 124: some state changed
            return type == 116L
                    || type == 124L

        } else {
            false
        }
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun handleEvent(event: Any?) {
        // The unchecked cast depends on getSupportedEventTypes having accepted only RoomMessage.
        val roomMessage = event as RoomMessage
        when (roomMessage.type) {
            // user asset changed
            116L -> {
                updateAssetCoin(roomMessage.assetChanged)
            }

            // some state changed
            124L -> when (roomMessage.stateChange
                .getState()) {
                // Of the state changes, only DailyTask causes a banner reload. Other states are
                // ignored.
                NtSomeStateChanged.SomeState.DailyTask -> loadDailyTask()
                else -> {}
            }
        }
    }

    override fun handleError(e: Throwable?) {
    }

    private fun loadDailyTask() {
        RoomApiImpl.get().getDailyTaskStates().subscribe({
            // A non-OK response leaves the banner as it was.
            if (!it.isOk) {
                return@subscribe
            }
            val taskData = it.data as DailyTaskData
            // A response with no daily task hides the banner and stops there.
            val dailyTask = taskData.getDailyTask() ?: run {
                binding.bannerLayout.visibility = View.GONE
                return@subscribe
            }
            binding.bannerLayout.visibility = View.VISIBLE
            CommonUtils.loadSvgaAnimation(mContext, dailyTask.getIcon(), binding.giftAnimation)
            // getHighlight may be null. Comparing with == true treats null as not highlighted,
            // which hides the divider.
            if (dailyTask.getHighlight() == true) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
            // The listener captures this response's taskData and is replaced on each successful
            // reload.
            binding.bannerLayout.setOnClickListener {
                onDailyTaskClick(taskData)
            }
        }, {
            it.printStackTrace()
        })
    }

    private fun onDailyTaskClick(taskData: DailyTaskData) {
        // Serialized with Gson, for example source GamePage, highlight false, type click. A
        // missing task or highlight reports false.
        val reportProps = HashMap<String, Any>()
        reportProps["source"] = "GamePage"
        reportProps["highlight"] = taskData.getDailyTask()?.getHighlight() ?: false
        reportProps["type"] = "click"
        UsageApiImpl.get().report(mContext, "event_game_daily_task", Gson().toJson(reportProps))
        // Routes with the task's action and its default action. If the task or its action is
        // missing, both values are null.
        ActionRouter.startTarget(
            mContext,
            taskData.getDailyTask()?.getAction()?.getAction(),
            taskData.getDailyTask()?.getAction()?.getDefaultAction()
        )
    }
}
