/*
 * Queues broadcast messages and shows them one at a time as a banner that slides across the top of
 * the registered activity's content frame. enqueue adds a message and calls showNext, which raises
 * the isDisplaying flag, takes the oldest message and hands it to processMessage on the UI thread.
 * processMessage turns the message into a QuaratroItem plus a click Runnable, and showOverlay
 * attaches the loaded view inside a FlipOutView and starts its enter, stay and leave animation.
 * When the leave step ends, the view is removed and finishDisplay lowers the flag and shows the
 * next message. An activity must be registered first, and unregister empties the queue and
 * detaches the views.
 */
package quaratro

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import router.ActionRouter
import com.prilelor.livevoice.model.bean.QuaratroItem
import com.prilelor.livevoice.net.message.BcMessage
import com.prilelor.livevoice.net.message.BcMessageType
import com.prilelor.livevoice.ui.view.scrollView.FlipOutView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.uikit.view.highlightpro.util.getDp
import cynero.view.QuaratroDisplay
import java.lang.ref.WeakReference

/**
 * 飘屏全局管理器
 */

class GlobalQuaratroManager {

    companion object{
        private fun setInstance(instance: GlobalQuaratroManager) {
            sInstance = instance
        }

        private fun peekInstance(): GlobalQuaratroManager? {
            return sInstance
        }

        /**
         * Creates the single shared instance lazily, checking again inside the class lock so two
         * threads racing on the first call do not both construct one.
         */
        fun getInstance(): GlobalQuaratroManager? {
            if (peekInstance() == null) {
                synchronized(GlobalQuaratroManager::class.java) {
                    if (peekInstance() == null) {
                        setInstance(GlobalQuaratroManager())
                    }
                }
            }

            return peekInstance()
        }

        fun get(): GlobalQuaratroManager? = getInstance()

        private var sInstance: GlobalQuaratroManager? = null

        /**
         * Detaches the view from the content frame and then ends the current display, which lets
         * the next queued message start.
         */
        private fun removeCyneroView(mgr: GlobalQuaratroManager, view:View?) {
            mgr.contentLayout?.removeView(view)
            finishDisplay(mgr)
        }

        private fun getActivity(mgr: GlobalQuaratroManager) : Activity? {
            return mgr.activity
        }

        private fun getFlipOutView(mgr: GlobalQuaratroManager): FlipOutView?{
            return mgr.flipOutView
        }

        private fun setDisplay(mgr: GlobalQuaratroManager,isDisplay: Boolean) {
            mgr.isDisplaying = isDisplay
        }

        /**
         * Each supported type is parsed through RoomCommandHelper. A null parse calls
         * finishDisplay and returns at once, so the isDisplaying flag raised by showNext is not
         * left set and the queue keeps moving. Any other type leaves both item and action null and
         * reaches the finishDisplay at the bottom.
         */
        private fun processMessage(message: BcMessage,mgr: GlobalQuaratroManager) {
            var item: QuaratroItem? = null
            val action: Runnable? = when(message.type) {
                BcMessageType.BC_TREASURE_OPEN -> {
                    val byMessage = RoomCommandHelper.parseBcTreasureOpen(message)
                    if (byMessage == null) {
                        finishDisplay(mgr)
                        return
                    }

                    item = QuaratroItem().buildItem(byMessage)
                    Runnable { openTreasureQuaratro(mgr,item) }
                }
                BcMessageType.BC_USER_RELATION_BIND -> {
                    val relationMessage = RoomCommandHelper.parseBcUserRelation(message)
                    if (relationMessage == null) {
                        finishDisplay(mgr)
                        return
                    }
                    item = QuaratroItem().buildItem(relationMessage)
                    Runnable { openRelationAction(mgr,item) }
                }
                BcMessageType.BC_USER_RELATION_FRIEND_BIND -> {
                    val friendRelation = RoomCommandHelper.parseBcUserRelation(message)
                    if (friendRelation == null) {
                        finishDisplay(mgr)
                        return
                    }

                    item = QuaratroItem().buildItem(friendRelation)
                    Runnable { openFriendRelationAction(mgr,item) }
                }
                BcMessageType.BC_ACTIVITY_OPEN -> {
                    val activityOpenQuaratro = RoomCommandHelper.parseBcActivityOpen(message)
                    if (activityOpenQuaratro == null) {
                        finishDisplay(mgr)
                        return
                    }

                    item = QuaratroItem().buildItem(activityOpenQuaratro)
                    Runnable {
                        // This type routes the item's action and falls back to its defaultAction,
                        // while both relation types pass an empty fallback.
                        ActionRouter.startTarget(getActivity(mgr), item?.action, item?.defaultAction)
                    }
                }
                BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE -> {
                    val byMessage = RoomCommandHelper.parseBcRoomSendRedPacket(message)
                    if (byMessage == null) {
                        finishDisplay(mgr);
                        return;
                    }

                    item = QuaratroItem().buildItem(byMessage)
                    Runnable { openRedBagQuaratro(mgr,item) }
                }
                BcMessageType.BC_ROOM_PK_RECEIVE_GIFT_NOTICE -> {
                    val byMessage = RoomCommandHelper.parseBcRoomPkReceiveGift(message)
                    if (byMessage == null) {
                        finishDisplay(mgr);
                        return;
                    }

                    item = QuaratroItem().buildItem(byMessage)
                    Runnable { openGlobalPk(mgr,item) }
                }
                else -> null
            }

            // The message's stayTime replaces the item's only when it is positive. For example, a
            // message with stayTime 0 keeps the item's own value, and createAnimation then reads 0
            // as 3000 ms.
            if (item  != null) {
                if (message.stayTime > 0) {
                    item!!.stayTime =  message.stayTime
                }
                // The type cannot be null here, because item is only set inside a branch that
                // matched a type.
                mgr.showOverlay(item!!,message.type!!,action)
            } else
                finishDisplay(mgr)
        }

        /**
         * Red packet, PK gift and treasure clicks all enter the item's room through
         * enterRoomNoOpen and differ only in the tag string passed.
         */
        private fun openRedBagQuaratro(mgr: GlobalQuaratroManager,item: QuaratroItem?) {
            RoomCommandHelper.enterRoomNoOpen(getActivity(mgr), item?.roomId, "OpenRedBagQuaratro")
        }

        private fun openRelationAction(mgr: GlobalQuaratroManager,item: QuaratroItem?) {
            ActionRouter.startTarget(getActivity(mgr), item?.action, "")
        }

        private fun openFriendRelationAction(mgr: GlobalQuaratroManager,item: QuaratroItem?) {
            ActionRouter.startTarget(getActivity(mgr), item?.action, "")
        }

        private fun openGlobalPk(mgr: GlobalQuaratroManager,item: QuaratroItem?) {
            RoomCommandHelper.enterRoomNoOpen(getActivity(mgr), item?.roomId, "global_pk")
        }

        private fun openTreasureQuaratro(mgr: GlobalQuaratroManager,item: QuaratroItem?) {
            RoomCommandHelper.enterRoomNoOpen(getActivity(mgr), item?.roomId, "OpenTreasureQuaratro")
        }

        /**
         * This is the single exit for a display, whether it ended normally, by a failed parse or
         * by an error.
         */
        internal fun finishDisplay(mgr: GlobalQuaratroManager) {
            mgr.shutdownDisplay()
        }
    }

    private fun shutdownDisplay() {
        // The flag must drop before showNext, because showNext returns early while it is true.
        setDisplay(this,false)
        showNext()
    }

    /**
     * The AB-test result is null until the first enqueue, then cached for the life of the
     * instance.
     */
    private var enabled: Boolean? = null

    @Synchronized
    fun enqueue(data: BcMessage) {
        // A message that arrives with no live activity is dropped, not queued for later.
        if (activity == null || activity?.isFinishing == true) {
            return
        }

        if (enabled == null) {
            enabled = GeneralPreference.isAbTestEnabled(2048)
        }

        if (enabled == false) {
            return
        }

        messageQueue.add(data)
        showNext()
    }

    @Synchronized
    fun unregister() {
        CommonUtils.logDebug("GlobalQuaratroDebug", "Unregister")
        // Views are only attached while a cynero is displaying, so there is nothing to detach
        // otherwise.
        if (isDisplaying) {
            quaratroView?.clearAnimation()
            flipOutView?.removeView(quaratroView)
            contentLayout?.removeView(flipOutView)
        }

        // Messages queued for the previous screen are discarded and do not carry over to the next
        // registered activity.
        messageQueue.clear()
        isDisplaying = false
        flipOutView = null
        quaratroView = null
        contentLayout = null
        activity = null
    }

    /** Shows the next queued message if none is showing (screens call it on resume). */
    fun refresh() {
        showNext()
    }

    fun register(activity: Activity) {
        // Detaches any cynero still showing on the previous activity before switching.
        unregister()
        CommonUtils.logDebug("GlobalQuaratroDebug", "Register")
        // The field holds the activity directly from here until unregister clears it.
        this.activity = WeakReference(activity).get()
    }

    private var isDisplaying = false
    private var quaratroView: View? = null
    private var flipOutView: FlipOutView? = null
    private var contentLayout: FrameLayout? = null
    /**
     * Works as a FIFO: new messages go to the end and showNext takes index 0.
     */
    private val messageQueue = ArrayList<BcMessage>()
    private var activity: Activity? = null

    @Synchronized
    private fun showNext() {
        CommonUtils.logDebug("GlobalQuaratroDebug", "mIsDisplay : $isDisplaying")
        CommonUtils.logDebug("GlobalQuaratroDebug", "mActivity?.isFinishing : ${activity?.isFinishing}")

        // Returning here leaves the queue intact, so refresh or the next enqueue can pick it up
        // later.
        if (isDisplaying || activity == null || activity?.isFinishing == true) {
            return
        }

        CommonUtils.logDebug("GlobalQuaratroDebug", "Show : ${Thread.currentThread()}")
        if (messageQueue.size > 0) {
            // The flag is raised before the message is handed to the UI thread, so a second
            // enqueue arriving meanwhile queues up instead of showing a parallel cynero;
            // finishDisplay is the only thing that lowers it again.
            setDisplay(this,true)
            val message = messageQueue[0]
            messageQueue.removeAt(0)
            // Parsing and view work happen on the UI thread, because showOverlay adds views and
            // starts animations.
            activity?.runOnUiThread { processMessage(message,this) }
        }
    }

    private fun createAnimation(
        view: View?
        , defaultStayTime: Long
    ): AnimationSet {
        CommonUtils.logDebug("GlobalQuaratroDebug", "Build animation")
        // Each slide lasts this long.
        val showTime = 300L//飘屏动画进入和退出的时间
        var stayTime = defaultStayTime//飘屏动画静止的时间
        // Zero means no duration was supplied, so the cynero stays 3000 ms.
        if (defaultStayTime == 0L) {
            stayTime = 3000
        }

        // The three steps run back to back by their start offsets. With stayTime 3000, the banner
        // enters from one parent width to the right over 0–300 ms, holds still over 300–3300 ms
        // and slides one width left off screen over 3300–3600 ms.
        val animationSet = AnimationSet(false)

        val enter = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        enter.duration = showTime

        val stay = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        stay.duration = stayTime
        stay.startOffset = showTime

        val leave = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        leave.duration = showTime
        leave.startOffset = showTime + stayTime
        // The listener sits on the leave step because it ends last, when the banner is already off
        // screen.
        leave.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                try {
                    // Removal is posted, not done inside the animation callback, so the view tree
                    // is not changed while an animation is ending.
                    contentLayout?.post {
                        // The view here is the FlipOutView wrapper, so the cynero leaves with it.
                        removeCyneroView(this@GlobalQuaratroManager,view)
                    }
                } catch (exp: Exception) {
                    exp.printStackTrace()
                }
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })

        // The order of adding does not matter, since each step carries its own start offset.
        animationSet.addAnimation(enter)
        animationSet.addAnimation(leave)
        animationSet.addAnimation(stay)

        return animationSet
    }

    /**
     * Builds and attaches the banner for one parsed item. The click action is passed through to
     * QuaratroDisplay.
     */
    private fun showOverlay(item: QuaratroItem,type: BcMessageType, action: Runnable?) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }

        // The content frame is looked up again for each cynero, so it always belongs to the
        // currently registered activity.
        contentLayout = activity?.window?.decorView?.rootView?.findViewById(android.R.id.content)
        // The activity is non-null here because of the check above, and the view arrives later
        // through the listener.
        QuaratroDisplay.showCynero(activity!!,item,type,action, object :
            QuaratroDisplay.ViewLoadedListener {
            override fun onViewLoaded(view: View?) {
                try {
                    // A new wrapper is made for each banner, so nothing from the previous one is
                    // reused.
                    flipOutView = FlipOutView(getActivity(this@GlobalQuaratroManager)!!)
                    quaratroView = view
                    // Fixed at 110dp and pushed down by the status bar height so the cynero sits
                    // just below it.
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(110))
                    params.gravity = Gravity.TOP
                    params.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity(this@GlobalQuaratroManager)), 0, 0)
                    quaratroView?.layoutParams = params

                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    flipOutView?.layoutParams = lp
                    // The banner sits inside the wrapper, and only the wrapper is added to the
                    // content frame.
                    flipOutView?.addView(quaratroView)

                    contentLayout?.addView(flipOutView)

                    // The animation is given the wrapper so its end removes the wrapper together
                    // with the banner, but it is started on the banner view itself.
                    val animation = createAnimation(
                        getFlipOutView(this@GlobalQuaratroManager),
                        item.stayTime
                    )
                    quaratroView?.startAnimation(animation)
                } catch (exp: Exception) {
                    // On any error while building, the wrapper is removed and the display ended,
                    // so later messages still show.
                    exp.printStackTrace()
                    removeCyneroView(this@GlobalQuaratroManager, getFlipOutView(this@GlobalQuaratroManager))
                }
            }
        })
    }
}
