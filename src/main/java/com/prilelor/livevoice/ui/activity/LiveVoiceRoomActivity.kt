package com.prilelor.livevoice.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.GameSeatAdapter
import app.liveroom.mode.LeaderMicHolder
import app.liveroom.mode.MicSeatBinder
import app.adapter.MessageCardAdapter
import app.gift.MicMenuView
import app.gift.SearchListView
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.voice.Speaker
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import app.animation.RoomController
import app.event.model.RoomMessage
import app.selrilio.GiftAnimations
import app.ui.binding2.OnlineUserListBinding
import app.ui.binding2.RoomLayoutBinding
import com.prilelor.livevoice.model.voice.VoiceEngine
import com.prilelor.livevoice.net.message.BcActivityAnim
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.net.message.NtUser
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse
import com.prilelor.livevoice.net.message.NtVoiceRoomUser
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmPositionUpdate
import com.prilelor.livevoice.net.message.RmRoomInfoUpdate
import com.prilelor.livevoice.net.message.RmRoomRideUpdate
import com.prilelor.livevoice.net.message.BcMessage
import com.prilelor.livevoice.net.message.NtLuckyGiftReward
import com.prilelor.livevoice.net.message.RmGiftMessage
import com.prilelor.livevoice.net.message.RmMessageType
import com.prilelor.livevoice.net.message.RmNewGiftMessage
import com.pelvefen.masti.R
import com.prilelor.livevoice.ui.base.BaseLiveVoiceRoom
import com.prilelor.livevoice.ui.view.cinema.CinemaPlayerControls
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import chat.MessageCache
import emoji.panel.EmojiPanelFragment
import eventbus.EventBus
import eventbus.EventHandler
import kotlinx.coroutines.launch
import listener.ItemClickListener

/**
 * The normal voice room: the leader, guest and listed mic seats, the room chat, the bottom bar
 * (chat, emoji, mic, speaker), the online list and the room's queued animations. Entering,
 * leaving, taking and leaving seats, admin, kick and mute run in BaseLiveVoiceRoom and
 * BaseLiveVoiceRoomActivity; this screen shows their results. The small helpers of this screen
 * (ShowNextEnterRoomUser, SendChatAfterDelay, the gift and banner listeners) live beside it and
 * reach the members below.
 */
open class LiveVoiceRoomActivity : BaseLiveVoiceRoom(), EventHandler {

    /** The gift effect that flies to a mic seat and plays there. */
    val MIC_GIFT = 3

    lateinit var binding: RoomLayoutBinding

    var mMediaPlayer: MediaPlayer? = null
    var mScreenWidth = 0
    var mScreenHeight = 0

    // The last mic gift sent to each seat: -1 the super mic, -2 the leader, 0.. the listed seats.
    // A fly animation plays its seat effect only if it is still the newest one for that seat.
    var mSuperMicGiftId = 0
    var mLeaderMicGiftId = 0
    val mMicGiftIds = HashMap<Int, Int>()

    // Users who entered while a welcome line was showing wait here, oldest first.
    val mEnterRoomUsers = ArrayList<NtVoiceRoomUser>()
    var isDisplayWelcome = false
    var isFinishEnterRoomAnim = true
    var isFinishEnterRoomQuaratro = true
    var mCanPlayQuaratro = true

    val mActivityAnimList = ArrayList<BcActivityAnim>()
    var mIsStartActivityAnim = false

    var mHasActive = false
    var mActiveBannerHandler: Handler? = null

    /** Moves the activity banner one page on and comes back every 5 s. */
    val switchPage: Runnable = object : Runnable {
        override fun run() {
            val pager = binding.mainPager
            pager.setCurrentItem(pager.currentItem + 1, true)
            mActiveBannerHandler?.postDelayed(this, 5000)
        }
    }

    // 0 not started, 1 starting, 2 ready (YoutubeReadyListener).
    var mIsInitYoutube = 0
    var mYoutubePlayer: YouTubePlayer? = null
    var mCinemaController: CinemaPlayerControls? = null
    var mLastYoutubeEvent: RoomMessage? = null

    private val ROOM_EVENTS = setOf(1L, 2L, 7L, 10L, 12L, 30L, 31L, 32L, 33L, 45L, 46L, 79L, 89L, 99L, 100L, 111L)

    // The gift sheet's, wallet's and rewards' events (BaseLiveVoiceRoom.handleGiftEvent).
    private val GIFT_EVENTS = setOf(6L, 11L, 17L, 52L, 54L, 62L, 113L, 127L, 151L)

    private var lastReceiveMicId = 0L
    private var canUpdate = false
    private val mSoundTimer = Handler(Looper.getMainLooper())

    private val mBigGifts = ArrayList<NtGift>()
    private var isPlayingBigGift = false
    private var mOnlineDialog: DialogHelper? = null

    val micAdapter: GameSeatAdapter?
        get() = getMMicAdapter()

    // The host's seat and the second seat, shown above the listed seats when the list leaves them out.
    private val leaderSeat by lazy { LeaderMicHolder(binding.micContainer.leaderMic.root, true) }
    private val guestSeat by lazy { LeaderMicHolder(binding.micContainer.guestMic.root, true) }

    override fun asyncObserver(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        RoomManager.getInstance().setRoomType(false)
        getMMessageAdapter()?.release()
        setMMessageAdapter(null)

        super.onCreate(savedInstanceState)
        window?.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = RoomLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mScreenWidth = DensityUtils.getScreenWidth(this)
        mScreenHeight = resources.displayMetrics.heightPixels
        mActiveBannerHandler = Handler(Looper.getMainLooper())

        EventBus.getInstance().register(this)

        initMic()
        initChat()
        initBottomBar()
        initToolbar()
        mMediaPlayer = MediaPlayer().apply {
            setOnPreparedListener { it.start() }
            setOnCompletionListener {
                binding.surfaceView.visibility = View.GONE
                nextAnim()
            }
            setOnErrorListener { _, _, _ ->
                nextAnim()
                true
            }
        }
        RoomController.startForegroundService(this)
    }

    private fun initToolbar() {
        binding.toolbarBinding.backButton.setOnClickListener { onBackPressed() }
        binding.toolbarBinding.onlineLayout.setOnClickListener { popOnlineUsers() }
        binding.toolbarBinding.settingsButton.setOnClickListener {
            startActivity(Intent(this, RoomSettingsActivity::class.java).putExtra("roomId", RoomManager.getInstance().getRoom()?.id))
        }
    }

    private fun initMic() {
        val seatList = binding.micContainer.seatList
        (seatList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        seatList.setHasFixedSize(true)
        seatList.isNestedScrollingEnabled = false
        seatList.layoutManager = GridLayoutManager(this, 4)
        setMMicAdapter(GameSeatAdapter(this))
        seatList.swapAdapter(getMMicAdapter(), true)
    }

    private fun initChat() {
        setMImList(RecyclerView(this))
        setMMessageAdapter(MessageCardAdapter())
        getMMessageAdapter()?.addMessages(MessageCache.getMessages())
        val list = getMImList()!!
        list.setHasFixedSize(true)
        list.itemAnimator = null
        list.layoutManager = LinearLayoutManager(this)
        list.swapAdapter(getMMessageAdapter(), true)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling up holds the list where the user reads; reaching the last line again
                // lets new messages scroll it.
                if (dy < 0) {
                    setScroll(true)
                } else {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (last + 1 == (getMMessageAdapter()?.itemCount ?: 0)) {
                        setScroll(false)
                        binding.newMessageView.visibility = View.GONE
                    }
                }
            }
        })
        binding.chatListLayout.addView(list)
        binding.newMessageView.setOnClickListener {
            setScroll(false)
            scrollImList()
        }
        scrollImList()
    }

    private fun initBottomBar() {
        supportFragmentManager.beginTransaction()
            .add(binding.panelBinding.emojiFrame.id, EmojiPanelFragment())
            .commit()
        binding.bottomBar.chatButton.setOnClickListener { popChatBar() }
        binding.bottomBar.emojiButton.setOnClickListener { popBottomMicEmoji() }
        binding.bottomBar.micButton.setOnClickListener { switchSeatMic() }
        binding.bottomBar.voiceButton.setOnClickListener { changeLocalVoice() }
        binding.bottomBar.giftButton.setOnClickListener { openGiftPanel(it) }
        binding.panelBinding.emojiButton.setOnClickListener {
            val frame = binding.panelBinding.emojiFrame
            if (frame.visibility == View.VISIBLE) {
                frame.visibility = View.GONE
                showKeyboard(binding.panelBinding.messageInput)
            } else {
                hideKeyboard(binding.panelBinding.messageInput)
                frame.visibility = View.VISIBLE
            }
        }
        binding.panelBinding.sendButton.setOnClickListener { sendTypedMessage() }
        updateMicButtons()
    }

    /** Only a user on a seat has a mic to switch; a seat muted or locked by an admin stays so. */
    private fun switchSeatMic() {
        if (!RoomState2.getInstance().isOnMic()) {
            return
        }
        if (RoomState2.getInstance().isMicDisabled()) {
            ToastUtils.showShort(this, getString(ResourceIds3.mic_banned))
            return
        }
        if (RoomState2.getInstance().isMicLocked()) {
            return
        }
        val operation = if (mMicOpen) NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_SELF
        else NtVoiceRoomBroadcasterUpdateRequest.Operation.DISMISS_MUTE_SELF
        RoomCommandHelper.updateBroadcaster(RoomState2.getInstance().getMicPosition(), operation, false)
    }

    private fun updateMicButtons() {
        binding.bottomBar.micButton.visibility = if (RoomState2.getInstance().isOnMic()) View.VISIBLE else View.GONE
        binding.bottomBar.micButton.setImageResource(if (mMicOpen) ResourceIds.ic_mic_open else ResourceIds.ic_mic_closed)
        binding.bottomBar.voiceButton.setImageResource(if (getMVoiceOpen()) ResourceIds.ic_voice_open else ResourceIds.ic_voice_closed)
    }

    override fun changeLocalVoice() {
        super.changeLocalVoice()
        updateMicButtons()
    }

    override fun changeMic() {
        super.changeMic()
        updateMicButtons()
    }

    // ---------- chat ----------

    fun popChatBar() {
        binding.panelBinding.emojiFrame.visibility = View.GONE
        binding.bottomBar.barLayout.visibility = View.GONE
        binding.panelBinding.root.visibility = View.VISIBLE
        binding.panelBinding.messageInput.requestFocus()
        showKeyboard(binding.panelBinding.messageInput)
    }

    private fun hideChatBar() {
        hideKeyboard(binding.panelBinding.messageInput)
        binding.panelBinding.messageInput.clearFocus()
        binding.panelBinding.root.visibility = View.GONE
        lifecycleScope.launch { showBottomBarDelayed() }
    }

    private fun sendTypedMessage() {
        val text = binding.panelBinding.messageInput.text?.toString() ?: ""
        // Over 200 characters is refused before anything is sent.
        if (text.length > 200) {
            ToastUtils.showShort(this, getString(ResourceIds3.message_too_long))
            return
        }
        if (RoomState2.getInstance().isChatBanned()) {
            hideChatBar()
            ToastUtils.showShort(this, getString(ResourceIds3.chat_banned))
            return
        }
        hideChatBar()
        lifecycleScope.launch {
            sendChatAfterDelay()
            binding.panelBinding.messageInput.setText("")
        }
    }

    public override fun receiveMessage(message: RmMessage?) {
        if (message == null) return
        MessageCache.add(message)
        getMMessageAdapter()?.addMessage(message, isScroll())
        scrollImList()
    }

    private fun scrollImList() {
        val last = ((getMMessageAdapter()?.itemCount ?: 0) - 1).coerceAtLeast(0)
        if (!isScroll()) {
            getMImList()?.scrollToPosition(last)
        } else {
            binding.newMessageView.visibility = View.VISIBLE
        }
    }

    // ---------- seats and room ----------

    override fun joinRoom(response: NtVoiceRoomJoinResponse?) {
        super.joinRoom(response)
        binding.toolbarBinding.roomName.text = response?.room?.name ?: ""
        // The owner reaches the room's settings from the top bar.
        val owner = response?.room?.owner?.uid
        binding.toolbarBinding.settingsButton.visibility = if (owner != null && owner == response?.me?.user?.uid) View.VISIBLE else View.GONE
        // Position updates of the newly joined room start a new order.
        lastReceiveMicId = 0L
        updateMicList(response?.room?.positionListList, true)
        updateOwnSeats(response?.room?.positionListList)
        updateMicButtons()
        RoomCommandHelper.reportJoinRoom(response?.room?.id ?: "", response?.responseCs)
    }

    override fun updateRoomInfo(update: RmRoomInfoUpdate?) {
        val room = update?.room ?: return
        // The room as it now stands, as the join stores it: its mode numbers the seats.
        VoiceRoomState.getInstance().room = room
        VoiceRoomState.getInstance().setRoomMode(room.roomMode)
        binding.toolbarBinding.roomName.text = room.name
        updateMicList(room.positionListList, true)
        updateOwnSeats(room.positionListList)
        updateMicButtons()
        // The room settings (type 37) show its name, notice and mode as they now stand.
        EventBus.getInstance().post(RoomMessage.forSender(37L, room.desc, "", room.name, room.roomMode))
    }

    override fun updateMicInfo(update: RmPositionUpdate?) {
        if (update != null && RoomManager.getInstance().getRoom()?.id == update.roomId) {
            // An update older than the last one applied is dropped, so a late one cannot roll the seats back.
            if (lastReceiveMicId > update.id) return
            lastReceiveMicId = update.id
            updateMicList(update.positionsList, false)
            updateOwnSeats(update.positionsList)
            updateMicButtons()
        }
    }

    /** The host's seat (index 0) and the second seat (index -1), which the seat list leaves out in most room modes, each bound on its own. */
    private fun updateOwnSeats(positions: List<NtVoiceRoomPosition>?) {
        val listed = getMMicAdapter()?.getSeats() ?: return
        for (seat in positions ?: return) {
            if (listed.any { it.index == seat.index }) continue
            if (seat.index == 0) {
                MicSeatBinder.getInstance().bindSeatPosition(this, leaderSeat, seat)
            } else if (seat.index == -1) {
                binding.micContainer.guestMic.root.visibility = View.VISIBLE
                MicSeatBinder.getInstance().bindSeatPositionAlt(this, guestSeat, seat)
            }
        }
    }

    override fun showEnterAnim(update: RmRoomRideUpdate?) {
        val user = update?.roomUser ?: return
        // One welcome line shows at a time; later arrivals queue behind it.
        if (isDisplayWelcome) {
            mEnterRoomUsers.add(user)
        } else {
            showNormalEnterRoom(user)
        }
    }

    /** Shows "X entered" for 3 s, then the next queued user (ShowNextEnterRoomUser). */
    fun showNormalEnterRoom(user: NtVoiceRoomUser) {
        isDisplayWelcome = true
        val line = TextView(this)
        line.text = getString(R.string.enter_room_welcome, user.user?.name ?: "")
        binding.statusLayout.removeAllViews()
        binding.statusLayout.addView(line)
        binding.statusLayout.visibility = View.VISIBLE
        lifecycleScope.launch { showNextEnterRoomUser() }
    }

    /** Called when the entrance ride and the entrance banner have both finished. */
    fun showNextEnterRoomAnim() {
        if (!isDisplayWelcome && mEnterRoomUsers.isNotEmpty()) {
            showNormalEnterRoom(mEnterRoomUsers.removeAt(0))
        }
    }

    fun popBottomWelcome(toUid: String?, createTime: Long) {
        if (TextUtils.isEmpty(toUid) || toUid != RoomState2.getInstance().getCurrentUid()) return
        CommonUtils.logDebug("WelcomeDebug", "welcome at $createTime")
        popChatBar()
    }

    private fun popOnlineUsers() {
        val listView = OnlineUserListBinding.inflate(layoutInflater).root
        val dialog = DialogHelper()
        listView.setDismissListener { dialog.dismiss() }
        listView.setUserItemClickCallback(object : ItemClickListener {
            override fun onItemClick(data: Any?, position: Int) {
                dialog.dismiss()
                (data as? NtVoiceRoomUser)?.let { getUserInfo(it, "online_list") }
            }
        })
        setMOnLineUserView(listView)
        mOnlineDialog = dialog
        dialog.showDialogWithListener(this, listView, true) {
            setMOnLineUserView(null)
            mOnlineDialog = null
        }
    }

    fun setBannerStatus(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.rankBinding.contentLayout.visibility = visibility
        binding.rankBinding.divider.visibility = visibility
    }

    // ---------- animations ----------

    override fun showGift(gift: NtGift?, message: com.prilelor.livevoice.net.message.RmGiftMessage?) {
        if (gift == null || TextUtils.isEmpty(gift.newUrl)) return
        // One full-screen gift plays at a time; the rest wait in order.
        if (isPlayingBigGift) {
            mBigGifts.add(gift)
        } else {
            isPlayingBigGift = true
            playBigGift(gift)
        }
    }

    /** A gift given in the room shows as one chat line, as in the game room (none when the gift closes its notice). */
    override fun receiveGiftMessage(gift: NtGift?, message: RmGiftMessage?) {
        if (gift == null || message == null || message.closeNotice) return
        val line = RmNewGiftMessage.newBuilder().setFromUser(message.fromUser).addToUsers(message.toUser)
            .setNtGiftGive(gift).setGiftCount(gift.count).build()
        receiveMessage(RmMessage.newBuilder().setChannelId(RoomManager.getInstance().getRoom()?.imChannel ?: "")
            .setData(line.toByteString()).setType(RmMessageType.RM_SINGE_GIFT).build())
    }

    /** A lucky gift that won: its multiple and the diamonds paid back pop up over the room for a few seconds. */
    override fun receiveLuckyGiftReward(reward: NtLuckyGiftReward) {
        val view = app.gift.LuckyGiftView(this)
        view.showReward(reward)
        binding.contentLayout.visibility = View.VISIBLE
        binding.centerAnimView.addView(view)
        view.playEntryAnimation()
    }

    private fun playBigGift(gift: NtGift) {
        SvgaLoader.loadSvgaFromUrl(this, gift.newUrl, BigGiftSvgaLoadListener(gift, this))
    }

    /** The current full-screen gift ended (or failed): the next queued one starts. */
    fun nextAnim() {
        runOnUiThread {
            binding.sideSvgaView.visibility = View.GONE
            binding.leftAnimView.visibility = View.GONE
            if (mBigGifts.isNotEmpty()) {
                playBigGift(mBigGifts.removeAt(0))
            } else {
                isPlayingBigGift = false
            }
        }
    }

    override fun receiveActivityAnimMessage(message: BcMessage?) {
        message ?: return
        RoomCommandHelper.parseBcActivityAnim(message)?.let { startActivityAnim(it) }
    }

    /** One activity animation plays at a time; ActivityAnimCallback starts the next queued one. */
    fun startActivityAnim(anim: BcActivityAnim) {
        if (mIsStartActivityAnim) {
            mActivityAnimList.add(anim)
            return
        }
        mIsStartActivityAnim = true
        val view = binding.topSvgaView
        view.callback = ActivityAnimCallback(anim, this)
        SvgaLoader.loadSvgaFromUrl(this, anim.url, object : SvgaLoader.LoadListener {
            override fun loadFinished(videoEntity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(SVGADrawable(videoEntity, dynamicEntity))
                view.startAnimation()
            }

            override fun loadFailed() {
                view.callback?.onFinished()
            }
        })
    }

    fun showNextGlobalQuaratro() {
        mCanPlayQuaratro = true
    }

    fun showGiftComboQuaratro(gift: NtGift, fromUser: NtUser, toUser: NtUser, bgType: String?) {
        val count = binding.countFrame
        val row = LinearLayout(this)
        val text = TextView(this)
        text.text = "${fromUser.name} → ${toUser.name}  ${gift.name} "
        text.tag = bgType
        row.addView(text)
        val counter = TextView(this)
        row.addView(counter)
        count.addView(row)
        startNumbScaleAnim(counter, 1, gift.count)
        count.postDelayed({ count.removeView(row) }, 3000)
    }

    fun startScaleAnim(view: View?) {
        view ?: return
        val anim = ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 300
        view.startAnimation(anim)
    }

    /** Counts the label up from `from` to `to`, one step per 100 ms, with a small pop each step. */
    fun startNumbScaleAnim(view: TextView?, from: Int, to: Int) {
        view ?: return
        view.tag = to
        var current = from
        val step = object : Runnable {
            override fun run() {
                view.text = "x$current"
                startScaleAnim(view)
                if (current < to && !isFinishing) {
                    current++
                    view.postDelayed(this, 100)
                }
            }
        }
        view.post(step)
    }

    fun startRoomRewardAnimation(reward: Long) {
        val text = TextView(this)
        text.text = "+$reward"
        binding.contentLayout.visibility = View.VISIBLE
        binding.centerAnimView.addView(text)
        text.startAnimation(GiftAnimations.createAlphaAnimation(null, 1f, 0f, 2000))
        text.postDelayed({ RoomRewardAnimatorCallback(this).animatorEnd() }, 2000)
    }

    fun playVideoWithEvent(event: RoomMessage?) {
        mLastYoutubeEvent = event
        val player = mYoutubePlayer ?: return
        if (event == null || TextUtils.isEmpty(event.payload)) return
        player.loadVideo(event.payload, event.offset.toFloat())
    }

    /** A mic emoji plays on the sender's seat: the app's own asset when the id is known here, else its URL. */
    override fun showMicEmoji(message: com.prilelor.livevoice.net.message.RmMicEmojiMessage?) {
        val emoji = message?.micEmoji ?: return
        val seats = getMMicAdapter()?.getSeats() ?: return
        for (i in seats.indices) {
            if (seats[i].broadcaster.user.uid != message.userId) continue
            val holder = binding.micContainer.seatList.findViewHolderForAdapterPosition(i) as? app.liveroom.mode.LeaderMicHolder ?: continue
            holder.svgaView.stopAnimation()
            val name = getLocalEmojiNameById(emoji.id ?: "")
            if (!TextUtils.isEmpty(name) && checkLocalEmoji(emoji.id ?: "")) {
                SvgaLoader.loadSvgaFromAssets(this, "$name.svga", EmojiLoadFinishListener(holder.svgaView))
            } else {
                SvgaLoader.loadSvgaFromUrl(this, emoji.emojiUrl, EmojiLoadFinishListener(holder.svgaView))
            }
        }
    }

    /** Mic emojis play on the sender's seat, from the app's assets or from their URL. */
    class EmojiLoadFinishListener(private val view: SVGAImageView) : SvgaLoader.LoadListener {
        override fun loadFinished(videoEntity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity) {
            view.visibility = View.VISIBLE
            view.loops = 1
            view.setImageDrawable(SVGADrawable(videoEntity, dynamicEntity))
            view.startAnimation()
        }

        override fun loadFailed() {
            view.visibility = View.GONE
        }
    }

    override fun giftSheetViews() = BaseLiveVoiceRoom.GiftSheetViews(binding.giftSheet, binding.giftSheetLayout, binding.giftShade, binding.bottomBar.root)

    // ---------- events ----------

    override fun getSupportedEventTypes(event: Any?): Boolean {
        // 8 network state, 124 some room state changed, 44 the treasure entrance was tapped; the seat, mic, chat and room events below.
        return event is RoomMessage && (event.type == 8L || event.type == 124L || event.type == 44L || event.type in ROOM_EVENTS || event.type in GIFT_EVENTS)
    }

    override fun handleEvent(event: Any?) {
        runOnUiThread {
            if (isFinishing) return@runOnUiThread
            val info = event as RoomMessage
            when (info.type) {
                8L -> setHaveNetWork(info.networkState != 2)
                124L -> info.stateChange?.let { someStateChanged(it) }
                44L -> showTreasureBox()
                else -> handleRoomEvent(info)
            }
        }
    }

    /** The seat, mic, admin, room and chat events, handled as the game room handles them. */
    private fun handleRoomEvent(info: RoomMessage) {
        when (info.type) {
            // The seat popup an admin's tap on an empty or locked seat posts: index, state, muted.
            1L -> {
                val dialog = DialogHelper()
                dialog.showDialog(this, MicMenuView(this, info.count, info.rank, info.flag, dialog), true)
            }
            // The seat popup's invite: the users to invite onto that seat.
            10L -> {
                val dialog = DialogHelper()
                dialog.showDialog(this, SearchListView(this, info.seatIndex, dialog) { dialog.dismiss() }, true)
            }
            2L -> showSeatUserInfo(info)
            7L -> {
                @Suppress("UNCHECKED_CAST")
                for (speaker in (info.speakers ?: ArrayList<Speaker>()) as List<Speaker>) {
                    getMMicAdapter()?.updateSpeaking(speaker.speakerId)
                }
            }
            12L -> finishRoom(true)
            30L -> CommonLiveApiImpl.checkAccountState().subscribe({ result: Gson_Result<Any> ->
                if (result.code == 401) {
                    ToastUtils.showShortRes(this, ResourceIds3.account_blocked)
                    exitRoom()
                }
            }, { it.printStackTrace() })
            31L -> RoomCommandHelper.joinRoom(info.roomId, getMEnterRoomFrom(), mPushId)
            32L -> getMMicAdapter()?.let { it.notifyItemRangeChanged(0, it.itemCount) }
            33L -> getMUserInfoView()?.refresh()
            45L -> {
                val visibility = if (info.displayed) View.VISIBLE else View.GONE
                binding.bottomBar.emojiButton.visibility = visibility
                binding.bottomBar.micButton.visibility = visibility
                VoiceEngine.get().setMicStatus(if (info.displayed) VoiceEngine.get().ENABLED else VoiceEngine.get().DISABLED)
            }
            46L -> {
                val input = binding.panelBinding.messageInput
                input.text?.insert(input.selectionStart, "@")
                input.insertMention(info.user?.uid, info.user?.name)
                lifecycleScope.launch { popChatBar() }
            }
            79L -> getMUserInfoView()?.dismiss()
            89L -> showLocalImageMessage(info)
            99L -> switchMic(info.keyword)
            100L -> switchSpeaker(info.targetName)
            111L -> {
                getMMessageAdapter()?.notifyDataSetChanged()
                scrollImList()
            }
            else -> handleGiftEvent(info)
        }
    }

    override fun handleError(event: Throwable?) {}

    private var mTreasureView: app.treasure.TreasureChestView? = null

    /** The treasure box opens in a bottom dialog; it asks the server for the room's box as it opens. */
    private fun showTreasureBox() {
        val dialog = DialogHelper()
        val view = app.treasure.TreasureChestView(this, "room", dialog)
        mTreasureView = view
        dialog.showDialogWithListener(this, view, true) {
            view.stop()
            mTreasureView = null
        }
    }

    override fun treasureResponse(response: com.prilelor.livevoice.net.message.NtTreasuresResponse?) {
        response?.let { mTreasureView?.setData(it) }
    }

    // ---------- PK ----------

    /** The room's PK bar: the PK's state and both camps' scores. */
    private fun pkBar(): com.prilelor.livevoice.ui.view.gameview.pk.PKView = binding.root.findViewById(app.resources2.ResourceIds2.pkViewId)

    /** The bar shows once the room has a PK and follows its state. */
    override fun updatePkState(pkInfo: com.prilelor.livevoice.net.message.RmRoomPkStateInfo?) {
        pkBar().visibility = View.VISIBLE
        pkBar().updateState(pkInfo)
    }

    override fun updatePkScore(message: com.prilelor.livevoice.net.message.RmPkScoreUpdate?) {
        pkBar().updateScore(message)
    }

    // ---------- leaving ----------

    override fun onResume() {
        super.onResume()
        RoomController.bindActivity(this)
        if (isOnPause()) {
            RoomController.refreshAfterPause()
        }
        setOnPause(false)
        canUpdate = true
        RoomController.updateMics(this, true)
        mSoundTimer.removeCallbacks(soundRunnable)
        mSoundTimer.postDelayed(soundRunnable, 700)
    }

    /** Redraws the seats' speaking effects every 700 ms until the room pauses. */
    private val soundRunnable = object : Runnable {
        override fun run() {
            RoomController.updateMics(this@LiveVoiceRoomActivity, canUpdate)
            mSoundTimer.postDelayed(this, 700L)
        }
    }

    override fun onPause() {
        setOnPause(true)
        canUpdate = false
        mSoundTimer.removeCallbacksAndMessages(null)
        mActiveBannerHandler?.removeCallbacks(switchPage)
        super.onPause()
    }

    /** Back closes the chat bar first, then the gift sheet; otherwise it leaves the room. */
    override fun onBackPressed() {
        if (binding.panelBinding.root.visibility == View.VISIBLE) {
            hideChatBar()
            return
        }
        if (giftListPopClose()) {
            return
        }
        exitRoom()
    }

    fun finishRoom() {
        finishRoom(true)
    }

    override fun finishRoom(exitCleanup: Boolean) {
        super.finishRoom(exitCleanup)
        releaseRes()
        finish()
    }

    private fun releaseRes() {
        EventBus.getInstance().unregister(this)
        mActiveBannerHandler?.removeCallbacksAndMessages(null)
        mSoundTimer.removeCallbacksAndMessages(null)
        mOnlineDialog?.dismiss()
        mMediaPlayer?.release()
        mMediaPlayer = null
        mBigGifts.clear()
        mEnterRoomUsers.clear()
        mActivityAnimList.clear()
        binding.panelBinding.messageInput.clearMentions()
        getMImList()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        setMImList(null)
        setMMicAdapter(null)
        if (VoiceEngine.get().isLocalSilence) {
            setMVoiceOpen(true)
        }
    }
}
