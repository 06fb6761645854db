/*
 * Shows the home page of one family, whose id arrives as an intent extra. onCreate sets up the
 * edge-to-edge window, the view binding, a two-column room grid and a horizontal member strip, and
 * it registers with the event bus. Each onResume first fits the layout to the system bars and then
 * calls refresh. refresh reloads member rooms and members and calls familyGet. familyGet fills the
 * header, level, rank, notice and role-dependent buttons, then chains familySupport for weekly
 * support stats and the top three supporters. Every network subscription goes through
 * addDisposable, and a RoomMessage of type 133 closes the page.
 */
package com.prilelor.livevoice.ui.activity.family

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilelor.livevoice.model.family.FamilyApiImpl
import com.prilelor.livevoice.model.family.FamilyBeforeCreate
import com.prilelor.livevoice.model.family.FamilyInfo
import com.prilelor.livevoice.model.family.FamilySupport
import com.prilelor.livevoice.model.family.isNotYourFamily
import com.prilelor.livevoice.model.family.showFamilyLevel
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.CircleImageView
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.SystemBarUtils
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import events.EventBus
import events.EventHandler
import app.animation.MediaFileCache
import app.event.model.RoomMessage
import app.family.FamilyMemberAdapter
import app.family2.toRewardData
import action.ActionRouter
import app.gift.action.PageLauncher
import app.resources2.ResourceIds
import resources.StringIds
import app.ui.binding2.RoomProfileBinding
import app.ui.binding2.TwoTextBinding
import card.family.FamilyRoomCard
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Activity that shows a family's home page; it also receives bus events through EventHandler so
 * that a matching room message can close it.
 */
class FamilyHomeActivity(

) : BaseActivity(), EventHandler {

    /**
     * Assigned in onCreate before any other member touches it. onResume, refresh and every network
     * callback write into it, so none of them may run before onCreate.
     */
    lateinit var binding: RoomProfileBinding
    /**
     * Caches the role from the last successful familyGet. It starts at 0 and may become null if
     * the server omits it. It is handed to the member list screen with a fallback of 0.
     */
    private var mineRole: Int? = 0
    /**
     * Built in onCreate with the current family id; refresh asks it to reload members on every
     * resume.
     */
    private var mFamilyMemberAdapter: FamilyMemberAdapter? = null

    /**
     * Family id read from the intent in onCreate, or an empty string when the extra is absent.
     * Every family API call in this class is keyed by it.
     */
    lateinit var mFid: String

    companion object {
        const val KEY_FAMILY_HOME_FROM = "family_home_from"
        const val KEY_FID = "fid"

        /**
         * Builds an explicit intent carrying the family id and the caller's source tag. Inside
         * this class only the id extra is read back.
         */
        fun start(context: Context, fid: String, from: String) {
            val intent = Intent(context, FamilyHomeActivity::class.java).apply {
                putExtra(KEY_FID, fid)
                putExtra(KEY_FAMILY_HOME_FROM, from)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Answers the bus that this observer is not asynchronous. handleEvent still posts its work
     * through runOnUiThread, so finishing happens on the main thread whichever thread delivers the
     * event.
     */
    override fun asyncObserver(): Boolean {
        return false
    }

    /**
     * Bus errors are ignored, so a failed delivery leaves the page open.
     */
    override fun handleError(throwable: Throwable?) {
    }

    /**
     * Subscribes only to RoomMessage events whose type is 133; all other bus traffic is filtered
     * out before handleEvent.
     */
    override fun getSupportedEventTypes(arg: Any?): Boolean {
        return arg is RoomMessage && arg.type == 133L
    }

    /**
     * Repeats the same type check as getSupportedEventTypes before closing the page. It does not
     * depend on the filter having run.
     */
    override fun handleEvent(arg: Any?) {
        if (arg is RoomMessage && arg.type == 133L) {
            runOnUiThread {
                finish()
            }
        }
    }

    /**
     * Sets up the window, the binding and both RecyclerViews. The data itself is loaded later, in
     * onResume, so it is fetched again each time the page returns to the foreground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Translucent status and navigation flags must be cleared, because with them set the
        // statusBarColor assignment below has no effect.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        // Lets content extend under the navigation bar with stable insets. updateContainerUi later
        // adds a bottom margin equal to the navigation bar height to compensate.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the window to paint the transparent
        // status bar colour set on the next line.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // A missing extra gives an empty id, which is still sent to the API calls unchanged.
        mFid = intent.getStringExtra(KEY_FID) ?: ""
        binding = RoomProfileBinding.inflate(layoutInflater)
        // Registration happens here and unregistration in onDestroy, so the pair spans the whole
        // lifetime of the activity.
        EventBus.getDefault().register(this)
        setContentView(binding.root)
        // Auto-mirroring makes these drawables flip horizontally when the layout direction is
        // right-to-left.
        binding.levelBadge.drawable.isAutoMirrored = true
        binding.decorIcon.drawable.isAutoMirrored = true
        binding.headerLayout.background.isAutoMirrored = true
        binding.vipBadge.drawable.isAutoMirrored = true

        // Tells the grid that its own size does not depend on adapter contents, so adapter changes
        // do not force the RecyclerView itself to be re-measured.
        binding.giftRecycler.setHasFixedSize(true)

        // 设置支持不同span的布局管理器
        val layoutManager = GridLayoutManager(this, 2)
        // Items whose view type is 106 take one of the two columns, so they sit two to a row. Any
        // other type, or the absence of an adapter, takes both columns. For example, three
        // type-106 items fill one full row and half of the next.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = binding.giftRecycler.adapter
                // 如果适配器存在
                if (adapter != null) {
                    // 获取条目的 viewType
                    val cardType = adapter.getItemViewType(position)
                    // cardType = 106时，占1个位置，否则占2个位置
                    return if (cardType == 106) 1 else 2
                }
                // 默认占2个位置
                return 2
            }
        }
        binding.giftRecycler.layoutManager = layoutManager

        // Members scroll horizontally in a single row in layout order, not reversed.
        binding.memberRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mFamilyMemberAdapter = FamilyMemberAdapter(mFid)
        binding.memberRecycler.adapter = mFamilyMemberAdapter
        // Uses the nested decoration to put 8dp, converted to pixels, to the right of every member
        // item.
        binding.memberRecycler.addItemDecoration(HorizontalSpaceItemDecoration(ScreenMetrics.dpToPx(this, 8f)))
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the bus cannot call handleEvent on an activity
        // that is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on first start and after returning from the member, review, edit or create screens this
     * page opens, so changes made there show up here.
     */
    override fun onResume() {
        super.onResume()
        // Margins are fitted to the system bars before refresh starts filling views.
        updateContainerUi()
        refresh()
    }


    /**
     * Loads weekly support stats for the family and fills the support card. It is called only from
     * familyGet's success path, so its click listeners capture that response's FamilyInfo and test
     * its mineRole rather than the cached field.
     */
    private fun familySupport(fid: String, familyInfo: FamilyInfo) {
        addDisposable(
            FamilyApiImpl.get().familySupport(fid)
                .subscribe { familySupportBasicResponse: BasicResponse<FamilySupport>? ->
                    val familySupport = familySupportBasicResponse?.data
                    if (familySupport != null) {
                        binding.boldText.text = "LV" + familySupport.thisWeekLevel
                        binding.headlineText.text = FormatUtils.formatCompactDouble(familySupport.rewardCoins)
                        // When nextExp is 0 the bar is drawn full, which also keeps the division
                        // on the next branch from dividing by zero.
                        if (familySupport.nextExp == 0L) {
                            binding.volumeSeekBar.progress = 100
                        } else {
                            // Long arithmetic before truncation: for example currentExp 350 and
                            // nextExp 1000 give 35000 / 1000 = 35 percent.
                            binding.volumeSeekBar.progress =
                                (familySupport.currentExp * 100 / familySupport.nextExp).toInt()
                        }
                        // At max level only the current experience is shown; otherwise both values
                        // are shown, e.g. "350/1000".
                        if (familySupport.maxLevel) {
                            binding.hintText.text = familySupport.currentExp.toString()
                        } else {
                            binding.hintText.text =
                                familySupport.currentExp.toString() + "/" + familySupport.nextExp.toString()
                        }
                        // Consuming every touch makes the seek bar display-only, so the user
                        // cannot drag the progress.
                        binding.volumeSeekBar.setOnTouchListener { v, event ->
                            return@setOnTouchListener true
                        }
                        // Set top member data
                        val topMembers = familySupportBasicResponse.data?.topMember
                        // Only the first three entries have avatar slots; index 3 and beyond fall
                        // through to continue and are ignored. A list shorter than three leaves
                        // the unused slots showing whatever they held before.
                        if (topMembers != null) {
                            for (i in topMembers.indices) {
                                val member = topMembers[i]
                                // Set avatar, name and border color based on index
                                val avatarView: CircleImageView = when (i) {
                                    0 -> binding.avatarOne
                                    1 -> binding.avatarTwo
                                    2 -> binding.avatarThree
                                    else -> continue
                                }
                                val nameView: TextView = when (i) {
                                    0 -> binding.avatarOneName
                                    1 -> binding.avatarTwoName
                                    2 -> binding.avatarThreeName
                                    else -> continue
                                }
                                val itemView1: View = when (i) {
                                    0 -> binding.seatLayout
                                    1 -> binding.micLayout
                                    2 -> binding.rankLayout
                                    else -> continue
                                }
                                // Role 0 gets a no-permission toast. Any other role, including
                                // null, opens that member's user page tagged with source
                                // "family_home".
                                itemView1.setOnClickListener {
                                    if (familyInfo.mineRole != null && familyInfo.mineRole == 0) {
                                        ToastUtils.showResId(
                                            this@FamilyHomeActivity,
                                            StringIds.noPermissionToast
                                        )
                                    } else {
                                        PageLauncher.openUserPage(
                                            this@FamilyHomeActivity,
                                            member.uid,
                                            "family_home",
                                            member.avatar
                                        )
                                    }
                                }
                                ImageLoader.loadUrlKeyed(this, member.avatar, avatarView)
                                nameView.text = member.username
                                // The border colour depends on rank position, and index 2 uses the
                                // else branch.
                                val borderColor = when (i) {
                                    0 -> "#FFC85C" // 金色
                                    1 -> "#54B6ED" // 银色
                                    else -> "#C7A674" // 铜色
                                }
                                val size = 2
                                avatarView.setBorder(borderColor.toColorInt(), size.toFloat())
                            }
                        }
                        binding.rightIcon.background.isAutoMirrored = true
                        binding.topIcon.background.isAutoMirrored = true
                        binding.centerIcon.background.isAutoMirrored = true
                        // Role 0 is blocked with a toast; other roles, including null, follow the
                        // rankAction that the server sent with the support data.
                        binding.footerLayout.setOnClickListener { v ->
                            if (familyInfo.mineRole != null && familyInfo.mineRole == 0) {
                                ToastUtils.showResId(
                                    this@FamilyHomeActivity,
                                    StringIds.noPermissionToast
                                )
                            } else {
                                ActionRouter.startTarget(
                                    this@FamilyHomeActivity,
                                    familySupport.rankAction,
                                    ""
                                )
                            }
                        }
                        // Unlike the footer, the rank badge opens outRankAction for every role.
                        // familyGet also sets this badge's rank text.
                        binding.familyRankBadge.setOnClickListener { v ->
                            ActionRouter.startTarget(
                                this@FamilyHomeActivity,
                                familySupport.outRankAction,
                                ""
                            )
                        }
                    }
                })
    }

    /**
     * Fetches the family as seen by the given user and drives almost the whole page from the
     * result. On success it chains familySupport, so the support card refreshes only after the
     * family loads. Server code -33 gets a dialog. Every other failure is only printed.
     */
    private fun familyGet(fid: String, uid: String) {
        addDisposable(
            FamilyApiImpl.get().familyGet(fid, uid)
                .subscribe({ familyInfoResponse: BasicResponse<FamilyInfo>? ->
                    val familyInfo = familyInfoResponse?.data
                    // A usable result needs a non-null response, an OK status and a non-null
                    // payload; anything less falls through to the -33 check.
                    if (familyInfoResponse != null && familyInfoResponse.isOk && familyInfo != null
                    ) {
                        // Passes the activity's mFid rather than the fid parameter. refresh always
                        // supplies mFid, so the two match.
                        familySupport(mFid, familyInfo)
                        // Stored for later reads by the member list click, which runs after this
                        // callback returns.
                        mineRole = familyInfo.mineRole
                        val newAvatar = familyInfo.avatar
                        ImageLoader.loadUrlKeyed(this, newAvatar, binding.hexagonAvatar)
                        // Stops any header animation from an earlier refresh before loading the
                        // new skin, so two loads cannot overlap on one view.
                        binding.svgaEffect.stopAnimation()
                        // SVGA skins are decoded and animated; any other URL is loaded as a plain
                        // image into the same view.
                        if (CommonUtils.isSvgaUrl(familyInfo.familyHeaderSkin)) {
                            SvgaLoader.loadSvgaFromUrl(
                                this,
                                familyInfo.familyHeaderSkin,
                                object : SvgaLoader.LoadListener {
                                    override fun loadFinished(
                                        videoEntity: SVGAVideoEntity,
                                        dynamicEntity: SVGADynamicEntity
                                    ) {
                                        binding.svgaEffect.setImageDrawable(
                                            SVGADrawable(
                                                videoEntity,
                                                dynamicEntity
                                            )
                                        )
                                        binding.svgaEffect.startAnimation()
                                    }

                                    // On failure nothing is drawn, and the previous animation has
                                    // already been stopped.
                                    override fun loadFailed() {
                                    }
                                })
                        } else {
                            ImageLoader.loadUrlKeyed(
                                this,
                                familyInfo.familyHeaderSkin,
                                binding.svgaEffect
                            )
                        }
                        // Formats with Locale.US so the family id keeps Western digits in every
                        // locale.
                        val fidText =
                            String.format(Locale.US, getString(StringIds.family_id_format), familyInfo.fid.toString())
                        binding.nameText.text = fidText

                        // 判断是否显示等级
                        val shouldShowLevel = showFamilyLevel(familyInfo)
                        // The level tag is hidden entirely when showFamilyLevel returns false, so
                        // its click handler below is attached only when the tag is visible.
                        binding.familyRankTag.visibility =
                            if (shouldShowLevel) View.VISIBLE else View.GONE

                        if (shouldShowLevel) {
                            // 等级显示 - 使用 familyMedal
                            val familyMedal = familyInfo.familyMedal
                            binding.familyRankTag.setFamilyText("Lv.${familyInfo.level}")

                            // A missing medal passes an empty icon URL rather than null.
                            val icon = familyMedal?.medalSmallIcon ?: ""
                            binding.familyRankTag.setFamilyTagRankLeftIcon(icon)

                            // Every click is reported first. Then a non-member gets a long toast,
                            // and a member is routed to levelMedalAction. A member with an empty
                            // action gets nothing after the report.
                            binding.familyRankTag.setOnClickListener {
                                // 添加点击上报
                                val action = familyInfo.levelMedalAction
                                UsageApiImpl.get().report(
                                    this@FamilyHomeActivity,
                                    "event_family_home_medal_click",
                                    familyInfo.fid?.toString() ?: ""
                                )
                                if (isNotYourFamily(familyInfo)) {
                                    ToastUtils.showToast(
                                        this@FamilyHomeActivity,
                                        getString(StringIds.not_your_family_toast),
                                        Toast.LENGTH_LONG
                                    )
                                } else if (!action.isNullOrEmpty()) {
                                    ActionRouter.startTarget(
                                        this@FamilyHomeActivity,
                                        action,
                                        ""
                                    )
                                }
                            }
                        }

                        // 使用 HomeRewardMapper 转换并设置奖励数据
                        val rewardData = familyInfo.toRewardData()
                        // The reward bar is bound from a mapping of the whole FamilyInfo, not from
                        // individual fields.
                        binding.includedBar.root.bind(rewardData)
                        val ranking = familyInfo.ranking
                        // Caps the shown rank at two digits: rank 42 shows "42", while rank 150 or
                        // a null rank shows "99+".
                        val rankDisplay = if (ranking != null && ranking <= 99) {
                            ranking.toString()
                        } else {
                            "99+"
                        }
                        val rankText =
                            String.format(Locale.US, getString(StringIds.rank_format), rankDisplay)
                        binding.familyRankBadge.setFamilyText("$rankText")
                        // The tag name is always set, and an empty string is used when there is no
                        // tag. The full icon, background and colour set is applied only when a tag
                        // exists.
                        val tagName = familyInfo.familyTag?.text ?: ""
                        binding.familyItemTag.setFamilyTagName(tagName)
                        val familyTag = familyInfo.familyTag
                        if (familyTag != null) {
                            binding.familyItemTag.setFamilyTagInfo(
                                familyTag.familyIconUrl,
                                familyTag.familyBgUrl,
                                familyTag.text,
                                familyTag.familyTextColor
                            )
                        }
                        val familyTheme = familyInfo.familyTheme
                        ImageLoader.loadUrlKeyed(
                            this,
                            familyTheme,
                            binding.leftIcon
                        )
                        // Builds a count such as "12/50", where the current count gets its own
                        // colour and the slash and maximum share another.
                        val builder = SpannableStringBuilder()
                        builder.append(
                            familyInfo.currentMembers.toString(),
                            ForegroundColorSpan(Color.parseColor("#FF8831")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.append(
                            "/",
                            ForegroundColorSpan(Color.parseColor("#333333")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.append(
                            familyInfo.maxMembers.toString(),
                            ForegroundColorSpan(Color.parseColor("#333333")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.countText.text = builder
                        // The page effect is shown only when the server sends a URL. Once the file
                        // has loaded it loops Int.MAX_VALUE times, and a load failure does nothing
                        // more.
                        val effectUrl = familyInfo.familyPageEffect
                        if (effectUrl != null) {
                            binding.animationView.isVisible = true
                            MediaFileCache.loadAnimation(
                                this,
                                effectUrl,
                                object : MediaFileCache.LoadListener {
                                    override fun loadSuccess(animFile: File) {
                                        binding.animationView.setLoop(Int.MAX_VALUE)
                                        binding.animationView.startPlay(animFile)
                                    }

                                    override fun loadFailed(url: String) {}
                                })
                        }
                        // A null or empty notice is normalised to null and then replaced by the
                        // default notice string; popNotificationEdit uses the same rule.
                        var notice: String? = familyInfo.notice
                        if (TextUtils.isEmpty(notice)) {
                            notice = null
                        }
                        if (notice == null) {
                            notice = getString(StringIds.default_notice)
                        }
                        binding.descriptionText.text = notice
                        val approveMembers = familyInfo.approveMembers!!
                        // 待审核人数大于0则显示横线
                        if (approveMembers > 0) {
                            binding.dividerFour.visibility = View.VISIBLE
                        } else {
                            binding.dividerFour.visibility = View.GONE
                        }
                        // Opens the member review screen for this family whatever the role, and
                        // the review result appears on the next onResume.
                        binding.moreButton.setOnClickListener { v: View? ->
                            ActivityFamilyMemberReview.start(
                                this@FamilyHomeActivity,
                                mFid
                            )
                        }

                        binding.micButton.drawable.isAutoMirrored = true

                        // Routes the share action, passing the same value as both the target and
                        // the extra argument.
                        binding.micButton.setOnClickListener { v: View? ->
                            ActionRouter.startTarget(
                                this@FamilyHomeActivity,
                                familyInfo.shareViewAction,
                                familyInfo.shareViewAction
                            )
                        }

                        // The settings sheet receives this response's FamilyInfo, so the exit and
                        // modify options follow the role as of this load.
                        binding.closeButton.setOnClickListener { v: View? ->
                            popBottomFamilySettingMenu(familyInfo)
                        }

                        // Opens the notice dialog, which is read-only or editable depending on the
                        // role in this response.
                        binding.infoRowThree.setOnClickListener { v: View? ->
                            popNotificationEdit(
                                familyInfo
                            )
                        }

                        // Role 0 is refused. Any other role, including null, opens the member list
                        // with the cached mineRole, or 0 when that is null.
                        binding.infoRowOne.setOnClickListener { v: View? ->
                            if (familyInfo.mineRole == null || familyInfo.mineRole != 0) {
                                ActivityFamilyMember.start(
                                    this@FamilyHomeActivity, mFid, mineRole ?: 0
                                )
                            } else {
                                ToastUtils.showResId(
                                    this@FamilyHomeActivity,
                                    StringIds.noPermissionToast
                                )
                            }
                        }
                        // Chooses the bottom UI by role. Any role other than 0, -1 and 4,
                        // including null, shows the overlay, settings and share buttons. Role 4
                        // shows the same buttons without the overlay. Roles 0 and -1 instead show
                        // the join bar. For example, role 2 takes the first branch and role -1 the
                        // last.
                        if ((familyInfo.mineRole == null || familyInfo.mineRole != 0) &&
                            (familyInfo.mineRole == null || familyInfo.mineRole != -1) &&
                            (familyInfo.mineRole == null || familyInfo.mineRole != 4)
                        ) {
                            binding.nickText.text = this.getString(StringIds.member_status_text)
                            binding.overlayFrame.visibility = View.VISIBLE
                            binding.closeButton.visibility = View.VISIBLE
                            binding.micButton.visibility = View.VISIBLE
                            binding.bottomFrame.visibility = View.GONE
                        } else if (familyInfo.mineRole != null && familyInfo.mineRole == 4) {
                            binding.nickText.text = this.getString(StringIds.member_status_text)
                            binding.overlayFrame.visibility = View.GONE
                            binding.closeButton.visibility = View.VISIBLE
                            binding.micButton.visibility = View.VISIBLE
                            binding.bottomFrame.visibility = View.GONE
                        } else {
                            binding.nickText.text = this.getString(StringIds.join_family_text)
                            binding.overlayFrame.visibility = View.GONE
                            binding.micButton.visibility = View.GONE
                            binding.closeButton.visibility = View.GONE
                            binding.bottomFrame.visibility = View.VISIBLE
                            // Locale.US keeps the level digits Western, as with the id and rank
                            // text.
                            val levelLabel = String.format(
                                Locale.US,
                                this.getString(StringIds.joinable_level_format),
                                familyInfo.joinableMembershipLevel.toString()
                            )
                            binding.plainText.text = levelLabel
                            // Sends a join request, guarded against double taps. When the request
                            // succeeds and joinMode is 1, a join-success toast is shown and the
                            // page refreshes so the member UI appears. Otherwise an
                            // application-sent toast is shown. A failure shows the server's
                            // message.
                            binding.bottomFrame.setOnClickListener { v: View? ->
                                if (!AppUtils.isDoubleClick()) {
                                    addDisposable(FamilyApiImpl.get().postFamilyApply(fid)
                                        .subscribe({ response ->
                                            if (response.isOk) {
                                                if (familyInfo.joinMode != null && familyInfo.joinMode == 1) {
                                                    ToastUtils.showResId(
                                                        this,
                                                        StringIds.joinSuccessToast
                                                    )
                                                    refresh()
                                                } else {
                                                    ToastUtils.showResId(
                                                        this,
                                                        StringIds.applySentToast
                                                    )
                                                }
                                            } else {
                                                ToastUtils.showShort(this, response.message)
                                            }
                                        }) { throwable: Throwable -> throwable.printStackTrace() })
                                }
                            }
                        }
                    } else if (familyInfoResponse != null && familyInfoResponse.code == -33) {
                        CommonDialogs.showMessageDialogFull(
                            this,
                            familyInfoResponse.message,
                            "",
                            null,
                            getString(StringIds.confirm_text),
                            getString(StringIds.cancel_text),
                            object : CommonDialogs.DialogCallback {
                                override fun confirm() {
                                    finish()
                                }

                                override fun cancel() {
                                }
                            },
                            true
                        )
                    }
                }) { throwable: Throwable -> throwable.printStackTrace() })
    }

    /**
     * Shows a bottom sheet of two text rows. Rapid repeat taps are dropped. Roles 3 and 4 get a
     * red exit option in the second row. Every other role gets the modify flow on that row and
     * keeps the row's label from the layout. The first row only closes the sheet.
     */
    private fun popBottomFamilySettingMenu(familyInfo: FamilyInfo) {
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = DialogHelper()
        val itemView = TwoTextBinding.inflate(layoutInflater)
        if ((familyInfo.mineRole != null && familyInfo.mineRole == 3) ||
            (familyInfo.mineRole != null && familyInfo.mineRole == 4)
        ) {
            itemView.textSecond.text = getString(StringIds.exit_family_text)
            itemView.textSecond.setTextColor(Color.parseColor("#ffe24545"))
            // Exit needs a confirmation. On success it shows the server message, or "Successfully"
            // when that message is empty, then closes the sheet and calls refresh so the
            // role-dependent UI reloads.
            itemView.textSecond.setOnClickListener {
                CommonDialogs.showAlertDialog(
                    this,
                    "",
                    getString(StringIds.exit_title),
                    getString(StringIds.exit_message),
                    getString(StringIds.confirm_text),
                    getString(StringIds.cancel_text),
                    ResourceIds.exitIcon,
                    object : CommonDialogs.DialogCallback {
                        override fun confirm() {
                            addDisposable(
                                FamilyApiImpl.get().exitFamily(mFid)
                                    .subscribe(
                                        { result ->
                                            if (result.isOk) {
                                                val str = result.message
                                                ToastUtils.showShort(
                                                    this@FamilyHomeActivity,
                                                    if (str.isNullOrEmpty()) "Successfully" else str
                                                )

                                                dialogHelper.dismiss()
                                                refresh()
                                            } else {
                                                ToastUtils.showShort(
                                                    this@FamilyHomeActivity,
                                                    result.message
                                                )
                                            }
                                        }
                                    ) { throwable: Throwable -> throwable.printStackTrace() })
                        }

                        override fun cancel() {
                        }
                    })
            }
        } else {
            // First fetches the "modify" configuration and then opens the edit screen with the
            // current family fields plus limits and hint texts from that configuration. If the
            // configuration is null, the sheet stays open and nothing happens.
            itemView.textSecond.setOnClickListener {
                addDisposable(FamilyApiImpl.get().beforeCreate("modify").subscribe({ result ->
                    if (result?.data != null) {
                        // The cast assumes the payload type; the null check above guarantees only
                        // that it is present.
                        val familyBeforeCreate = result.data as FamilyBeforeCreate
                        CreateFamilyActivity.modifyFamily(
                            this,
                            familyInfo.name,
                            familyInfo.familyTag?.familyIconUrl ?: "",
                            familyInfo.familyTag?.familyBgUrl ?: "",
                            familyInfo.familyTag?.familyTextColor ?: "",
                            familyInfo.notice,
                            familyBeforeCreate.tips,
                            familyInfo.avatar,
                            familyInfo.fid.toString(),
                            familyInfo.joinMode.toString(),
                            familyInfo.joinableMembershipLevel.toString(),
                            familyBeforeCreate.levelStart,
                            familyBeforeCreate.levelEnd,
                            familyBeforeCreate.avatarEditsTips,
                            familyBeforeCreate.nameEditsTips,
                            familyBeforeCreate.avatarUpdateConfirmText,
                            familyBeforeCreate.nameUpdateConfirmText,
                            familyBeforeCreate.avatarEditsNum,
                            familyBeforeCreate.nameEditsNum,
                            familyBeforeCreate.buttonDesc
                        )
                        dialogHelper.dismiss()
                    }
                }, { throwable: Throwable ->
                    throwable.printStackTrace()
                }))
            }
        }
        itemView.textFirst.setOnClickListener { v: View? -> dialogHelper.dismiss() }
        dialogHelper.showSimpleDialog(this, itemView.root, true)
    }

    /**
     * Shows the family notice. Rapid taps and a finishing activity are ignored. Any role other
     * than 1, including null, sees a read-only dialog. Role 1 gets an editor, and confirming it
     * calls refresh so the new notice is fetched.
     */
    private fun popNotificationEdit(familyInfo: FamilyInfo) {
        if (CommonUtils.isRapidClick()) {
            return
        }
        if (isFinishing) {
            return
        }

        if (familyInfo.mineRole == null || familyInfo.mineRole != 1) {
            val notice = getString(StringIds.notice_title)
            var newNotice: String? = familyInfo.notice
            if (TextUtils.isEmpty(newNotice)) {
                newNotice = null
            }
            if (newNotice == null) {
                newNotice = getString(StringIds.default_notice)
            }

            // 显示只读的公告消息对话框
            CommonDialogs.showMessageDialogFull(
                this,
                notice,
                newNotice,
                null,
                getString(StringIds.confirm_text),
                getString(StringIds.cancel_text),
                null,
                true
            )
        } else {
            // 显示可编辑的公告编辑对话框
            CommonDialogs.showAvatarEditDialog(
                this,
                mFid,
                familyInfo.notice,
                false,
                object : CommonDialogs.InputDialogCallback {
                    // Only confirm reloads the page; dismissing the editor leaves the page as it
                    // is.
                    override fun comfirm(text: String?, isChecked: Boolean) {
                        refresh()
                    }

                    override fun dismiss(text: String?, isChecked: Boolean) {}
                })
        }
    }

    /**
     * Reloads everything on the page: member rooms into the grid, the member strip, and the family
     * data through familyGet. Each call builds a new card adapter, so repeated refreshes replace
     * the card list rather than append to it.
     */
    fun refresh() {
        val cardAdapter = BaseCardAdapter()
        addDisposable(
            FamilyApiImpl.get().memberRoom(mFid)
                .subscribe({ roomResult: BasicResponse<List<RoomInfo>>? ->
                    val data = roomResult?.data
                    // A null payload changes nothing. An empty list shows the arrow icon and
                    // leaves the previous grid in place.
                    if (data != null) {
                        if (data.isNotEmpty()) {
                            val roomInfos: ArrayList<RoomInfo> = ArrayList()
                            for (i in data) {
                                // Each room is stamped with item type 106, the same value that
                                // getSpanSize tests for.
                                i.setItemType(106)
                                roomInfos.add(i)
                            }
                            cardAdapter.addCard(
                                FamilyRoomCard(
                                    roomInfos
                                )
                            )
                            // With false, existing views are not recycled first and can be reused
                            // by the new adapter.
                            binding.giftRecycler.swapAdapter(cardAdapter, false)
                            cardAdapter.notifyDataSetChanged()
                            binding.arrowIcon.visibility = View.GONE
                        } else {
                            binding.arrowIcon.visibility = View.VISIBLE
                        }
                    }
                })
        )
        // Reloads the horizontal member strip through its own adapter, separately from the room
        // request.
        mFamilyMemberAdapter?.loadMembers()
        // 获取用户信息
        val userId: String = RoomState2.getInstance().uid
        familyGet(mFid, userId);

        // The back button is rebound on every refresh, and each binding replaces the previous
        // listener.
        binding.backButton.drawable.isAutoMirrored = true
        binding.backButton.setOnClickListener { v: View? -> finish() }
    }

    /**
     * Puts the given pixel gap to the right of every item, the last one included, and leaves the
     * other sides at zero.
     */
    class HorizontalSpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Add space to the right of each item
            outRect.right = spacing
        }
    }

    /**
     * Pushes the header below the status bar and keeps the root clear of the navigation bar, which
     * onCreate's layout flags let content extend under. The casts require the header to sit in a
     * Toolbar and the root in a FrameLayout.
     */
    private fun updateContainerUi() {
        // 动态设置标题栏的 topMargin // 获取状态栏高度
        val statusHeight = SystemBarUtils.getStatusBarHeight(this)
        (binding.avatarLayout.layoutParams as Toolbar.LayoutParams).topMargin = statusHeight
        // Without a navigation bar the bottom margin is reset to 0, so a margin left from an
        // earlier resume does not persist.
        if (!SystemBarUtils.hasNavigationBar(this)) {
            val params2 =
                binding.root.layoutParams as FrameLayout.LayoutParams
            params2.bottomMargin = 0
        } else {
            val navBarHeight = SystemBarUtils.getNavigationBarHeight(this).toInt()
            val params2 =
                binding.root.layoutParams as FrameLayout.LayoutParams
            params2.bottomMargin = navBarHeight
        }
    }
}
