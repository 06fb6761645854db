/*
 * Shows a slide-in banner for a user invite at the top of the screen, inflated from a view stub.
 * Each invite passed to the constructor or to update() is queued on a coroutine that keeps shows
 * at least two seconds apart. Then, on the main thread, it fills the banner's views, shows the
 * banner and schedules an automatic hide after five seconds. The banner closes through the button,
 * an upward swipe or dismiss(). A companion object shared by all instances holds the pending
 * invite and the views that have been shown.
 */
package game.invite.top

import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.gift.action.ActionRouter
import app.pk.model.TouchState
import app.resources2.AnimRes
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtUserInvite
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameInviteTopDialog(viewStub: ViewStub, ntUserInvite: NtUserInvite) {
    /**
     * Time at which the most recent queued show runs. It can lie in the future while earlier shows
     * are still waiting.
     */
    private var lastTime: Long = 0
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * five-second auto-hide runs on that thread.
     */
    private val handler: Handler = Handler()
    private var rootView: View?

    private var showJob: Job? = null
    /**
     * cancelChildren() on this parent stops the pending shows but leaves the parent active, so
     * update() can still queue shows after dismiss().
     */
    private val showJobs = SupervisorJob()

    companion object InviteStore {
        // Shared by every instance, so one banner's hide or swipe clears the list for all of them.
        private val shownViews = mutableListOf<View>()
        private var currentInvite: NtUserInvite? = null
        private var lastShownTime: Long = 0

        // Showing a dialog consumes the pending invite.
        fun track(view: View) {
            lastShownTime = 0
            shownViews.add(view)
        }

        // The stored invite is only handed out for 30 seconds after it was set.
        fun getActiveInvite() = if (System.currentTimeMillis() - lastShownTime < 30000) currentInvite else null

        fun setInvite(time: Long, invite: NtUserInvite) {
            lastShownTime = time
            currentInvite = invite
        }

        fun dismissAll() {
            // Views are only set to GONE when more than one has been tracked. The list is cleared
            // in every case.
            if (shownViews.size > 1) {
                shownViews.forEach { it.visibility = View.GONE }
            }
            shownViews.clear()
        }
    }

    /**
     * Hides the banner, then cancels the shows still waiting in the timer and the pending
     * auto-hide, so nothing reappears afterwards.
     */
    fun dismiss() {
        InviteStore.dismissAll()
        hide()
        showJob?.cancel()
        showJobs.cancelChildren()
        handler.removeCallbacksAndMessages(null)
    }

    fun update(ntUserInvite: NtUserInvite) {
        startShowTimer(ntUserInvite)
    }

    init {
        rootView = viewStub.inflate()
        rootView?.visibility = View.GONE
        startShowTimer(ntUserInvite)
        setupTouch()
    }

    /**
     * Runs on the main thread from startShowTimer. Views the layout lacks are skipped, except the
     * two icons, which are passed to ImageLoader as they are.
     */
    private fun bindInvite(invite: NtUserInvite) {
        rootView?.let { root ->
            val nickName = root.findViewById<TextView>(ResourceIds2.inviteUserName)
            if (nickName != null) {
                if (TextUtils.isEmpty(invite.userName)) {
                    nickName.visibility = View.GONE
                } else {
                    nickName.visibility = View.VISIBLE
                    nickName.text = invite.userName
                }
            }

            val textSubTitle = root.findViewById<TextView>(ResourceIds2.inviteDesc)
            if (textSubTitle != null) {
                textSubTitle.text = invite.desc
            }

            val selfheadIcon = root.findViewById<ImageView>(ResourceIds2.inviteSmallIcon)
            ImageLoader.loadKeyedUrl(root.context, invite.smallIcon, selfheadIcon)

            val headIcon = root.findViewById<ImageView>(ResourceIds2.inviteUserIcon)
            ImageLoader.loadKeyedUrl(root.context, invite.userIcon, headIcon)

            val btnTxt = root.findViewById<TextView>(ResourceIds2.inviteButton)
            if (btnTxt != null) {
                if (TextUtils.isEmpty(invite.btnTxt)) {
                    btnTxt.visibility = View.INVISIBLE
                } else {
                    btnTxt.visibility = View.VISIBLE
                    btnTxt.text = invite.btnTxt
                    // An empty action falls back to entering the invite's room. Otherwise the
                    // action is routed as a target.
                    btnTxt.setOnClickListener {
                        this.hide()
                        UsageApiImpl.get().report(it.context, "event_game_top_dialog_click", "")
                        if (TextUtils.isEmpty(invite.action)) {
                            RoomCommandHelper.enterRoomNoOpen(btnTxt.context, invite.roomId, "game_invite_message_top_dialog")
                        } else {
                            ActionRouter.startTarget(btnTxt.context, invite.action, null)
                        }
                    }
                }
            }
        }

        // Drops the previous banner's auto-hide, so a newly bound invite stays up for the full
        // five seconds.
        handler.removeCallbacksAndMessages(null)

        handler.postDelayed({
            this@GameInviteTopDialog.hide()
        }, 5000)

        show()
    }

    private fun hide() {
        // The VISIBLE check makes hides after the view is gone a no-op.
        val root = rootView
        if (root != null && root.visibility == View.VISIBLE) {
            val animation =
                AnimationUtils.loadAnimation(root.context, AnimRes.topDialogOut) as TranslateAnimation
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    root.visibility = View.GONE
                    // Runs only after the slide-out finishes, so the view stays visible while the
                    // animation plays.
                    InviteStore.dismissAll()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            root.startAnimation(animation)
        }
    }

    // Swiping the dialog up by more than a fifth of its height dismisses it.
    private val onTouchEvent = fun(start: TouchState, current: TouchState, root: View, touched: View, event: MotionEvent): Boolean {
        // Tracks vertical drag. Example: DOWN at y=100, then MOVE to y=80, gives a delta of -20,
        // so the content scrolls up by 20 and the start resets to 80. Downward drags never scroll,
        // and a negative scroll is clamped back to zero.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> start.lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                current.lastY = event.y - start.lastY
                if (current.lastY < 0) {
                    root.scrollBy(0, (-current.lastY).toInt())
                    start.lastY = event.y
                }
                if (root.scrollY < 0) {
                    root.scrollTo(0, 0)
                }
            }
            MotionEvent.ACTION_UP -> {
                // With a height of 200, the scroll must exceed 40. The last move's delta must also
                // be non-positive, meaning the finger was not heading back down at release.
                if (root.scrollY > root.height / 5) {
                    if (current.lastY <= 0) {
                        root.visibility = View.GONE
                        UsageApiImpl.get().report(root.context, "event_game_top_dialog_dismiss", "")
                        InviteStore.dismissAll()
                    }
                }
                root.scrollTo(0, 0)
            }
        }
        // Returning true consumes every event, including DOWN, so this listener receives the MOVE
        // and UP events that follow.
        return true
    }


    private fun setupTouch() {
        // These two states live as long as the listener and are reused across gestures.
        val touchStart = TouchState()
        val event = TouchState()

        val root = rootView
        if (root != null) {
            root.setOnTouchListener { touched, motionEvent ->
                onTouchEvent(touchStart, event, root, touched, motionEvent)
            }
        }
    }

    // Keeps consecutive invites at least two seconds apart before showing them on the main thread.
    private fun startShowTimer(ntUserInvite: NtUserInvite) {
        // Each call replaces the held job; all queued shows run under showJobs, so dismiss()
        // cancels every pending show.
        showJob = GlobalScope.launch(showJobs) {
            // Locked because launches on the default dispatcher can run at the same time. Example:
            // lastTime=10000 and a call at 10500 waits 1500 and sets lastTime to 12000. A second
            // call at 10600 waits 3400 and sets lastTime to 14000.
            val wait = synchronized(this@GameInviteTopDialog) {
                val now = System.currentTimeMillis()
                val time = now - lastTime
                if (time < 2000) {
                    val wait = 2000 - time
                    this@GameInviteTopDialog.lastTime = now + wait
                    wait
                } else {
                    this@GameInviteTopDialog.lastTime = now
                    0L
                }
            }
            if (wait > 0) {
                delay(wait)
            }

            // Binding touches views, so it must run on the main thread.
            withContext(Dispatchers.Main) {
                bindInvite(ntUserInvite)
            }
        }
    }



    private fun show() {
        rootView?.let {
            // Tracking the view also consumes the pending invite in InviteStore.
            InviteStore.track(it)
            UsageApiImpl.get().report(it.context, "event_game_top_dialog_show", "")
            it.visibility = View.VISIBLE
            val animation =
                AnimationUtils.loadAnimation(it.context, AnimRes.topDialogIn) as TranslateAnimation
            it.startAnimation(animation)
        }
    }
}
