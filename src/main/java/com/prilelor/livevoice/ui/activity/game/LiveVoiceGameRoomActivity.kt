/*
 * Runs a casual-game voice room screen: a web game view fills the top, and mic seats, a chat list,
 * a text and emoji input bar, gift animations and mic emojis share the space below it. onCreate
 * builds the layout, creates the game view from the intent's game id and extra, and wires each
 * panel in a fixed order. Room events come in through the event bus and the base room class
 * callbacks. They update the UI and, for mic, speaker and sound state, are also sent to the web
 * game through its JS bridge. Big gifts play one at a time from a queue, through a MediaPlayer
 * surface or the animation view, and each finish or failure starts the next one. Mic sound levels
 * are polled every 700 ms while the screen is resumed, and finishRoom releases views, listeners
 * and the game view before finishing.
 */
package com.prilelor.livevoice.ui.activity.game

import app.adapter.GameSeatAdapter
import app.adapter.MessageCardAdapter
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.selrilio.GiftAnimations
import chat.MessageCache
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.liveroom.gift.GiftInfos
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.model.voice.VoiceEngine
import com.prilelor.livevoice.model.voice.Speaker
import com.prilelor.livevoice.model.webJs.GameOperation
import com.prilelor.livevoice.net.message.CasualGameState
import com.prilelor.livevoice.net.message.NtAsset
import com.prilelor.livevoice.net.message.NtExtCasualGameStateResponse
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse
import com.prilelor.livevoice.net.message.NtExtGameResponse
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.net.message.NtItem
import com.prilelor.livevoice.net.message.NtLuckyRecharge
import com.prilelor.livevoice.net.message.NtUser
import com.prilelor.livevoice.net.message.NtUserAssetChanged
import com.prilelor.livevoice.net.message.NtVoiceRoom
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import com.prilelor.livevoice.net.message.NtVoiceRoomUser
import com.prilelor.livevoice.net.message.RmGiftMessage
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmMessageType
import com.prilelor.livevoice.net.message.RmMicEmojiMessage
import com.prilelor.livevoice.net.message.RmNewGiftMessage
import com.prilelor.livevoice.net.message.RmNewHeaderReward
import com.prilelor.livevoice.net.message.RmPositionUpdate
import com.prilelor.livevoice.net.message.RmRoomInfoUpdate
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity
import com.prilelor.livevoice.ui.base.BaseLiveVoiceRoom
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.ui.view.common.BottomSheetNoDragBehavior
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.UrlRouter
import com.prilelor.livevoice.utils.game.GameMessageCache
import com.prilelor.uikit.animplayer.util.ScaleType
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.highlightpro.util.dp
import app.ui.binding2.PageLayoutBinding
import emoji.panel.EmojiPanelFragment
import eventbus.EventBus
import eventbus.EventHandler
import game.web.GameView2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permission.PermissionRequester
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.animation.AnimListenerAdapter
import app.animation.RoomController
import room.RoomStateCache
import app.gift.GiftListView
import router.ActionRouter
import app.event.model.RoomMessage as EventInfo
import app.liveroom.mode.LeaderMicHolder
import vip.SvipDialogHelper
import java.io.File
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements EventHandler so the shared EventBus can offer it EventInfo events:
 * getSupportedEventTypes filters them and handleEvent dispatches them on the UI thread. It
 * registers in onCreate and unregisters in releaseRes.
 */
open class LiveVoiceGameRoomActivity  : BaseLiveVoiceRoom(), EventHandler {

    /**
     * newEffect values this screen animates: BIG_GIFT plays through the animation view `first`,
     * NORMAL_MP4_GIFT through mMediaPlayer on the surface view.
     */
    private val BIG_GIFT = 2
    private val NORMAL_MP4_GIFT = 5
    /**
     * Created once in initAnimView and reused for every MP4 gift through reset and setDataSource;
     * released and nulled in onDestroy.
     */
    var mMediaPlayer: MediaPlayer? = null
    /**
     * FIFO of big gifts waiting for the current animation to end; showGift appends and
     * nextAnimOnUi takes from the front.
     */
    private val mBigGift = ArrayList<NtGift>()
    private val MAX_BIG_GIFT = 20

    /**
     * Root view height in pixels, captured at the first global layout that reports a height; 0
     * until then, which tells getSocialGameInfo to leave the sizing to the layout listener.
     */
    private var mViewHeight:Int = 0
    /**
     * Game area height in pixels, computed in getSocialGameInfo as screen width times the aspect
     * rate; 0 when no rate was given.
     */
    private var mGameHeight:Int = 0
    /**
     * Set from the game info's showMic; displayRoomController reads it to decide whether the seat
     * overlay appears.
     */
    private var mShowMic:Boolean = false
    /**
     * True between onResume and onPause; passed to RoomController.updateMics on every sound tick.
     * It is volatile because it is read from the handler callback.
     */
    @Volatile
    private var canUpdate = false
    /**
     * True while a big gift of either kind is playing; while it is set, new big gifts go into
     * mBigGift instead of starting at once.
     */
    private var isPlaySvgaGift = false

    /**
     * Last mic state and uid sent to the game on the per-event path, so an identical repeat is not
     * sent again. They start at -1 and null, so the first event is forwarded unless it carries
     * those same values.
     */
    private var mLastH5MicStates:Int? = -1
    private var mLastH5SpeakerStates:Int? = -1
    private var mLastH5MicUid:String? = null
    private var mLastH5SpeakerUid:String? = null
    /**
     * Id of the newest position update applied; updateMicInfo drops updates with a smaller id, and
     * joinRoom resets it to 0.
     */
    private var lastReceiveMicId: Long = 0
    lateinit var binding: PageLayoutBinding

    override fun asyncObserver():Boolean {
        return false
    }

    /**
     * Coroutine that reveals the loading view after 800 ms; cancelled once game info arrives, so a
     * fast load never shows it.
     */
    private var mLoadingHandler: Job? = null

    private var mGameId: String? = null


    /**
     * Assigned in onCreate; event handlers, mic sync and releaseRes all use it, so none of them
     * may run before onCreate.
     */
    private lateinit var mGameView: GameView2

    /**
     * Handler that drives the mic sound loop; micSoundTimer replaces it on each resume.
     */
    private var mSoundTimer: Handler? = null

    /**
     * Listener for the animation view: on failure and on completion it clears the view's resource
     * on the UI thread and moves on to the next queued gift, so a failed animation does not block
     * the queue.
     */
    private val mSelriLioListener = object : AnimListenerAdapter() {

        override fun onFailed(errorType: Int, errorMsg: String?) {
            runOnUiThread {
                binding.first.setFetchResource(null)
            }
            CommonUtils.logDebug("DownloadDebug", "ErrorType : " + errorType + "  ErrorMsg : " + errorMsg)
            nextAnim()
        }

        override fun onVideoComplete() {
            CommonUtils.logDebug("DownloadDebug", "onVideoComplete")
            runOnUiThread {
                binding.first.setFetchResource(null)

            }
            nextAnim()
        }

    }

    /**
     * The order matters: the room type is set and the old message adapter is dropped before
     * super.onCreate, and binding is inflated before anything that touches it.
     */
    override fun onCreate(mBundle: Bundle?) {

        // Set before super.onCreate so the base class setup already sees this room type.
        RoomManager.getInstance().setRoomType(true)

        // Releases and clears any message adapter the base holds; initChat installs a fresh
        // MessageCardAdapter later.
        getMMessageAdapter()?.release()
        this.setMMessageAdapter(null)

        super.onCreate(mBundle)
        var window = this.window
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // binding is lateinit and every later init step and listener reads it, so it must be
        // inflated and set as content first.
        this.binding = PageLayoutBinding.inflate(this.layoutInflater)
        this.setContentView(binding.root)

        // Records the root height once and, if game info has already arrived, gives relativeB the
        // rest of the screen minus 60dp. For example, a root of 2000px, a game of 810px and 60dp
        // at density 3 (180px) give 1010px. The listener stays attached, but after the first
        // capture it does nothing.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (mViewHeight == 0) {
                    mViewHeight = binding.root.height
                    if (mGameHeight != 0) {
                        // mGameHeight is already in pixels
                        binding.relativeB.layoutParams.height = mViewHeight -
                                mGameHeight -
                                60.dp
                    }
                }
            }
        })

        // Registers before the game view and panels exist; handleEvent runs on the UI thread, so
        // it still sees them after onCreate completes.
        EventBus.getInstance().register(this)

        RoomManager.getInstance().setCanOpenLive(false)
        RoomManager.getInstance().setCanOpenMessage(false)

        // Both extras may be null and are passed to GameView2 as they are; mGameId is also
        // reported in exitGameRoom, where null becomes "".
        mGameId = this.intent.getStringExtra("gameId")
        var mGameExtra = this.intent.getStringExtra("ext")

        mGameView = GameView2(this, mGameId, mGameExtra, object : GameView2.GameEventListener {
            // Game info has arrived: stops the delayed loading reveal and hides the loading view
            // if it was already shown.
            override fun onGettingGameInfo() {
                mLoadingHandler?.cancel()
                mLoadingHandler = null

                binding.relativeC.visibility = View.GONE
            }

            // A close request from the game page takes the same exit path as the back button.
            override fun onClosePage() {
                exitGameRoom()
            }
        })
        binding.frameA.addView(mGameView)

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // The loading view only appears if 800 ms pass before onGettingGameInfo cancels this job.
        mLoadingHandler = lifecycleScope.launch {
            delay(800)
            binding.relativeC.visibility = View.VISIBLE
        }

        // initBottomBar runs first because it attaches the input watchers and the emoji fragment
        // that the chat and mic handlers rely on.
        initBottomBar()
        initMic()
        initChat()
        initImChat()
        initGift()

        initAnimView()
        initMicEmoji()
    }

    private fun initMic() {
        initNormalMic()
    }


    /**
     * Turns off change animations and sets their duration to 0, so frequent seat refreshes such as
     * speaking updates redraw in place without a crossfade. The casts assume the list uses a
     * SimpleItemAnimator.
     */
    private fun initNormalMic() {
        val animator1 = binding.overlay.seatList.itemAnimator
        (animator1 as SimpleItemAnimator).supportsChangeAnimations = false

        binding.overlay.seatList.setHasFixedSize(true)
        binding.overlay.seatList.isNestedScrollingEnabled = false

        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        binding.overlay.seatList.layoutManager = linearLayoutManager

        val animator2 = binding.overlay.seatList.itemAnimator
        (animator2 as SimpleItemAnimator).setChangeDuration(0)

        // The base class owns the seat adapter; this screen installs a GameSeatAdapter, and
        // micAdapter and the event handlers read it back.
        setMMicAdapter(GameSeatAdapter(this))

        // swapAdapter with true removes and recycles any views left from a previous adapter.
        binding.overlay.seatList.swapAdapter(getMMicAdapter(), true)
    }

    /**
     * Read only by initImChat to show or hide the message icon.
     */
    private var showMessageIcon = true

    private fun initImChat() {
        if (showMessageIcon) {
            binding.viewD.messageIcon.visibility = View.VISIBLE
        } else {
            binding.viewD.messageIcon.visibility = View.GONE
        }

        // The message entrance opens the message list through ActionRouter and reports a usage
        // event.
        val view1 = this.findViewById<View>(ResourceIds2.message_entrance)
        view1.setOnClickListener { view ->
            ActionRouter.open(view.context,"app://action/com.pelvefen.masti.MessageList","app://action/com.pelvefen.masti.MessageList")
            UsageApiImpl.get().report(this, "event_chat_entrance_click", "")
        }

        // Seeds the badge with the current unread count; later counts arrive through event 55.
        updateMessageCount(CommonUtils.getUnreadCount())
    }

    private fun initMicEmoji() {
        binding.viewD.emojiView?.setOnClickListener {
            popBottomMicEmoji()
        }
    }

    /**
     * Read-only public access to the seat adapter held by the base class; null after releaseRes.
     */
    val micAdapter: GameSeatAdapter?
        get() = getMMicAdapter()

    /**
     * Builds a new message RecyclerView, gives it to the base through setMImList, fills it from
     * MessageCache and attaches it to chatListLayout; imBigShow later moves the same view between
     * containers.
     */
    private fun initChat() {
        this.setMImList(RecyclerView(this))

        binding.newMessageView?.setOnClickListener {
            this.initChatScrollToBottom()
        }

        this.setMMessageAdapter(MessageCardAdapter())
        // Replays cached messages; addChatItem writes to MessageCache even when no adapter exists,
        // so messages received earlier still appear.
        this.getMMessageAdapter()?.addMessages(MessageCache.getMessages())

        this.getMImList()?.setHasFixedSize(true)
        this.getMImList()?.setNestedScrollingEnabled(false)

        // The durations are set and then the animator is removed entirely, so list updates appear
        // without animation.
        this.getMImList()?.itemAnimator?.setChangeDuration(0)
        this.getMImList()?.itemAnimator?.setMoveDuration(0)
        this.getMImList()?.itemAnimator?.setAddDuration(0)
        this.getMImList()?.setItemAnimator(null)

        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.getMImList()?.layoutManager = layoutManager

        this.getMImList()?.swapAdapter(this.getMMessageAdapter(), true)

        // Scrolling up (dy < 0) marks the user as reading history, so new messages show the
        // new-message tip instead of jumping. Scrolling down to the last item clears that mark and
        // hides the tip; with 10 items, a last visible position of 9 gives 9 + 1 == 10.
        this.getMImList()?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(mRecyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(mRecyclerView, dx, dy)
                if (dy < 0) {
                    CommonUtils.logDebug("ScrollDebug", "Scroll true")
                    setScroll(true)
                } else if (getMMessageAdapter() != null) {
                    var mLayoutManager: LinearLayoutManager =
                        getMImList()?.layoutManager as LinearLayoutManager
                    var lastVisiblePosition: Int =
                        mLayoutManager.findLastVisibleItemPosition()
                    var mAdapter: BaseCardAdapter? = getMMessageAdapter()
                    if (mAdapter != null) {
                        if (lastVisiblePosition + 1 == mAdapter.itemCount) {
                            //变为正常显示
                            setScroll(false)
                            binding.newMessageView?.visibility = View.GONE
                        }
                    }
                }
            }
        })

        // Jumps to the last item; an empty list yields position 0.
        if (this.getMMessageAdapter() != null) {
            var itemCount: Int = this.getMMessageAdapter()?.itemCount ?: 0
            if (itemCount > 0) {
                itemCount -= 1
            }
            CommonUtils.logTrace("Smooth position : "+itemCount)
            this.getMImList()?.scrollToPosition(itemCount)
        }

        // A view can have only one parent and addView throws otherwise, so the list is detached
        // from any previous container first.
        if (this.getMImList()?.getParent() != null) {
            ((this.getMImList()?.getParent()) as ViewGroup).removeView(this.getMImList())
        }
        binding.chatListLayout.addView(this.getMImList())
        // imageThird toggles the enlarged chat; tapping frameC, the backdrop shown while enlarged,
        // collapses it.
        binding.imageThird.setOnClickListener {
            this.initChatToggleBig()
        }
        binding.frameC.setOnClickListener {
            this.imBigShow(false)
        }
    }

    /**
     * Triggered by the new-message tip: resets the reading-history mark and jumps straight to the
     * last item.
     */
    private fun initChatScrollToBottom() {
        this.setScroll(false)
        if (this.getMMessageAdapter() != null) {
            var itemCount: Int = this.getMMessageAdapter()?.itemCount ?: 0
            if (itemCount > 0) {
                itemCount -= 1
            }
            CommonUtils.logTrace("Smooth position : "+itemCount)
            if (!this.isScroll()) {
                this.getMImList()?.scrollToPosition(itemCount)
            }
        }
    }

    /**
     * Expands when frameB is currently GONE and collapses otherwise.
     */
    private fun initChatToggleBig() {
        this.imBigShow(binding.frameB.getVisibility() == View.GONE)
    }

    /**
     * Moves the single chat list between the normal container and the enlarged frameB, reports the
     * choice, and swaps the toggle icon. Fast repeated clicks are ignored before anything is
     * detached, so the list is never left without a parent.
     */
    private fun imBigShow(isBigShow: Boolean) {
        if (CommonUtils.isFastClick()) {
            return
        }
        if (this.getMImList()?.getParent() != null) {
            ((this.getMImList()?.getParent()) as ViewGroup).removeView(this.getMImList())
        }

        var map = HashMap<String?, Any?>()
        map["showBig"] = isBigShow.toString()
        UsageApiImpl.get().report(this, "event_room_game_mode_im_show_click", Gson().toJson(map))
        if (isBigShow) {

            binding.imageThird.setImageResource(ResourceIds.chat_collapse)
            // The game's sideways slide is turned off while the chat is enlarged; collapsing hands
            // it back to RoomController.updateHorizontalSlide.
            binding.scrollContainer.setOpenHorizontalSlide(false)

            binding.frameB.visibility = View.VISIBLE
            binding.frameB.addView(this.getMImList())
            binding.frameC.visibility = View.VISIBLE
        } else {

            binding.imageThird.setImageResource(ResourceIds.chat_expand)

            binding.chatListLayout.addView(this.getMImList())
            binding.frameB.visibility = View.GONE

            RoomController.updateHorizontalSlide(binding.scrollContainer)

            binding.frameC.visibility = View.GONE
        }
        //刷新
        lifecycleScope.launch {
            // After the move, scrolls to the last item, or shows the new-message tip if the user
            // was reading history.
            this@LiveVoiceGameRoomActivity.scrollImList(false)
        }
    }


    /**
     * Adds the emoji panel fragment into frameX and wires the input bar, the bottom buttons and
     * the send enablement.
     */
    private fun initBottomBar() {
        val emojiFragment = EmojiPanelFragment.newInstance("1", null, null)
        val f = this.supportFragmentManager.beginTransaction()
        f.add(binding.messageInputLayout.frameX.getId(), emojiFragment)
        f.commit()

        binding.messageInputLayout.emojiButton.setOnClickListener {
            this.initBottomBarEmoji()
        }
        binding.messageInputLayout.pickImageButton.setOnClickListener {
            this.initBottomBarPickImage()
        }
        binding.viewD.chatButton.setOnClickListener {
            popChatBar()
        }
        binding.roomInfoView.setOnClickListener {
            this.hideChatBar()
        }
        binding.messageInputLayout.enter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Trims characters with code 32 or below from both ends by hand, moving startIndex
            // forward and then endIndex back, and enables send only if something remains. "  hi "
            // leaves startIndex 2 and endIndex 3, giving "hi" and send enabled. "   " pushes
            // startIndex to 3, past endIndex 2, so the slice is empty. An empty string skips the
            // loop and slices (0, 0).
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val msg = s.toString()
                var len = msg.length
                var startIndex = 0
                var endIndex = len - 1
                var isCode = false

                // 去掉字符串中的头部和尾部空字符
                while (startIndex <= endIndex) {
                    // 判断是否存在非空字符，如果不存在，startIndex一直自增，直到出现非空字符或者大于endIndex的情况
                    // 判断是否存在非空字符，如果不存在，endIndex一直自减，直到出现非空字符或者小于startIndex的情况
                    val c = msg[if (!isCode) startIndex else endIndex]
                    // Code 32 or below counts as blank, covering the space and all ASCII control
                    // characters.
                    val isSpaceChar = c.code <= 32
                    if (!isCode) {
                        if (!isSpaceChar) {
                            isCode = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!isSpaceChar) {
                            break
                        } else {
                            endIndex--
                        }
                    }
                }
                // Both the background and the listener are swapped, so a disabled send button also
                // ignores clicks.
                if (!TextUtils.isEmpty(msg.subSequence(startIndex, endIndex + 1).toString())) {
                    binding.messageInputLayout.send.setBackgroundResource(ResourceIds.send_enabled_bg)
                    binding.messageInputLayout.send.setOnClickListener(sendClickListener)
                } else {
                    binding.messageInputLayout.send.setBackgroundResource(ResourceIds.send_disabled_bg)
                    binding.messageInputLayout.send.setOnClickListener(null)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Focusing the text field hides the emoji panel so the keyboard and the panel do not show
        // together.
        binding.messageInputLayout.enter.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.messageInputLayout.frameX.visibility = View.GONE
            }
        }

        // Send starts with no listener; the text watcher attaches one once there is non-blank
        // text.
        binding.messageInputLayout.send.setOnClickListener(null)

        binding.viewD.micButton.setOnClickListener {
            this.initBottomBarMic()
        }
        binding.viewD.voiceButton.setOnClickListener {
            this.initBottomBarVoice()
        }

        // When the voice engine is already silenced on entry, mVoiceOpen is set true and
        // changeLocalVoice is run, and the voice button icon then follows getMVoiceOpen.
        if (VoiceEngine.get().isLocalSilence) {
            this.setMVoiceOpen(true)
            this.changeLocalVoice()
        }

    }

    /**
     * Checks run in this order: usage report, room entry check, length limit, chat ban. If all
     * pass, the bar is hidden and sendClickDelayed runs in a lifecycle coroutine. A message of 201
     * characters is rejected and one of 200 passes.
     */
    private var sendClickListener: View.OnClickListener = View.OnClickListener {
        UsageApiImpl.get().report(this, "event_talk_send_click", "")
        if (!RoomController.canEnterRoom(this@LiveVoiceGameRoomActivity)) {
            return@OnClickListener
        }
        var msg = binding.messageInputLayout.enter?.text?.toString()

        var length = 0
        if (msg != null) {
            length = msg.length
        }
        if (length > 200) {
            ToastUtils.showShort(this@LiveVoiceGameRoomActivity,this.getString(ResourceIds3.message_too_long))
            return@OnClickListener
        }

        // The ban only stops the send while the input bar is visible; in that case the bar is
        // hidden and a toast is shown.
        if (RoomState2.getInstance().isChatBanned()) {
            if (binding.messageInputLayout.root.visibility == View.VISIBLE) {
                hideChatBar()
                ToastUtils.showShort(this@LiveVoiceGameRoomActivity,this.getString(ResourceIds3.chat_banned))
                return@OnClickListener
            }
        }
        hideChatBar()
        this.lifecycleScope.launch {
            sendClickDelayed()
        }.start()
    }

    /**
     * Toggles between the emoji panel and the keyboard: opening the panel hides the keyboard and
     * clears focus, and closing it refocuses the field. The button icon shows the mode the next
     * tap switches to.
     */
    private fun initBottomBarEmoji() {
        if (!RoomController.canEnterRoom(this@LiveVoiceGameRoomActivity)) {
            return
        }

        if (binding.messageInputLayout.frameX.visibility == View.GONE) {
            hideKeyboard(binding.messageInputLayout.enter)
            binding.messageInputLayout.enter.clearFocus()
            lifecycleScope.launch {
                binding.messageInputLayout.frameX.visibility = View.VISIBLE
            }.start()
            ImageLoader.loadResource(this, ResourceIds.ic_keyboard, binding.messageInputLayout.emojiButton)
        } else {
            binding.messageInputLayout.enter.requestFocus()
            binding.messageInputLayout.frameX.visibility = View.GONE
            showKeyboard(binding.messageInputLayout.enter)
            ImageLoader.loadResource(this, ResourceIds.ic_emoji, binding.messageInputLayout.emojiButton)
        }
    }

    /**
     * With no current user the SVIP dialog is shown. Otherwise the picker is blocked only when
     * both limits and newSvipLimits exist and both forbid image messages; if either is absent or
     * allows it, the user goes on to the permission request.
     */
    private fun initBottomBarPickImage() {
        if (!RoomController.canEnterRoom(this@LiveVoiceGameRoomActivity)) {
            return
        }

        if (RoomState2.getInstance().getCurrentUser() != null) {
            if (RoomState2.getInstance().getCurrentUser()?.user?.limits != null &&
                !RoomState2.getInstance().getCurrentUser()!!.user!!.limits!!.canSendImageMsg
            ) {
                if (RoomState2.getInstance().getCurrentUser()?.user?.newSvipLimits != null &&
                    !RoomState2.getInstance().getCurrentUser()!!.user!!.newSvipLimits!!.canSendImageMsg
                ) {
                    SvipDialogHelper().show(this, "53")
                    return
                }
            }

            try {
                var api = PermissionRequester(this)
                // The permission name depends on AppUtils.isTiramisuOrAbove: READ_MEDIA_IMAGES
                // when it is true, READ_EXTERNAL_STORAGE otherwise. A denial does nothing, and an
                // error shows a toast.
                api.request(if (AppUtils.isTiramisuOrAbove()) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe({
                        if (it) {
                            hideChatBar()
                            var intent = Intent(Intent.ACTION_PICK)
                            intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*"
                            )

                            try {
                                startActivityForResult(intent, CHOOSE_PICK_REQUEST_CODE)
                            } catch (ex: ActivityNotFoundException) {
                                intent = Intent(Intent.ACTION_GET_CONTENT)
                                intent.type = "image/*"

                                try {
                                    startActivityForResult(intent, CHOOSE_PICK_REQUEST_CODE)
                                } catch (exc: ActivityNotFoundException) {
                                }
                            }
                        }
                    }, {
                        ToastUtils.showShort(this@LiveVoiceGameRoomActivity,"No Permission")})
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            SvipDialogHelper().show(this, "53")
        }
    }

    /**
     * Hides the keyboard and input bar and brings back the bottom button bar. When the emoji panel
     * was open, the bar fades out over 150 ms before going GONE; otherwise it goes at once.
     * roomInfoView, the tap-to-dismiss overlay, is hidden too.
     */
    private fun hideChatBar() {
        hideKeyboard(binding.messageInputLayout.enter)
        binding.messageInputLayout.enter?.clearFocus()
        binding.viewD.root.visibility = View.VISIBLE
        if (binding.messageInputLayout.frameX.visibility == View.VISIBLE) {
            binding.messageInputLayout.root.startAnimation(
                GiftAnimations.createAlphaAnimation(object :
                    Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        binding.messageInputLayout.root.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                }, 1.0f, 0f, 150)
            )
        } else {
            binding.messageInputLayout.root.visibility = View.GONE
        }

        binding.roomInfoView?.visibility = View.GONE
    }

    /**
     * Reverse of hideChatBar: closes the emoji panel and resets its icon, swaps the bottom bar for
     * the input bar, shows roomInfoView as a tap-to-dismiss layer, and focuses the field with the
     * keyboard.
     */
    fun popChatBar() {
        UsageApiImpl.get().report(this, "event_talk_entrance_click", "")
        if (!RoomController.canEnterRoom(this)) {
            return
        }
        binding.messageInputLayout.frameX.visibility = View.GONE
        ImageLoader.loadResource(this, ResourceIds.ic_emoji, binding.messageInputLayout.emojiButton)
        binding.viewD.root.visibility = View.GONE
        binding.roomInfoView.visibility = View.VISIBLE
        binding.messageInputLayout.root.visibility = View.VISIBLE
        binding.messageInputLayout.enter.requestFocus()
        showKeyboard(binding.messageInputLayout.enter)
    }

    /**
     * Only users on a mic get anything: a disabled mic shows a toast, a locked mic is ignored
     * silently, and otherwise a mute or unmute request is sent for the user's seat according to
     * mMicOpen. No local mic state changes here.
     */
    private fun initBottomBarMic() {
        if (RoomState2.getInstance().isOnMic()) {
            CommonUtils.logTrace("On MIC : "+RoomState2.getInstance().isOnMic()+"    Owner : "+RoomState2.getInstance().isOwner())
            if (RoomState2.getInstance().isMicDisabled()) {
                ToastUtils.showShort(this@LiveVoiceGameRoomActivity,this.getString(ResourceIds3.mic_banned))
                return
            }
            if (RoomState2.getInstance().isMicLocked()) {
                return
            }
            var status = if (this.mMicOpen) {
                NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_SELF
            } else {
                NtVoiceRoomBroadcasterUpdateRequest.Operation.DISMISS_MUTE_SELF
            }
            RoomCommandHelper.updateBroadcaster(
                RoomState2.getInstance().getMicPosition(),
                status, false
            )
        }
    }

    private fun initBottomBarVoice() {
        this.changeLocalVoice()
    }

    /**
     * Runs the base toggle, then sets the voice button icon from the resulting getMVoiceOpen.
     */
    override fun changeLocalVoice() {
        super.changeLocalVoice()
        if (this.getMVoiceOpen()) {
            binding.viewD.voiceButton.setImageResource(ResourceIds.ic_voice_open)
        } else {
            binding.viewD.voiceButton.setImageResource(ResourceIds.ic_voice_closed)
        }
    }

    /**
     * After the base change, the mic icon follows mMicOpen, and an event carrying 1 or 0 and the
     * current uid is posted on the bus.
     */
    override fun changeMic() {
        super.changeMic()
        if (mMicOpen) {

            binding.viewD.micButton.setImageResource(ResourceIds.ic_mic_open)
        } else {

            binding.viewD.micButton.setImageResource(ResourceIds.ic_mic_closed)
        }
        EventBus.getInstance().post(
            EventInfo.forIndexedLabel(if (mMicOpen) 1 else 0,
                RoomState2.getInstance().getCurrentUid())
        )
    }

    /**
     * Opening the mic first requests RECORD_AUDIO. If the permission was not held before the
     * request, audio is disabled and re-enabled after the grant before changeMic runs. On denial,
     * mMicOpen is set true so changeMic runs from the open state. Closing calls changeMic
     * directly.
     */
    override fun changeMicState() {
        if (!mMicOpen) {
            try {
                var api = PermissionRequester(this)
                var check = checkPermission(this, Manifest.permission.RECORD_AUDIO)
                api.request(Manifest.permission.RECORD_AUDIO).subscribe({
                    if (it) {
                        if (!check) {
                            VoiceEngine.get().disableAudio()
                            VoiceEngine.get().enableAudio()
                        }
                        changeMic()
                    } else {
                        ToastUtils.showShort(this@LiveVoiceGameRoomActivity,getString(ResourceIds3.no_mic_permission))
                        mMicOpen = true
                        changeMic()
                    }
                }, {
                    ToastUtils.showShort(this@LiveVoiceGameRoomActivity,getString(ResourceIds3.no_mic_permission))
                }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            changeMic()
        }
    }

    /**
     * Stops the sound loop and blocks mic updates; removeCallbacksAndMessages(null) clears every
     * pending tick on the handler.
     */
    override fun onPause() {
        setOnPause(true)
        canUpdate = false
        mSoundTimer?.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * Releases the player before the base teardown; a gift callback that arrives afterwards finds
     * mMediaPlayer null and its safe calls do nothing.
     */
    override fun onDestroy() {
        mMediaPlayer?.release()
        mMediaPlayer = null
        super.onDestroy()
    }


    /**
     * Removes the pending tick from the old handler before replacing it, so only one 700 ms loop
     * runs after repeated resumes. The no-argument Handler binds to the calling thread's looper,
     * which is the main thread here.
     */
    private fun micSoundTimer() {
        mSoundTimer?.removeCallbacks(soundRunnable)
        mSoundTimer = null
        mSoundTimer = Handler()

        mSoundTimer?.postDelayed(soundRunnable, 700)
    }

    /**
     * Each tick passes canUpdate to RoomController.updateMics and then re-posts itself on the
     * current mSoundTimer 700 ms later.
     */
    private val soundRunnable = object: Runnable {
        override fun run() {
            RoomController.updateMics(this@LiveVoiceGameRoomActivity, canUpdate)
            mSoundTimer?.postDelayed(this, 700L)
        }
    }

    /**
     * Binds this activity to RoomController and asks it to refresh only when coming back from a
     * pause, then restarts the sound loop and reapplies the container layout.
     */
    override fun onResume() {
        super.onResume()

        RoomController.bindActivity(this@LiveVoiceGameRoomActivity)
        if (isOnPause()) {
            RoomController.refreshAfterPause()
        }
        setOnPause(false)
        canUpdate = true

        micSoundTimer()
        lifecycleScope.launch {
            updateContainerUi()
        }.start()
    }

    /**
     * Applies fixed spacing: frameB gets 10dp top, 88dp end and 52dp bottom padding, relativeB a
     * 52dp bottom margin, and the other panels zero margins.
     */
    private fun updateContainerUi() {
        CommonUtils.logTrace("updateContainerUi")
        binding.frameB.setPaddingRelative(0, 10.dp, 88.dp, 52.dp)
        (binding.relativeB.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 52.dp)
        (binding.relativeA.layoutParams as RelativeLayout.LayoutParams).setMargins(0,0,0,0)
        (binding.topLayout.root.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
        (binding.viewD.root.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
        (binding.viewA.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
    }

    /**
     * Back closes, in order, the input bar, then an open gift list, and only then starts leaving
     * the game.
     */
    override fun onBackPressed() {
        if (binding.messageInputLayout.root.visibility == View.VISIBLE) {
            hideChatBar()
            return
        }
        if (giftListPopClose()) {
            return
        }
        exitGameRoom()
    }

    /**
     * Reports the exit with platform, room id if any, game id and game state. While the game is
     * PLAYING_SATE a dialog asks first, and only its cancel callback leaves; confirm just closes
     * it. leaveGame is always sent, and exitRoom runs at once only when there is no network.
     */
    private fun exitGameRoom() {
        var map = HashMap<String?, Any?>()
        map["platform"] = "Android"
        if (RoomManager.getInstance().getRoom() != null) {
            map["roomId"] = RoomManager.getInstance().getRoom().id
        }
        map["gameId"] = mGameId ?: ""
        map["state"] = RoomManager.getInstance().getCasualGameState()
        UsageApiImpl.get().report(this,"event_game_exit_button", Gson().toJson(map))

        if (RoomManager.getInstance().getCasualGameState() == CasualGameState.PLAYING_SATE) {
            DialogHelper.showNoticeDialog(
                this@LiveVoiceGameRoomActivity,
                this.getString(ResourceIds3.exit_game_title),
                "",
                this.getString(ResourceIds3.exit_game_left),
                this.getString(ResourceIds3.exit_game_right),
                object : CommonDialogs.ConfirmCancelCallback {
                    override fun confirm() {
                    }

                    override fun cancel() {
                        RoomCommandHelper.leaveGame()
                        if (!getHaveNetWork()) {
                            exitRoom()
                        }
                    }
                })
        } else {
            RoomCommandHelper.leaveGame()
            if (!getHaveNetWork()) {
                exitRoom()
            }
        }
    }



    /**
     * Redraws the whole message list, then follows the newest item unless the user is reading
     * history, in which case the new-message tip appears.
     */
    private fun refreshMessageList() {
        if (getMMessageAdapter() != null) {
            getMMessageAdapter()!!.notifyDataSetChanged()
            var itemCount = getMMessageAdapter()!!.itemCount
            if (itemCount > 0) {
                itemCount -= 1
            }
            if (!isScroll()) {
                getMImList()?.smoothScrollToPosition(itemCount)
            } else {
                binding.newMessageView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shared end-of-list step: with 5 items it targets position 4, with 0 items position 0; it
     * scrolls smoothly or instantly, or shows the new-message tip while the user is reading
     * history.
     */
    private fun scrollImList(isSmooth: Boolean) {
        var itemCount: Int = getMMessageAdapter()?.itemCount ?: 0
        if (itemCount > 0) {
            itemCount -= 1
        }
        CommonUtils.logTrace("Smooth position : "+itemCount)
        if (!isScroll()) {
            if (isSmooth) {
                getMImList()?.smoothScrollToPosition(itemCount)
            } else {
                getMImList()?.scrollToPosition(itemCount)
            }
        } else {
            binding.newMessageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Null messages are ignored.
     */
    public override fun receiveMessage(message: RmMessage?) {
        addChatItem(message ?: return)
    }

    /**
     * The cache is written even without an adapter, so a later initChat can replay the message.
     */
    private fun addChatItem(message: RmMessage) {
        MessageCache.add(message)
        if (getMMessageAdapter() != null) {
            getMMessageAdapter()?.addMessage(message, isScroll())
            scrollImList(false)
        }
    }

    /**
     * Messages flagged closeNotice are not shown. Otherwise the sender, receiver, gift and count
     * are wrapped in GiftInfos and shown at once as a single-gift chat line.
     */
    override fun receiveGiftMessage(gift: NtGift?, message: RmGiftMessage?) {
        if (message != null && message.closeNotice) {
            return
        }
        var mGIfts = GiftInfos()
        mGIfts.setFromUser(message!!.fromUser)
        mGIfts.addToUser(message.toUser)
        mGIfts.setGiftCounts(gift!!.count)
        mGIfts.setGift(gift)
        mGIfts.setLastReceiveTime(System.currentTimeMillis())
        showNewSingleGiftMessage(mGIfts)
    }

    /**
     * Shows the gift group stored under key as one chat line, then removes the key whether or not
     * it was present.
     */
    fun showNewGiftMessage(key: String?) {
        var tmpInfos = giftInfosMap[key]
        if (tmpInfos != null) {
            var mMessage = RmNewGiftMessage.newBuilder()
                .setFromUser(tmpInfos.getFromUser())
                .addAllToUsers(tmpInfos.getToUsers())
                .setNtGiftGive(tmpInfos.getGift())
                .setGiftCount(tmpInfos.getGiftCounts())
                .build()
            // The gift payload is serialized with toByteString into an RmMessage of type RM_GIFT;
            // the channel is the current room's imChannel, or "" with no room.
            addChatItem(
                RmMessage.newBuilder()
                .setChannelId(RoomManager.getInstance().getRoom()?.imChannel ?: "")
                .setData(mMessage.toByteString()).setType(RmMessageType.RM_GIFT).build()
            )
        }
        giftInfosMap.remove(key)
    }

    /**
     * Same wrapping as showNewGiftMessage, but typed RM_SINGE_GIFT and taken from the given
     * GiftInfos instead of the map.
     */
    fun showNewSingleGiftMessage(tmpInfos: GiftInfos) {
        var mMessage = RmNewGiftMessage.newBuilder()
            .setFromUser(tmpInfos.getFromUser())
            .addAllToUsers(tmpInfos.getToUsers())
            .setNtGiftGive(tmpInfos.getGift())
            .setGiftCount(tmpInfos.getGiftCounts())
            .build()
        addChatItem(
            RmMessage.newBuilder()
                .setChannelId(RoomManager.getInstance().getRoom()?.imChannel ?: "")
                .setData(mMessage.toByteString()).setType(RmMessageType.RM_SINGE_GIFT).build()
        )
    }

    /**
     * Gift groups keyed by string for showNewGiftMessage; cleared in releaseRes.
     */
    private val giftInfosMap = HashMap<String, GiftInfos>()

    /**
     * Sets up both big-gift players: the animation view with center-crop and mask support, and a
     * MediaPlayer that starts once prepared, sizes the surface to the video, and on completion
     * hides the surface and moves to the next gift.
     */
    private fun initAnimView() {
        binding.first?.setScaleType(ScaleType.CENTER_CROP)
        binding.first?.supportMask(true, true)
        binding.first?.setAnimListener(mSelriLioListener)

        val activity = this
        mMediaPlayer = MediaPlayer()
        mMediaPlayer?.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            activity.mMediaPlayer?.start()
        })
        mMediaPlayer?.setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener { mp, i, i2 ->
            val vw =  mp.getVideoWidth()
            val vh = mp.getVideoHeight()
            // the size is reported as 0 while it is still unknown
            if (vw == 0) {
                return@OnVideoSizeChangedListener
            }
            val mLp = activity.binding.surfaceView.getLayoutParams()
            mLp.width = DensityUtils.getScreenWidth(activity)
            // The surface takes the screen width and keeps the video's ratio with integer math; a
            // 720x1280 video on a 1080px-wide screen gives 1280*1080/720 = 1920px.
            mLp.height = vh*mLp.width/vw
            activity.binding.surfaceView.setLayoutParams(mLp)

        })
        mMediaPlayer?.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            activity.binding.surfaceView.visibility = View.GONE
            activity.nextAnim()
        })
        // The player only gets its output surface once the surface is created; until then it has
        // nowhere to draw.
        binding.surfaceView.holder.addCallback(object: SurfaceHolder.Callback {
            override fun surfaceCreated(holder:SurfaceHolder) {
                val surface = holder.surface
                activity.mMediaPlayer?.setSurface(surface)
            }

            override fun surfaceChanged(holder:SurfaceHolder, format : Int, width : Int, height : Int){}

            override fun surfaceDestroyed(holder:SurfaceHolder){}
        })
    }

    /**
     * The gift button opens the gift panel, whose views come from giftSheetViews.
     */
    private fun initGift() {
        binding.viewD.viewC?.setOnClickListener {
            openGiftPanel(it)
        }
    }

    /**
     * Hands the base class the bottom sheet and the views it works with while the gift sheet is
     * shown.
     */
    override fun giftSheetViews() = BaseLiveVoiceRoom.GiftSheetViews(binding.bottomSheet, binding.relativeA, binding.viewB, binding.viewD.root)

    /** The game's sideways slide stops while the gift sheet is up. */
    override fun onGiftSheetShown(shown: Boolean) {
        if (shown) {
            binding.scrollContainer.setOpenHorizontalSlide(false)
        } else {
            RoomController.updateHorizontalSlide(binding.scrollContainer)
        }
    }

    /**
     * Computes the game height from the screen width and aspect rate; a 1080px screen at 0.75
     * gives 810px. A missing response or rate gives 0, and relativeB then gets a fixed 225dp. If
     * the root height is not yet known, the global layout listener applies the size later.
     */
    override fun getSocialGameInfo(response: NtExtGameInfoResponse?) {
        var aspectRate = response?.aspectRate ?: 0f
        mGameHeight = (DensityUtils.getScreenWidth(this) * aspectRate).toInt()

        if (mGameHeight == 0) {
            binding.relativeB.layoutParams.height = 225.dp
        } else if (mViewHeight != 0) {
            binding.relativeB.layoutParams.height = mViewHeight -
                    mGameHeight -
                    60.dp
        }
        mShowMic = response?.showMic ?: false
        mGameView.bindGameInfo(response)
    }

    /**
     * Only GAME_AGAIN is acted on here; other states are ignored.
     */
    override fun updateGameRoomStates(response: NtExtCasualGameStateResponse?) {
        if (response?.state == CasualGameState.GAME_AGAIN) {
            leaveButNotFinishRoom()
        }
    }

    /**
     * Leaves the voice room but keeps the activity and game view: hides the room controls, clears
     * the current room, the chat and game caches, and the room state cache, and sends leaveRoom.
     */
    private fun leaveButNotFinishRoom() {
        displayRoomController(false)
        RoomManager.getInstance().setRoom(null)
        getMMessageAdapter()?.clearMessages()
        MessageCache.clear()
        GameMessageCache.clearEmojiMessages()
        GameMessageCache.clearDiceGames()
        RoomCommandHelper.leaveRoom("exitRoom")
        RoomStateCache.clear()
    }

    /**
     * Accepts only EventInfo events whose type is in this list; any other object or type returns
     * false.
     */
    override fun getSupportedEventTypes(event:Any?):Boolean {
        if (event is EventInfo) {
            val type = event.type
            // Types in this list without a branch of their own in handleEvent, namely 6, 11, 17,
            // 49, 52, 54, 113, 127 and 151, go to handleGiftEvent through the else branch.
            if (type == 2L || type == 6L || type == 7L || type == 8L || type == 11L || type == 12L ||
                type == 17L || type == 30L || type == 31L || type == 32L || type == 33L || type == 45L ||
                type == 46L || type == 49L || type == 52L || type == 54L || type == 55L || type == 79L ||
                type == 107L || type == 89L || type == 99L || type == 100L || type == 111L || type == 113L ||
                type == 124L || type == 127L || type == 147L || type == 148L || type == 149L ||
                type == 150L || type == 151L) {

                return true
            }
        }
        return false
    }

    /**
     * Events may arrive on any thread, so work is posted to the UI thread and skipped once the
     * activity is finishing. The cast assumes getSupportedEventTypes admitted only EventInfo.
     */
    override fun handleEvent(event:Any?) {
        runOnUiThread {
            if (isFinishing) {
                return@runOnUiThread
            }
            val info = event as EventInfo
            when (info.type) {
                8L -> {
                    // A networkState of 2 clears the network flag and any other value sets it;
                    // exitGameRoom reads this flag.
                    if (info.networkState == 2) {
                        setHaveNetWork(false)
                    } else {
                        setHaveNetWork(true)
                    }
                }

                149L -> {
                    val operation = GameOperation()
                    // Speaker state travels in errorCode and the uid in errorMessage; a repeat of
                    // the last pair sent is dropped before calling the bridge.
                    if (mLastH5SpeakerStates == info.errorCode && mLastH5SpeakerUid == info.errorMessage) {
                        return@runOnUiThread
                    }
                    operation.setOperationState(info.errorCode)
                    operation.setUid(info.errorMessage)
                    mLastH5SpeakerStates = info.errorCode
                    mLastH5SpeakerUid = info.errorMessage
                    mGameView.callAsyncJsBridge("speakerOperation", Gson().toJson(operation))
                }

                // Resends every seat's mic state to the game.
                150L -> updateMicStateToH5()

                148L -> {
                    val operation = GameOperation()
                    // Mic state travels in labelIndex and the uid in labelText, with the same
                    // repeat suppression as the speaker case.
                    if (mLastH5MicStates == info.labelIndex && mLastH5MicUid == info.labelText) {
                        return@runOnUiThread
                    }
                    operation.setOperationState(info.labelIndex)
                    operation.setUid(info.labelText)
                    mLastH5MicStates = info.labelIndex
                    mLastH5MicUid = info.labelText
                    mGameView.callAsyncJsBridge("micOperation", Gson().toJson(operation))
                }

                147L -> {
                    // visibleOnly hides relativeB; otherwise it is shown.
                    if (info.visibleOnly) {
                        binding.relativeB.visibility = View.GONE
                    } else {
                        binding.relativeB.visibility = View.VISIBLE
                    }
                }

                2L -> showSeatUserInfo(info)

                7L -> {
                    // A null speaker list becomes empty. The list is sent to the game as JSON, and
                    // each speaker's seat is marked as speaking.
                    val speakers = (info.speakers ?: ArrayList<Speaker>()) as List<Speaker>
                    mGameView.callAsyncJsBridge("mic_sound_update", Gson().toJson(speakers))
                    for (speaker in speakers) {
                        getMMicAdapter()?.updateSpeaking(speaker.speakerId)
                    }
                }

                12L -> finishRoom(true)

                30L -> {
                    // Checks the account state; a 401 result shows the blocked toast and exits the
                    // room, and errors are only printed.
                    CommonLiveApiImpl.checkAccountState().subscribe({ result: Gson_Result<Any> ->
                        if (result.code == 401) {
                            ToastUtils.showShortRes(this, ResourceIds3.account_blocked)
                            exitRoom()
                        }
                    }, { throwable ->
                        throwable.printStackTrace()
                    })
                }

                // Rejoins the room named in the event, passing the recorded entry source and push
                // id.
                31L -> RoomCommandHelper.joinRoom(info.roomId, getMEnterRoomFrom(), mPushId)

                // Redraws every seat.
                32L -> getMMicAdapter()?.notifyItemRangeChanged(0, getMMicAdapter()!!.itemCount)

                33L -> getMUserInfoView()?.refresh()

                45L -> {
                    // displayed shows the emoji and mic buttons and enables the engine mic;
                    // otherwise both are hidden, the disabled tip is shown and the engine mic is
                    // disabled.
                    if (info.displayed) {
                        binding.viewD.emojiView.visibility = View.VISIBLE
                        binding.viewD.micButton.visibility = View.VISIBLE
                        binding.viewD.micTips.setText("")
                        VoiceEngine.get().setMicStatus(VoiceEngine.get().ENABLED)
                    } else {
                        binding.viewD.emojiView.visibility = View.GONE
                        binding.viewD.micButton.visibility = View.GONE
                        binding.viewD.micTips.setText(getString(ResourceIds3.mic_disabled_tip) + "   ")
                        VoiceEngine.get().setMicStatus(VoiceEngine.get().DISABLED)
                    }
                }

                46L -> {
                    // Inserts "@" at the cursor, then the mention for the event's user, and opens
                    // the chat bar.
                    val selectionStart = binding.messageInputLayout.enter.selectionStart
                    binding.messageInputLayout.enter.text?.insert(selectionStart, "@")
                    binding.messageInputLayout.enter.insertMention(info.user?.uid, info.user?.name)
                    lifecycleScope.launch {
                        popChatBar()
                    }
                }

                // kind carries the unread count for the badge.
                55L -> updateMessageCount(info.kind)

                79L -> getMUserInfoView()?.dismiss()

                107L -> mGameView.callJsFunction(info.modeCode.toString())

                89L -> showLocalImageMessage(info)

                99L -> switchMic(info.keyword)

                100L -> switchSpeaker(info.targetName)

                111L -> refreshMessageList()

                124L -> {
                    // Runs someStateChanged only when the event carries a state change.
                    val changed = info.stateChange
                    if (changed != null) {
                        someStateChanged(changed)
                    }
                }

                else -> handleGiftEvent(info)
            }
        }
    }

    /**
     * Showing fades the bottom bar, relativeB and the chat toggle in over 1000 ms, and the seat
     * overlay too only when mShowMic is set; hiding removes them all at once.
     */
    private fun displayRoomController(isVisible: Boolean) {
        if (isVisible) {
            if (mShowMic) {
                binding.overlay.root.visibility = View.VISIBLE
                binding.overlay.root.startAnimation(
                    GiftAnimations.createAlphaAnimation(null, 0.0f, 1.0f, 1000)
                )
            } else {
                binding.overlay.root.visibility = View.GONE
            }
            binding.viewD.root.visibility = View.VISIBLE
            binding.relativeB.visibility = View.VISIBLE
            binding.imageThird.visibility = View.VISIBLE

            binding.viewD.root.startAnimation(
                GiftAnimations.createAlphaAnimation(null, 0.0f, 1.0f, 1000)
            )
            binding.relativeB.startAnimation(
                GiftAnimations.createAlphaAnimation(null, 0.0f, 1.0f, 1000)
            )
            binding.imageThird.startAnimation(
                GiftAnimations.createAlphaAnimation(null, 0.0f, 1.0f, 1000)
            )
        } else {
            binding.overlay.root.visibility = View.GONE
            binding.viewD.root.visibility = View.GONE
            binding.relativeB.visibility = View.GONE
            binding.imageThird.visibility = View.GONE
        }
    }

    /**
     * Resets lastReceiveMicId so the first position update after the join passes, loads the full
     * seat list, syncs mic states to the game, shows the controls, and reports the join.
     */
    override fun joinRoom(response: NtVoiceRoomJoinResponse?) {
        super.joinRoom(response)

        var room = response?.room
        lastReceiveMicId = 0L
        updateMicList(room?.positionListList, true)
        updateMicStateToH5()
        displayRoomController(true)

        RoomCommandHelper.reportJoinRoom(response?.room?.id ?: "", response?.responseCs)
    }

    /**
     * A room info update replaces the whole seat list and resyncs the game's mic states.
     */
    override fun updateRoomInfo(response: RmRoomInfoUpdate?) {
        var room: NtVoiceRoom? = response?.room
        var roomInfo: List<NtVoiceRoomPosition>? = room?.positionListList
        updateMicList(roomInfo, true)
        updateMicStateToH5()
    }

    /**
     * Applies only updates for the current room whose id is not below the last one applied. With a
     * last id of 10, an update with id 9 is dropped and one with id 10 is applied again.
     */
    override fun updateMicInfo(response: RmPositionUpdate?) {
        if (response != null) {
            if (RoomManager.getInstance().getRoom()?.id == response.roomId) {
                if (lastReceiveMicId > response.getId()) {
                    return
                }
                lastReceiveMicId = response.getId()
                updateMicList(response.getPositionsList(), false)
                updateMicStateToH5()
            }
        }
    }

    /**
     * Errors are not handled on this screen.
     */
    override fun handleError(event: Throwable?) {

    }

    /**
     * 0 hides the badge, 1 to 99 show the number, and 100 or more show "99+"; a negative count
     * leaves the badge unchanged.
     */
    private fun updateMessageCount(count: Int) {
        if (1 <= count && count < 100) {
            binding.viewD.messageCount.visibility = View.VISIBLE
            binding.viewD.messageCount.text = (count.toString())
        } else if (count == 0) {
            binding.viewD.messageCount.visibility = View.GONE
        } else if (count > 99) {
            binding.viewD.messageCount.visibility = View.VISIBLE
            binding.viewD.messageCount.text = ("99+")
        }
    }

    /**
     * Sends one micOperation per seat, with state 0 when the broadcaster muted themselves and 1
     * otherwise. It does not update the last-sent mic fields used for repeat suppression.
     */
    private fun updateMicStateToH5() {
        @Suppress("UNCHECKED_CAST") var postList = RoomManager.getInstance().getMicList() as List<NtVoiceRoomPosition>
        for (mNtVoiceRoomPosition in postList) {
            var mGameOperation = GameOperation()
            mGameOperation.setUid(mNtVoiceRoomPosition.broadcaster.user.uid)
            mGameOperation.setOperationState(if (mNtVoiceRoomPosition.broadcaster.isMuteSelf) 0 else 1)

            mGameView.callAsyncJsBridge("micOperation", Gson().toJson(mGameOperation))
        }
    }

    /**
     * Passes game data from the server straight to the game view.
     */
    override fun updateH5GameMsg(response:NtExtGameResponse?) {
        mGameView.sendGameData(response)
    }

    /**
     * Only gifts with newEffect BIG_GIFT or NORMAL_MP4_GIFT animate here. The first one plays at
     * once and later ones queue until nextAnimOnUi pulls them.
     */
    override fun showGift(gift: NtGift?, message: RmGiftMessage?) {
        if (gift != null && gift.newEffect == BIG_GIFT ||
            gift != null && gift.newEffect == NORMAL_MP4_GIFT) {
            if (isPlaySvgaGift) {
                // When the queue already holds more than MAX_BIG_GIFT entries, the oldest is
                // dropped before the new one is added, so the queue stops growing past that point.
                if (mBigGift.size > MAX_BIG_GIFT) {
                    mBigGift.removeAt(0)
                }
                mBigGift.add(gift)
            } else {
                isPlaySvgaGift = true
                startBigGiftAnimation(gift)
            }
        }
    }

    /**
     * Reports the start, then downloads the gift file. MP4 gifts reset the player, load the file
     * and prepare it asynchronously with the surface shown, and the prepared listener starts
     * playback. Other effects play the file in the animation view when a path is given. A download
     * error or an invalid URL is reported and moves on with nextAnim.
     */
    private fun startBigGiftAnimation(gift: NtGift) {
        var map = HashMap<String?, Any?>()
        map.put("giftId", gift.id)
        map.put("giftUrl", gift.newUrl)
        map.put("startBigGiftAnimation","true")
        map.put("funId", GeneralPreference.getFunId())
        UsageApiImpl.get().report(this,"event_big_gift_play_result", Gson().toJson(map))
        if (UrlRouter.isValidUrl(gift.newUrl)) {
            UrlRouter.download(
                this@LiveVoiceGameRoomActivity,
                gift.newUrl,
                { path ->
                    var loadMap = HashMap<String?, Any?>()
                    loadMap.put("giftId", gift.id)
                    loadMap.put("giftUrl", gift.newUrl)
                    loadMap.put("onLoadFinish", "true")
                    UsageApiImpl.get().report(this,"event_big_gift_play_result", Gson().toJson(loadMap))

                    if (gift.newEffect == NORMAL_MP4_GIFT) {
                        mMediaPlayer?.reset()
                        mMediaPlayer?.setDataSource(path)
                        binding.surfaceView.visibility = View.VISIBLE
                        mMediaPlayer?.prepareAsync() // 进入异步准备状态，可使用setOnPreparedListener监听准备完毕
                    } else {
                        if (path != null) {
                            binding.first?.visibility = View.VISIBLE
                            binding.first?.startPlay(File(path))
                        }
                    }
                },
                {
                    var errorMap = HashMap<String?, Any?>()
                    errorMap.put("giftId", gift.id)
                    errorMap.put("giftUrl", gift.newUrl)
                    errorMap.put("onError", "true")
                    UsageApiImpl.get().report(this,"event_big_gift_play_result", Gson().toJson(errorMap))
                    nextAnim()
                }
            )
        } else {
            UsageApiImpl.get().report(this@LiveVoiceGameRoomActivity, "event_big_gift_url_listener", "Error:" + gift.newUrl)
            nextAnim()
        }
    }


    /**
     * Download, player and animation callbacks can arrive off the main thread, so queue handling
     * is moved onto the UI thread.
     */
    fun nextAnim() {
        runOnUiThread {
            nextAnimOnUi()
        }
    }

    /**
     * Hides the animation views, then plays the next queued gift, or clears isPlaySvgaGift when
     * the queue is empty so the next gift starts at once.
     */
    private fun nextAnimOnUi() {
        binding.animContainer?.visibility = View.GONE
        binding.first?.visibility = View.GONE
        if (!mBigGift.isEmpty()) {
            var gift = mBigGift.removeAt(0)
            startBigGiftAnimation(gift)
        } else {
            isPlaySvgaGift = false
        }
    }

    /**
     * Finds every seat whose broadcaster uid matches the sender. Only seats with a visible
     * LeaderMicHolder are used: the current animation is stopped, then "<name>.svga" is loaded
     * from assets when the emoji is local and named, otherwise the emoji's URL is loaded.
     */
    override fun showMicEmoji(message: RmMicEmojiMessage?) {
        if (message != null && message.micEmoji != null) {
            var resultRet: Boolean = this.checkLocalEmoji(message.micEmoji.id ?: "")
            if (getMMicAdapter() != null && getMMicAdapter()!!.getSeats() != null) {
                for (i in 0 until getMMicAdapter()!!.getSeats().size) {
                    if (getMMicAdapter()!!.getSeats().get(i).broadcaster.user.uid == message.userId) {
                        var micHolder = binding.overlay.seatList.findViewHolderForAdapterPosition(i)
                                as? LeaderMicHolder
                        if (micHolder != null) {
                            micHolder.svgaView.stopAnimation()
                            var emojiName = this.getLocalEmojiNameById(message.micEmoji.id ?: "")
                            if (!TextUtils.isEmpty(emojiName) && resultRet) {
                                var imgUrl = "$emojiName.svga"
                                SvgaLoader.loadSvgaFromAssets(
                                    this,
                                    imgUrl,
                                    LiveVoiceRoomActivity.EmojiLoadFinishListener(micHolder.svgaView)
                                )
                            } else {
                                var imgUrl = message.micEmoji.emojiUrl
                                SvgaLoader.loadSvgaFromUrl(
                                    this,
                                    imgUrl,
                                    LiveVoiceRoomActivity.EmojiLoadFinishListener(micHolder.svgaView)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unwraps the nullable flag and delegates to the non-null finishRoom.
     */
    open fun finishRoom(isExit: Boolean?) {
        finishRoom(isExit!!)
    }

    /**
     * Base teardown first, then this screen's resources, then the activity finishes.
     */
    override fun finishRoom(isExit: Boolean) {
        super.finishRoom(isExit)
        releaseRes()
        finish()
    }

    /**
     * Shows the cover view, stops the players, unregisters from the bus, clears mentions and the
     * loading job, drops the gift groups and the recharge view, detaches and forgets the chat list
     * and seat adapter, and closes the game view.
     */
    private fun releaseRes() {
        binding.coverView.visibility = View.VISIBLE
        binding.uviewV.stopAnimation()
        binding.playerView.stopPlay()
        EventBus.getInstance().unregister(this)
        binding.messageInputLayout.enter.clearMentions()
        binding.messageInputLayout.enter.setOnMentionInputListener(null)
        mLoadingHandler?.cancel()
        mLoadingHandler = null
        if (giftInfosMap.size > 0) {
            giftInfosMap.clear()
        }
        if (this.getMRechargeView() != null) {
            this.getMRechargeView()!!.destroy()
        }
        if (this.getMImList()?.getParent() != null) {
            ((this.getMImList()?.getParent()) as ViewGroup).removeView(this.getMImList())
        }
        this.setMImList(null)
        this.setMMicAdapter(null)
        mGameView.close()
    }

}
