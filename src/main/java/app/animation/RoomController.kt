/*
 * Keeps process-wide state for the voice room screens and helpers that act on it. An entrance
 * carousel reposts itself on one shared main-thread handler. One countdown timer broadcasts ticks
 * to a map of keyed listeners, and a second timer feeds a single callback. A weak reference holds
 * the last bound room. The mic refresh methods copy the adapter's speaker ids and clear the
 * focused seats. They then show a plain speaking view or load an SVGA ripple on the leader, guest
 * and seat views. The other helpers gate room entry, build a switch-room action, set layout
 * params, cross-fade images, start or stop the foreground service, and post cinema sync results to
 * the EventBus.
 */
package app.animation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.prilelor.livevoice.model.bean.QuaratroItem
import com.prilelor.livevoice.model.cinema.CinemaSyncInfo
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance
import com.prilelor.livevoice.net.message.NtVoiceRoomAlert
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity
import com.prilelor.livevoice.ui.activity.game.LiveVoiceGameRoomActivity
import com.prilelor.livevoice.ui.base.BaseLiveVoiceRoom
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.ui.service.ForegroundService
import com.prilelor.livevoice.ui.view.scrollView.ScrollRelativeLayout
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.highlightpro.util.dp

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import events.EventBus

import app.event.model.RoomMessage
import app.liveroom.mode.LeaderMicHolder
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3

@SuppressLint("CheckResult")
object RoomController {
    /**
     * Handler() with no Looper binds to the Looper of the thread that first touches this object.
     * Carousel runs are posted here, and cancelCarousel removes everything queued on it.
     */
    private val handler = Handler()
    /**
     * The newest carousel. showEntranceCarousel replaces it and reset drops it.
     */
    private var carousel: EntranceCarousel? = null
    /**
     * The single callback fed by dismissTimer. It is cleared when that timer finishes and by
     * clearAll.
     */
    private var countdownListener: CountdownListener? = null

    /**
     * A non-null value means a countdown is running, and startCountdown does nothing until
     * onFinish or clearAll sets it back to null.
     */
    private var countdownTimer: CountDownTimer? = null
    private var dismissTimer: CountDownTimer? = null

    /**
     * Every listener here gets each tick of countdownTimer. The whole map is emptied when that
     * timer finishes, so a listener registered later hears nothing until the next startCountdown.
     */
    private val listeners = HashMap<String, CountdownListener>()

    /**
     * Registering again under an existing id replaces the earlier listener, so each id has at most
     * one callback.
     */
    fun registerListener(id: String, listener: CountdownListener) {
        listeners.remove(id)
        listeners[id] = listener
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one. cancelDismissTimer
     * leaves it in place.
     */
    fun setCountdownCallback(listener: CountdownListener) {
        countdownListener = listener
    }

    /**
     * Same check as checkRoomAccess, with the reason shown as a toast.
     */
    fun canEnterRoom(context: Context): Boolean {
        return checkRoomAccess(context, true)
    }

    // Returns whether the room may be entered; shows the reason as a toast when isEnter is set
    fun checkRoomAccess(context: Context, isEnter: Boolean): Boolean {
        // A null flag denies entry without any toast.
        if (RoomManager.instance().overrideFlag == null) return false
        // Only when the flag is true does the level check apply. For example, flag true and a user
        // below level3 gives the roomLevelLimitTip toast and false. Flag false goes straight to
        // the block check.
        if (RoomManager.instance().overrideFlag) {
            if (!LevelPermissions.canAccess(LevelPermissions.level3())) {
                if (isEnter) {
                    val msg = context.getString(ResourceIds3.roomLevelLimitTip)
                    ToastUtils.showShort(context, msg)
                }
                return false
            }
        }
        // A room that passed the level check is still refused while instanceFlagBlocked is set.
        return if (!RoomState2.getInstance().instanceFlagBlocked) {
            true
        } else {
            if (isEnter) {
                val msg = context.getString(ResourceIds3.roomBlockedTip)
                ToastUtils.showShort(context, msg)
            }
            false
        }
    }

    fun updateHorizontalSlide(container: ScrollRelativeLayout) {
        // Horizontal sliding is opened only for SOCIAL_GAME rooms and closed for every other game
        // type.
        if (RoomManager.instance().gameType == NtVoiceRoomGameType.SOCIAL_GAME) {
            container.setOpenHorizontalSlide(true)
        } else {
            container.setOpenHorizontalSlide(false)
        }
    }

    fun reset() {
        // cancelCarousel clears every callback and message on the shared handler, not only the
        // carousel's.
        cancelCarousel()
        carousel = null
    }

    // ########## Common ##########

    /** The room that resumed last; refreshAfterPause redraws its mics. Held weakly. */
    private var boundRoom: java.lang.ref.WeakReference<BaseLiveVoiceRoom>? = null

    fun bindActivity(activity: BaseLiveVoiceRoom) {
        // Held weakly so this long-lived object does not keep a finished activity in memory.
        boundRoom = java.lang.ref.WeakReference(activity)
    }

    /** After a pause the mic set may have changed unseen, so the bound room's seats are redrawn in full. */
    fun refreshAfterPause() {
        // Nothing happens if no room was bound or the activity has been collected.
        boundRoom?.get()?.let { updateMics(it, true) }
    }

    fun updateMics(activity: BaseLiveVoiceRoom, isChangeMic: Boolean) {
        // Dispatches on the concrete activity type. Any other BaseLiveVoiceRoom subclass is
        // ignored.
        if (activity is LiveVoiceRoomActivity) {
            updateRoomMics(activity, isChangeMic)
        } else
            if (activity is LiveVoiceGameRoomActivity) {
                updateGameMics(activity, isChangeMic)
            }
    }

    // ########## Dialog ##########

    fun showAlert(activity: Activity, message: NtVoiceRoomAlert?) {
        // The dialog needs both an icon URL and a message text. If either is empty, or the alert
        // is null, nothing is shown.
        if (message != null && !TextUtils.isEmpty(message.iconUrl) && !TextUtils.isEmpty(message.message)) {
            DialogHelper.showImageDialog(activity, message.message, message.iconUrl)
        }
    }

    fun createJoinRunnable(
        activity: LiveVoiceRoomActivity?,
        room: QuaratroItem?,
        fromScheme: String?
    ): Runnable {
        // Same as createJoinRunnableWithListener with no click callback.
        return createJoinRunnableWithListener(activity, room, fromScheme, null)
    }

    fun createJoinRunnableWithListener(
        activity: LiveVoiceRoomActivity?,
        room: QuaratroItem?,
        fromScheme: String?,
        listener: ClickListener?
    ): Runnable {
        // The room state is read when the runnable runs, not when it is built.
        return Runnable {
            // A null or empty target room id makes the runnable do nothing.
            if (TextUtils.isEmpty(room?.roomId)) return@Runnable
            // The switch dialog appears only when a room is already held and its id differs from
            // the target. The else branch runs both when no room is held and when the target is
            // the current room.
            if (RoomState2.getInstance().roomInfo != null && room?.roomId != RoomState2.getInstance().roomInfo.id) {
                val title = activity?.getString(ResourceIds3.switchRoomTitle)
                val message = activity?.getString(ResourceIds3.switchRoomMessage)
                val positiveText = activity?.getString(ResourceIds3.switchRoomConfirm)

                DialogHelper.showCancelableDialog(
                    activity, title, message, positiveText,
                    { dialogInterface, id ->
                        when (id) {
                            DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
                            DialogInterface.BUTTON_POSITIVE -> {
                                dialogInterface.dismiss()
                                // The current room is finished first. The new room is then entered
                                // with the application context rather than the finishing activity.
                                activity?.finishRoom()
                                val application: Application =
                                    LiveVoiceApplication.getInstance()
                                RoomCommandHelper.enterRoomNoOpen(
                                    application,
                                    room?.roomId,
                                    fromScheme
                                )
                            }
                        }
                    },
                    false
                )
            } else {
                // The listener fires before the toast. With a null activity the toast text falls
                // back to an empty string.
                listener?.onClick()
                val message: String = activity?.getString(ResourceIds3.alreadyInRoomTip) ?: ""
                ToastUtils.showShort(activity, message)
            }
        }
    }

    fun layoutBelow(view: View, mode: Int, topMargin: Int) {
        // The mode argument is used as the anchor view id for the BELOW rule. These params replace
        // whatever the view had, so earlier rules and margins are lost.
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.BELOW, mode)
        lp.topMargin = topMargin
        view.layoutParams = lp
    }

    fun layoutPage(view: View, mode: Int) {
        // 100dp wide and pinned to the end edge. It sits vertically between the topAnchor view and
        // the view whose id is passed in.
        val lp = RelativeLayout.LayoutParams(100.dp, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        lp.addRule(RelativeLayout.ABOVE, mode)
        lp.addRule(RelativeLayout.BELOW, ResourceIds2.topAnchor)
        view.layoutParams = lp
    }

    fun layoutMicContainer(view: View, mode: Int) {
        // Fills the parent below the given view id with a 2dp gap.
        val seatParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        seatParams.addRule(RelativeLayout.BELOW, mode)
        seatParams.topMargin = 2.dp
        view.layoutParams = seatParams
    }

    fun showEntranceCarousel(context: Context, imageView: ImageView, entrances: List<Entrance>) {
        // With no entrances the default image is shown and no carousel is scheduled.
        if (entrances.isEmpty()) {
            val entranceRes = ResourceIds.entranceDefault
            imageView.setImageResource(entranceRes)
            return
        }
        val carousel = EntranceCarousel(context, imageView, entrances)
        // Only the newest carousel is kept here. Callbacks already posted by an earlier one are
        // removed before the new one is scheduled.
        this.carousel?.let { handler.removeCallbacks(it) }
        this.carousel = carousel
        // The first swap comes 3 s after this call. After that each run reposts itself with its
        // entrance's own delay.
        handler.postDelayed(carousel, 3000)
    }

    // Loads the image at url and fades it in over the current drawable
    fun loadUrlImage(context: Context, imageView: ImageView, url: String?, duration: Int) {
        ImageLoader.loadKeyedUrlCallback(context, url, object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The tag records which URL is now shown. loadResourceImage sets it back to null.
                imageView.tag = url
                // The fade starts from whatever is on screen, or from the placeholder when the
                // view is empty. TransitionDrawable then cross-fades layer 0 into layer 1 over
                // duration milliseconds.
                val current = imageView.drawable
                    ?: context.resources.getDrawable(ResourceIds.imagePlaceholder, context.theme)
                val td = TransitionDrawable(arrayOf(current, resource))
                imageView.setImageDrawable(td)
                td.startTransition(duration)
            }
        })
    }

    fun loadResourceImage(context: Context, imageView: ImageView, resId: Int, duration: Int) {
        ImageLoader.loadResIdCallback(context, resId, object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                imageView.tag = null
                // Unlike loadUrlImage, this always fades from the placeholder, not from the
                // current drawable.
                val background = context.resources.getDrawable(ResourceIds.imagePlaceholder, context.theme)
                val td = TransitionDrawable(arrayOf(background, resource))
                imageView.setImageDrawable(td)
                td.startTransition(duration)
            }
        })
    }

    fun startCountdown(timeout: Int) {
        // While a countdown runs, a new call is ignored even if its timeout differs.
        if (countdownTimer != null) {
            return
        }
        // The timeout is in seconds. For example, 10 gives a 10000 ms timer that ticks every 1000
        // ms.
        countdownTimer = object : CountDownTimer(
            (timeout * 1000).toLong(),
            (1000).toLong()
        ) {
            override fun onFinish() {
                // Every listener gets onFinished once and the map is then emptied. The timer is
                // nulled so the next startCountdown can create a fresh one.
                listeners.values.forEach {
                    it.onFinished()
                }
                listeners.clear()
                countdownTimer?.cancel()
                countdownTimer = null
            }

            override fun onTick(millisUntilFinished: Long) {
                listeners.values.forEach {
                    // Integer division truncates, so 9400 ms left is reported as 9.
                    it.onTick((millisUntilFinished / 1000).toInt())
                }
            }
        }
        countdownTimer?.start()
    }

    /**
     * Same pattern as startCountdown, but it reports only to the single countdownListener.
     */
    fun startDismissCountdown(timeout: Int) {
        if (dismissTimer != null) {
            return
        }
        dismissTimer = object : CountDownTimer(
            (timeout * 1000).toLong(),
            (1000).toLong()
        ) {
            override fun onFinish() {
                countdownListener?.onFinished()
                // The callback is dropped after it finishes, so setCountdownCallback must be
                // called again before the next run.
                countdownListener = null
                dismissTimer?.cancel()
                dismissTimer = null
            }

            override fun onTick(millisUntilFinished: Long) {
                countdownListener?.onTick((millisUntilFinished / 1000).toInt())
            }
        }
        dismissTimer?.start()
    }

    fun cancelCarousel() {
        // Removes the carousel's pending run along with anything else queued on the shared
        // handler. The carousel object itself is kept.
        handler.removeCallbacksAndMessages(null)
    }

    fun cancelDismissTimer() {
        // Cancelling does not call onFinished.
        dismissTimer?.cancel()
        dismissTimer = null
    }

    fun slideView(view: View, show: Boolean) {
        if (show) {
            // With show set, the view moves by the root view's full width: right by default, or
            // left in RTL locales. A 1080 px root gives 1080 or -1080. Without show it returns to
            // 0. Both animations take 200 ms.
            val targetX =
                if (GeneralPreference.isRtlLocale(view.context)) -view.rootView.width.toFloat()
                else view.rootView.width.toFloat()
            view.animate().translationX(targetX).setDuration(200).start()
        } else {
            view.animate().translationX(0f).setDuration(200).start()
        }
    }

    /**
     * Locks on this object, the same monitor updateGameMics uses, so the two refreshes never
     * overlap.
     */
    @Synchronized
    fun updateRoomMics(activity: LiveVoiceRoomActivity?, isChangeMic: Boolean) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val binding = activity.binding ?: return
        val adapter = activity.micAdapter
        // When the mic set has not changed, the focused seats are only cleared and no view is
        // touched.
        if (!isChangeMic) {
            adapter?.clearFocusedSeats()
            return
        }
        if (adapter != null && (adapter.speakerList?.size ?: 0) > 0) {
            // The speaker ids are copied before clearFocusedSeats runs, so the loops below work on
            // the ids as they were at entry.
            val tempList: MutableList<Int> = ArrayList()
            tempList.addAll(adapter.speakerList!!)
            adapter.clearFocusedSeats()
            if (tempList.isEmpty()) return
            // Find out whether the leader or the guest seat is among the speakers
            var leaderFlag = false
            var guestFlag = false
            // For the leader, id 0 matches when the leader uid equals the room id. Any other id
            // must equal the leader uid as text. The guest seat uses the same test on
            // seatPosition. Because of the else-if, one id never sets both flags, but different
            // ids can.
            for (i in tempList) {
                if ((i == 0 && RoomState2.getInstance().position?.broadcaster?.user?.uid == RoomState2.getInstance().roomId)
                    || i.toString() == RoomState2.getInstance().position?.broadcaster?.user?.uid
                ) {
                    leaderFlag = true
                } else if (i == 0 && RoomState2.getInstance().seatPosition?.broadcaster?.user?.uid == RoomState2.getInstance().roomId
                    || i.toString() == RoomState2.getInstance().seatPosition?.broadcaster?.user?.uid
                ) {
                    guestFlag = true
                }
            }

            if (leaderFlag) {
                // A leader with the special mic gets the ripple animation instead of the speaking
                // view. The SVGA is loaded only while the ripple is GONE, so a visible ripple is
                // not reloaded on every refresh. If the load fails, both views stay hidden.
                if (RoomState2.getInstance().position?.broadcaster?.user?.newSvipLimits?.canUseSpecialMic == true) {
                    binding.micContainer.leaderMic?.speakingView?.visibility = View.GONE
                    if (binding.micContainer?.leaderMic?.rippleSvga?.visibility == View.GONE) {
                        SvgaLoader.loadSvgaFromUrl(
                            activity,
                            RoomState2.getInstance().position?.broadcaster?.user?.newSvipLimits?.rippleSvga,
                            object : SvgaLoader.LoadListener {
                                override fun loadFailed() {

                                }

                                override fun loadFinished(
                                        svgaVideoEntity: SVGAVideoEntity,
                                        svgaDynamicEntity: SVGADynamicEntity
                                ) {
                                    binding.micContainer?.leaderMic?.rippleSvga?.visibility = View.VISIBLE
                                    binding.micContainer?.leaderMic?.rippleSvga?.setImageDrawable(
                                        SVGADrawable(
                                            svgaVideoEntity,
                                            svgaDynamicEntity
                                        )
                                    )
                                    binding.micContainer?.leaderMic?.rippleSvga?.startAnimation()
                                }
                            })
                    }
                } else {
                    // Without the special mic, the plain speaking view is shown and any ripple is
                    // hidden.
                    binding.micContainer.leaderMic?.speakingView?.visibility = View.VISIBLE
                    binding.micContainer?.leaderMic?.rippleSvga?.visibility = View.GONE
                }
            } else {
                // A leader who is not speaking has both effects hidden.
                binding.micContainer.leaderMic?.speakingView?.visibility = View.GONE
                binding.micContainer?.leaderMic?.rippleSvga?.visibility = View.GONE
            }
            if (guestFlag) {
                // The guest seat follows the same rules as the leader.
                if (RoomState2.getInstance().seatPosition?.broadcaster?.user?.newSvipLimits?.canUseSpecialMic == true) {
                    binding.micContainer.guestMic?.speakingView?.visibility = View.GONE
                    if (binding.micContainer.guestMic?.rippleSvga?.visibility == View.GONE) {
                        SvgaLoader.loadSvgaFromUrl(
                            activity,
                            RoomState2.getInstance().seatPosition?.broadcaster?.user?.newSvipLimits?.rippleSvga,
                            object : SvgaLoader.LoadListener {
                                override fun loadFailed() {

                                }

                                override fun loadFinished(
                                        svgaVideoEntity: SVGAVideoEntity,
                                        svgaDynamicEntity: SVGADynamicEntity
                                ) {
                                    binding.micContainer.guestMic?.rippleSvga?.visibility = View.VISIBLE
                                    binding.micContainer.guestMic?.rippleSvga?.setImageDrawable(
                                        SVGADrawable(
                                            svgaVideoEntity,
                                            svgaDynamicEntity
                                        )
                                    )
                                    binding.micContainer.guestMic?.rippleSvga?.startAnimation()
                                }
                            })
                    }
                } else {
                    binding.micContainer.guestMic?.speakingView?.visibility = View.VISIBLE
                    binding.micContainer.guestMic?.rippleSvga?.visibility = View.GONE
                }
            } else {
                binding.micContainer.guestMic?.speakingView?.visibility = View.GONE
                binding.micContainer.guestMic?.rippleSvga?.visibility = View.GONE
            }
            // Show the speaking effect on each seat whose broadcaster is speaking, hide it elsewhere
            for (j in 0 until adapter.seats!!.size) {
                for (i in tempList) {
                    val seat = adapter.seats!![j]
                    val holderView: RecyclerView =
                        if (RoomManager.instance().needsOverlay(RoomManager.instance().gameType)) {
                            binding.micContainer.overlaySeatList
                        } else {
                            binding.micContainer.seatList
                        }

                    // Positions with no bound view holder, such as off-screen seats, return null.
                    // The null check below then breaks and leaves that seat untouched.
                    val viewHolder = holderView.findViewHolderForAdapterPosition(j)
                    val holder: LeaderMicHolder?
                    try {
                        holder = viewHolder as LeaderMicHolder?
                    } catch (e: Exception) {
                        break
                    }
                    val boxImage = holder?.rippleSvga
                    if (holder?.speakingView == null) {
                        break
                    }
                    // For seats, id 0 matches when the seat uid equals RoomState2 roomUid rather
                    // than the room id.
                    if (((i == 0 && RoomState2.getInstance().roomUid == seat.broadcaster.user.uid) || seat.broadcaster.user.uid == i.toString() + "")) {
                        // With the special mic, only the ripple is loaded, and only while it is
                        // GONE. The speaking view is left as it is in this branch.
                        if (seat.broadcaster.user.newSvipLimits.canUseSpecialMic) {
                            if (boxImage?.visibility == View.GONE)
                                SvgaLoader.loadSvgaFromUrl(
                                    activity,
                                    seat.broadcaster.user.newSvipLimits.rippleSvga,
                                    object : SvgaLoader.LoadListener {
                                        override fun loadFailed() {

                                        }

                                        override fun loadFinished(
                                                svgaVideoEntity: SVGAVideoEntity,
                                                svgaDynamicEntity: SVGADynamicEntity
                                        ) {
                                            boxImage.visibility = View.VISIBLE
                                            boxImage.setImageDrawable(
                                                SVGADrawable(
                                                    svgaVideoEntity,
                                                    svgaDynamicEntity
                                                )
                                            )
                                            boxImage.startAnimation()
                                        }
                                    })
                        } else {
                            holder.speakingView?.visibility = View.VISIBLE
                        }
                        break
                    } else {
                        holder.speakingView?.visibility = View.GONE
                        boxImage?.visibility = View.GONE
                    }
                }
            }
        } else {
            // With no speakers, every effect is hidden on the leader, the guest and each seat
            // holder that is bound.
            binding.micContainer.leaderMic?.speakingView?.visibility = View.GONE
            binding.micContainer.guestMic?.speakingView?.visibility = View.GONE
            binding.micContainer?.leaderMic?.rippleSvga?.visibility = View.GONE
            binding.micContainer.guestMic?.rippleSvga?.visibility = View.GONE
            // The count is always read from seatList's adapter, even when the holders come from
            // overlaySeatList.
            val totalCount: Int = binding.micContainer.seatList?.adapter?.itemCount!!
            for (i in 0..totalCount) {
                val holderView: RecyclerView =
                    if (RoomManager.instance().needsOverlay(RoomManager.instance().gameType)) {
                        binding.micContainer.overlaySeatList
                    } else {
                        binding.micContainer.seatList
                    }
                val holder = holderView.findViewHolderForAdapterPosition(i) as LeaderMicHolder?

                if (holder != null) {
                    holder.speakingView?.visibility = View.GONE
                    holder.rippleSvga?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The same seat logic as updateRoomMics, applied only to micPanel.seatList. The game room has
     * no separate leader or guest seat.
     */
    @Synchronized
    fun updateGameMics(activity: LiveVoiceGameRoomActivity?, isChangeMic: Boolean) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val binding = activity.binding ?: return
        val adapter = activity.micAdapter
        if (!isChangeMic) {
            adapter?.clearFocusedSeats()
            return
        }
        // The speaker ids are copied before clearFocusedSeats, as in updateRoomMics.
        if (adapter != null && (adapter.speakerList?.size ?: 0) > 0) {
            val tempList: MutableList<Int> = ArrayList()
            tempList.addAll(adapter.speakerList)
            adapter.clearFocusedSeats()
            // Show the speaking effect on each seat whose broadcaster is speaking, hide it elsewhere
            for (j in 0 until adapter.seats!!.size) {
                for (i in tempList) {
                    val seat = adapter.seats!![j]
                    val viewHolder = binding.micPanel.seatList.findViewHolderForAdapterPosition(j)
                    val holder: LeaderMicHolder?
                    try {
                        holder = viewHolder as LeaderMicHolder?
                    } catch (e: Exception) {
                        break
                    }
                    val boxImage = holder?.rippleSvga
                    if (holder?.speakingView == null) {
                        break
                    }
                    if (((i == 0 && RoomState2.getInstance().roomUid == seat.broadcaster.user.uid) || seat.broadcaster.user.uid == i.toString() + "")) {
                        if (seat.broadcaster.user.newSvipLimits.canUseSpecialMic) {

                            if (boxImage?.visibility == View.GONE)
                                SvgaLoader.loadSvgaFromUrl(
                                    activity,
                                    seat.broadcaster.user.newSvipLimits.rippleSvga,
                                    object : SvgaLoader.LoadListener {
                                        override fun loadFailed() {

                                        }

                                        override fun loadFinished(
                                                svgaVideoEntity: SVGAVideoEntity,
                                                svgaDynamicEntity: SVGADynamicEntity
                                        ) {
                                            boxImage?.visibility = View.VISIBLE
                                            boxImage?.setImageDrawable(
                                                SVGADrawable(
                                                    svgaVideoEntity,
                                                    svgaDynamicEntity
                                                )
                                            )
                                            boxImage?.startAnimation()
                                        }
                                    })
                        } else {
                            holder.speakingView?.visibility = View.VISIBLE
                        }

                        break
                    } else {
                        holder.speakingView?.visibility = View.GONE
                        boxImage?.visibility = View.GONE
                    }
                }
            }
        } else {
            // With no speakers, both effects are hidden on every bound seat holder.
            val totalCount: Int = binding.micPanel.seatList.adapter!!.itemCount
            for (i in 0..totalCount) {
                val holder =
                    binding.micPanel.seatList.findViewHolderForAdapterPosition(i) as LeaderMicHolder?

                if (holder != null) {
                    holder.speakingView.visibility = View.GONE
                    holder.rippleSvga.visibility = View.GONE
                }
            }
        }
    }

    // Cycles through the entrance images, fading each one in and out
    @SuppressLint("HandlerLeak")
    private class EntranceCarousel(
            private val context: Context,
            private val imageView: ImageView,
            private val entrances: List<Entrance>
    ) : Runnable {
        /**
         * The index of the next entrance to show.
         */
        private var index = 0
        /**
         * When false, the next swap shows the default image instead of an entrance.
         */
        private var playing = true

        override fun run() {
            // An out-of-range index returns without reposting, which stops the carousel.
            if (entrances.size <= index) {
                return
            }
            val entrance: Entrance = entrances[index]
            // A 300 ms fade-out. The image is swapped only after it ends.
            val animation = imageView.animate().alpha(0f).setDuration(300)
            animation.withEndAction {
                showEntrance(entrance)
            }.start()
            // The next run is posted now, not after the fade, using this entrance's
            // playEntranceCarouselTime in seconds. For example, 5 gives 5000 ms, and that span
            // includes the 300 ms fade.
            handler.postDelayed(this, entrance.playEntranceCarouselTime * 1000L)
        }

        private fun showEntrance(entrance: Entrance) {
            if (playing) {
                ImageLoader.loadKeyedUrlCallback(
                    context,
                    entrance.url,
                    object : SimpleTarget<Drawable>() {

                        // The image is set only when the load finishes. The fade-in below starts
                        // at once, so until then the previous drawable is what fades back in.
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            imageView.setImageDrawable(resource)
                        }
                    })
                // After the last entrance, the index wraps to 0 and playing turns false, so the
                // next swap shows the default image.
                if (index == entrances.size - 1) {
                    playing = false
                    index = 0
                } else {
                    index++
                }
            } else {
                playing = true
                index = 0
                val entranceRes = ResourceIds.entranceDefault
                imageView.setImageResource(entranceRes)
            }
            imageView.animate().alpha(1.0f).setDuration(300).start()
        }
    }

    /**
     * onTick receives whole seconds left. onFinished fires once when a run ends, never on cancel.
     */
    interface CountdownListener {
        fun onFinished()
        fun onTick(seconds: Int)
    }

    /**
     * Called by the join runnable only on the path that shows no switch dialog.
     */
    interface ClickListener {
        fun onClick()
    }

    /**
     * Stops both timers without calling onFinished and forgets every listener. The carousel is not
     * touched.
     */
    fun clearAll() {
        listeners.clear()
        countdownTimer?.cancel()
        countdownTimer = null
        countdownListener = null
        dismissTimer?.cancel()
        dismissTimer = null
    }

    fun startForegroundService(context: Context) {
        // Starts the service only when it is not already running, and only on API 29 or higher. On
        // older versions nothing happens.
        if (!ForegroundService.isRunning) {
            val sIntent = Intent(context, ForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Posted to the main looper, so the foreground check runs at that later moment.
                // Any Throwable from the start call is swallowed.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        try {
                            CommonUtils.loge("ServiceDebug", "StartService")
                            if (isAppForeground(context)) {
                                context.startForegroundService(sIntent)
                            }
                        } catch (e: Throwable) {
                            // a failed start is ignored
                        }
                    }
                })
            }
        }
    }

    fun stopForegroundService(context: Context, noOperate: Boolean) {
        if (ForegroundService.isRunning) {
            val intent = Intent(context, ForegroundService::class.java)
            // The flag is set on the service class before stopService is called.
            ForegroundService.noOperate = noOperate
            context.stopService(intent)
        }
    }

    fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // A null process list counts as not foreground.
        val services = am.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (app in services) {
            // True only for a process whose name is exactly the package name and whose importance
            // is IMPORTANCE_FOREGROUND. Processes with a suffixed name do not match.
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && app.processName == packageName) {
                return true
            }
        }

        return false
    }

    fun syncCinemaPlay2() {
        // Syncs only in overlay game types and only while a room is set. The result goes to
        // onCinemaSynced and errors go to printError.
        if (RoomManager.instance().needsOverlay(RoomManager.instance().gameType)) {
            if (RoomManager.instance().room == null) return
            GameApiImpl.get()
                .syncCinemaPlay(RoomManager.instance().room.id)
                .subscribe(
                    this::onCinemaSynced,
                    this::printError
                )
        }
    }

    private fun onCinemaSynced(response: BasicResponse<CinemaSyncInfo>?) {
        // A null or not-ok response posts nothing. Missing data falls back to status 0, a null
        // siteId and 0 seconds.
        if (response != null && response.isOk) {
            EventBus.getInstance().post(
                RoomMessage.forHighlight(
                    response.data?.status ?: 0,
                    response.data?.info?.siteId,
                    response.data?.currentSeconds ?: 0F
                )
            )
        }
    }

    private fun printError(e: Throwable) {
        // Errors are only printed, and nothing is posted.
        e.printStackTrace()
    }
}
