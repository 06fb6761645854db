/*
 * Shows a treasure-chest panel inside a dialog: a level list, a wave progress bar with a floating
 * percent badge, a looping chest animation, prize tabs, a top-three ranking and a daily countdown.
 * setData loads the response and fills every part; updateInfo and resetProgress later change only
 * the progress. Two level fields drive the display: initialLevel is the chest's current level and
 * selectedLevel is the one being viewed. Each level change goes through setLevelAndRefresh, which
 * rebuilds the animation, progress, prizes, ranking and limit views from the selected
 * NtTreasureDetailV2. stop must be called to end the timer and animation.
 */
package app.treasure

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.prilelor.livevoice.net.message.NtPrizeInfo
import com.prilelor.livevoice.net.message.NtTreasureDetailV2
import com.prilelor.livevoice.net.message.NtTreasureInfo
import com.prilelor.livevoice.net.message.NtTreasuresResponse
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.uikit.animplayer.AnimView
import com.prilelor.uikit.textview.RobotoMediumTextView
import com.prilelor.uikit.view.highlightpro.util.getDp

import java.io.File

import app.ui.binding2.ContributionBinding
import app.resources2.ColorRes
import app.resources2.IdResources
import app.resources2.LayoutResources
import app.resources2.ResourceIds
import app.animation.MediaFileCache
import app.gift.action.ActionRouter

internal class TreasureChestView(context: Context, from: String, private val dialogUtil: DialogHelper) :
    LinearLayout(context) {

    //viewbinding
    private lateinit var binding: ContributionBinding
    /**
     * Badge view, created on first use by updatePercentBadge and reused after that;
     * updateDailyLimit only changes its visibility.
     */
    private var percentText: RobotoMediumTextView? = null
    private var animView: AnimView? = null


    //data
    private val treasures = ArrayList<NtTreasureDetailV2>()
    /**
     * Progress value for the current level, which setProgress uses directly as the bar value.
     */
    private var exprValue: Long = 0
    private val rewardTypes = ArrayList<String>()
    /**
     * Prize lists by tab, kept in step with rewardTypes so that tab position i shows
     * prizeInfoLists[i].
     */
    private val prizeInfoLists = ArrayList<List<NtPrizeInfo>>()
    /**
     * initialLevel is the chest's actual level from the server, and selectedLevel is the level the
     * user is browsing; updateProgress compares the two.
     */
    private var initialLevel = 1
    private var selectedLevel = 1

    private var countDownTimer: CountDownTimer? = null
    private var prizeAdapter: PrizeAdapter? = null

    init {
        setupViews()
    }

    /**
     * 设置TabLayout的View
     */
    private fun createTabView(context: Context?, title: String): View {
        val tabView = LayoutInflater.from(context).inflate(LayoutResources.item_tab, null)
        val tv = tabView.findViewById<TextView>(IdResources.tabs_title_tv)
        tv.text = title
        return tabView
    }

    private fun setupViews() {
        binding = ContributionBinding.inflate(LayoutInflater.from(context), this, true)

        binding.bottomDivider.setOnClickListener {
            dialogUtil.dismiss()
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.HORIZONTAL
        binding.listView.layoutManager = manager
        val manager2 = LinearLayoutManager(context)
        manager2.orientation = RecyclerView.VERTICAL
        binding.secondListView.layoutManager = manager2

        binding.contentLayout.setOnClickListener {
            // The view's context must be an Activity, or this cast throws ClassCastException.
            TreasureHelpDialog(context as Activity).showRecordDialog()
        }

        // The badge offset in updatePercentBadge uses this same 103 as its maxProgress, so the
        // badge stays level with the wave.
        binding.waveProgress.max = 103f
        setProgress(0f)

        // Asks for treasure data only when a room with a uid and room info exists; otherwise the
        // panel keeps its zero progress until setData is called.
        if (RoomState2.getInstance() != null && !TextUtils.isEmpty(RoomState2.getInstance().roomUid) && RoomState2.getInstance().roomInfo != null ) {
            RoomCommandHelper.getTreasuresResult(RoomState2.getInstance().roomUid, RoomState2.getInstance().roomInfo.id)
        }

    }

    /**
     * Only levels 1 to 3 have a bundled animation name; any other level gets an empty name, which
     * lets loadAnimation use the network icon instead.
     */
    private fun getAnimFileName(level: Int): String {
        return when (level) {
            1 -> "treasure_level_1_air_play.mp4"
            2 -> "treasure_level_2_air_play.mp4"
            3 -> "treasure_level_3_air_play.mp4"
            else -> ""
        }
    }

    private fun setupLevelAdapter(list: List<NtTreasureDetailV2>) {
        val adapter =
            LevelAdapter(object : LevelAdapter.OnLevelSelectedListener {
                override fun selected(level: Int) {
                    // Tapping the level already shown does nothing, so the animation does not
                    // restart.
                    if (selectedLevel == level) return
                    setLevelAndRefresh(level)
                }
            })
        adapter.setSelectedLevel(selectedLevel)
        binding.secondListView.swapAdapter(adapter, true)
        adapter.setItems(list)
        try {
            // The position counts back from the end of the list: with 3 levels and level 1
            // selected it scrolls to position 2. The try keeps an out-of-range level from crashing
            // the setup.
            binding.secondListView.scrollToPosition(list.size - selectedLevel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将秒数拆分为时、分、秒
     */
    private fun splitTime(seconds: Long): List<Long>? {
        // A negative input returns null, and onTick then skips that update.
        if (seconds < 0) {
            return null
        }
        // Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds.
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val remainingSeconds = seconds % 60
        val timeList = ArrayList<Long>()
        timeList.add(hours)
        timeList.add(minutes)
        timeList.add(remainingSeconds)
        return timeList
    }

    /**
     * 加载宝箱动画：有网络mp4且无本地动画时下载播放，否则播放本地动画
     */
    private fun loadAnimation() {
        // The old view is stopped and the frame is cleared, so only one AnimView plays at a time.
        animView?.stopPlay()
        animView = null
        animView = AnimView(context)
        binding.frameTop.removeAllViews()
        binding.frameTop.addView(animView)
        animView?.setLoop(Int.MAX_VALUE)
        val recFile = getSelectedTreasureDetail()
        val fileName = getAnimFileName(selectedLevel)
        val bigIcon = recFile?.treasureBigIcon
        // A remote .mp4 icon is downloaded only for levels with no bundled name; levels 1 to 3
        // always take the cached local file below.
        if (!TextUtils.isEmpty(bigIcon) && bigIcon!!.endsWith(".mp4") && TextUtils.isEmpty(fileName)) {
            MediaFileCache.loadAndCache(context, bigIcon, object : MediaFileCache.LoadListener{
                override fun loadSuccess(file: File) {
                    // The callback reads the field, so a late load plays on whichever view is
                    // current at that moment.
                    animView?.startPlay(file)
                }

                override fun loadFailed(msg: String) {
                }

            })
            return
        }
        MediaFileCache.loadCached(context,fileName,object : MediaFileCache.LoadListener{
            override fun loadSuccess(file: File) {
                animView?.startPlay(file)
            }

            override fun loadFailed(msg: String) {
            }

        })
    }

    /**
     * 更新宝箱每日领取状态
     */
    private fun updateDailyLimit() {
        var isMax = false
        val listMax = treasures.maxByOrNull { it.level }
        // The limit views show only when the user is viewing the highest level and that level's
        // expr has reached 100; the badge is hidden then.
        if (listMax != null && selectedLevel == listMax.level && listMax.expr >= 100) {
            isMax = true
        }
        binding.subtitleText.visibility = if (isMax) VISIBLE else GONE
        binding.infoLayout.visibility = if (isMax) VISIBLE else GONE
        percentText?.visibility = if (isMax) GONE else VISIBLE
    }

    /**
     * 刷新倒计时
     */
    private fun startCountdown(seconds: Long) {

        cancelCountdown()

        // The timer ticks once a second for the whole time left; its length in milliseconds is
        // seconds times 1000.
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the part of a second left over, so 59,900 ms shows as 59
                // seconds.
                val seconds1 = millisUntilFinished / 1000
                val timeList: List<Long>? = splitTime(seconds1)
                if (timeList == null || timeList.size != 3) {
                    return
                }
                // Values below 10 get a leading zero, so 1, 2, 5 shows as 01, 02, 05.
                val hoursStr = if (timeList[0] >= 10) "${timeList[0]}" else "0${timeList[0]}"
                val minutesStr = if (timeList[1] >= 10) "${timeList[1]}" else "0${timeList[1]}"
                val secondsStr = if (timeList[2] >= 10) "${timeList[2]}" else "0${timeList[2]}"

                binding.labelText.text = hoursStr
                binding.valueText.text = minutesStr
                binding.hintText.text = secondsStr
            }

            override fun onFinish() {

            }
        }

        countDownTimer?.start()
    }

    /**
     * 更新进度条
     */
    private fun updateProgress() {
        // Example with initialLevel 2 and exprValue 40: level 2 shows 40, level 3 shows 0 because
        // it is not reached yet, and level 1 shows 100 because it is done.
        when {
            selectedLevel == initialLevel -> setProgress(exprValue.toFloat())
            selectedLevel > initialLevel -> setProgress(0f)
            else -> setProgress(100F)
        }
    }

    /**
     * 取消倒计时
     */
    private fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * 更新进度条的标签
     */
    private fun updatePercentBadge(value: Float) {
        if (percentText == null) {
            percentText = RobotoMediumTextView(context)

            //宽高
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The fixed 25 by 35 dp size holds text up to 100%.
            params.height = getDp(25)
            params.width = getDp(35)

            //字体
            percentText?.textSize = 12f
            percentText?.layoutParams = params

            percentText?.gravity = Gravity.CENTER

            binding.frameContainer.addView(percentText)
        }
        // Only an exact 100 uses the full style, the same test setProgress uses for the wave
        // colours.
        if (value == 100F) {
            percentText?.setTextColor(context.resources.getColor(ColorRes.treasure_percent_full))
            percentText?.setBackgroundResource(ResourceIds.bg_treasure_percent_full)
        } else {
            percentText?.setTextColor(0xffffffff.toInt())
            percentText?.setBackgroundResource(ResourceIds.bg_treasure_percent_normal)
        }

        percentText?.text = "${value.toInt()}%"


        val referenceHeight = getDp(205)
        val maxProgress = 103F

        var positionValue = value
        // Values up to 10 are placed at 10, so the badge does not sink to the bottom of the bar.
        if (value <= 10) {
            positionValue = 10F
        }

        // Example with value 50: 205 dp × (103 − 50) / 103 is about 105.5 dp, minus 6 gives about
        // 99.5 dp down from the top. With value 100 the offset is about 0 dp.
        val topOffset =
            (referenceHeight * (maxProgress - positionValue)) / maxProgress - getDp(6)

        percentText?.translationY =
            topOffset
    }

    /**
     * 设置进度条
     */
    private fun setProgress(progress: Float) {
        // The badge is updated first and then the wave, so both show the same value.
        updatePercentBadge(progress)
        if (progress == 100f) {
            binding.waveProgress.setColors(-13799937, -4259585)
            binding.arrowImage.setImageResource(ResourceIds.ic_treasure_arrow_full)
        } else {
            binding.waveProgress.setColors(-13762564, -16766465)
            binding.arrowImage.setImageResource(ResourceIds.ic_treasure_arrow_normal)
        }
        binding.waveProgress.setProgress(progress)
    }

    /**
     * 更新前三名
     */
    private fun updateTopThree() {
        // Returns early when no treasure matches the selected level, leaving the old ranking in
        // place.
        val selectedTreasureDetail: NtTreasureDetailV2? = getSelectedTreasureDetail() ?: return
        binding.topThreeView.setTopThreeList(
            selectedTreasureDetail?.rankingList ?: ArrayList()
        )
    }

    /**
     * 添加礼物Tab
     */
    private fun setupPrizeTabs() {
        val selectedTreasureDetail: NtTreasureDetailV2? = getSelectedTreasureDetail() ?: return

        // Both parallel lists and the tabs are cleared together, so tab positions and list indexes
        // stay in step.
        rewardTypes.clear()
        prizeInfoLists.clear()

        binding.tabLayout.removeAllTabs()

        // One adapter is created once and reused for every level; swapAdapter only attaches it to
        // the list.
        if (prizeAdapter == null) {
            prizeAdapter = PrizeAdapter()
        }

        binding.listView.swapAdapter(prizeAdapter, true)

        for (info in selectedTreasureDetail?.prizesList ?: ArrayList()) {
            rewardTypes.add(info.rewardType)
            prizeInfoLists.add(info.prizeInfosList)
        }

        for (title in rewardTypes) {
            val tab = binding.tabLayout.newTab()
            tab.customView = createTabView(context, title)
            binding.tabLayout.addTab(tab)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0.
                val position = tab?.position ?: 0
                CommonUtils.updateTabIndicator(
                    binding.tabLayout,
                    tab,
                    13,
                    13
                )
                prizeAdapter?.setPrizeInfos(prizeInfoLists[position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting a tab also reloads its prizes, so tapping the current tab refreshes the
            // list.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                CommonUtils.updateTabIndicator(
                    binding.tabLayout,
                    tab,
                    13,
                    13
                )
                prizeAdapter?.setPrizeInfos(prizeInfoLists[position])
            }
        })

        // The first tab's indicator is styled by hand, because adding tabs does not call the
        // listener.
        CommonUtils.updateTabIndicator(
            binding.tabLayout,
            binding.tabLayout.getTabAt(0),
            13,
            13
        )

        // The first tab's prizes are shown right away, because adding tabs does not go through the
        // listener added above. A level without prizes has no first tab.
        prizeAdapter?.setPrizeInfos(prizeInfoLists.getOrNull(0))
    }

    /**
     * 设置层级
     */
    private fun setLevelAndRefresh(level: Int) {
        // The level must be set before the refresh calls, since each one reads selectedLevel
        // through getSelectedTreasureDetail.
        selectedLevel = level

        loadAnimation()
        updateProgress()
        setupPrizeTabs()
        updateTopThree()
        updateDailyLimit()
    }

    /**
     * 获取选择的宝箱对象
     */
    private fun getSelectedTreasureDetail(): NtTreasureDetailV2? {
        // Returns the first detail whose level matches, or null when the list is empty or has no
        // such level.
        for (detail in treasures) {
            if (detail.level == selectedLevel) {
                return detail
            }
        }
        return null
    }

    /**
     * 重置进度条
     */
    fun resetProgress() {
        // With initialLevel 0, any selected level of 1 or more counts as higher, so the bar drops
        // to 0.
        initialLevel = 0
        exprValue = 0F.toLong()
        updateProgress()
    }

    /**
     * 设置宝箱内容
     */
    fun setData(response: NtTreasuresResponse) {
        initialLevel = response.info.level
        selectedLevel = response.info.level
        treasures.clear()
        treasures.addAll(response.treasuresList)

        binding.footerLayout.setOnClickListener {
            ActionRouter.startTarget(context, response.ruleAction, "")
        }

        // The level list is built before the refresh so the selected level is highlighted from the
        // start.
        setupLevelAdapter(treasures)
        setLevelAndRefresh(selectedLevel)

        // This runs after the refresh because setLevelAndRefresh drew the progress with the old
        // exprValue; updateInfo redraws it with the response's expr.
        updateInfo(response.info)
        // timeLeft is in seconds, and startCountdown cancels any running timer before it starts a
        // new one.
        startCountdown(response.timeLeft)
    }

    /**
     * 停止刷新
     */
    fun stop() {
        cancelCountdown()
        // The AnimView stays attached, and a later loadAnimation replaces it.
        animView?.stopPlay()
    }

    /**
     * 更新宝箱状态
     */
    fun updateInfo(info: NtTreasureInfo) {
        // Only the progress is redrawn; the selected level, prizes and animation stay as they are.
        initialLevel = info.level
        exprValue = info.expr
        updateProgress()
    }


}
