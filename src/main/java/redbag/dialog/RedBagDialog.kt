/*
 * Shows a room red packet in one of three states: the sender with a countdown, a tappable open
 * button, or the opened result. On construction it looks up the packet's rpId in RoomManager's red
 * bag cache; a hit goes straight to the result panels, and a miss shows the sender plus either the
 * countdown or the button. When RoomController's countdown finishes, the view switches to the
 * button. Tapping the button calls GameApiImpl.openRedBag, and a good response fires the open
 * callback, stores the result and swaps panels. Until then it listens on EventBus for room
 * messages of type 136 and passes them to the close callback.
 */
package redbag.dialog

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagOpenInfo
import com.prilelor.livevoice.net.message.RmRedPacketInfo
import com.prilelor.livevoice.ui.activity.redbag.ActivityRedBagDetail
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import app.animation.RoomController
import eventbus.EventBus
import eventbus.EventHandler
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.GiftPanelBinding

/**
 * countdownSeconds picks the first unopened state: a value above 1 shows the countdown, and
 * anything else shows the open button at once.
 */
class RedBagDialog(
    context: Context,
    private val redPacketInfo: RmRedPacketInfo,
    private val countdownSeconds: Int
) : RelativeLayout(context), EventHandler {


    /**
     * Both callbacks stay null until the host sets them, and each call site uses a safe call, so a
     * missing callback does nothing.
     */
    private var closeCallback: CloseClickListener? = null
    private var openCallback: OpenClickListener? = null
    /**
     * Blocks a second open request while one is in flight; both onBagOpened and onOpenError set it
     * back to true, so a failed open can be retried.
     */
    private var openEnabled = true
    private lateinit var binding: GiftPanelBinding

    init {
        initViews()
    }

    interface OpenClickListener {
        fun onClick()
    }

    interface CloseClickListener {
        fun onClick()
    }

    private fun initViews() {
        binding = GiftPanelBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        // The divider is the close target; it only forwards to closeCallback and does not remove
        // the view itself.
        binding.divider.setOnClickListener(this::onCloseClick)
        openEnabled = true
        // A bag that was already opened shows its cached result directly
        val openInfo = RoomManager.getInstance().getRedBagCache().get(redPacketInfo.rpId)
        if (openInfo != null) {
            bindOpenInfo(openInfo as RedBagOpenInfo)
        } else {
            bindSenderInfo()
        }
    }

    private fun onCloseClick(view: View) {
        closeCallback?.onClick()
    }

    private fun showUnopenedState() {
        // If the SVGA fails to load, the view stays empty, but the click listener set below is
        // still attached to svgaView.
        SvgaLoader.loadSvgaFromUrl(
            context,
            "red_bag_open_btn_res.svga",
            object : SvgaLoader.LoadListener {
                override fun loadFailed() {}

                override fun loadFinished(videoEntity: SVGAVideoEntity, dynEntity: SVGADynamicEntity) {
                    binding.svgaView.setImageDrawable(SVGADrawable(videoEntity, dynEntity))
                    binding.svgaView.startAnimation()
                }
            }
        )

        binding.strokeTextA.setVisibility(View.GONE)
        binding.strokeTextB.setVisibility(View.VISIBLE)
        binding.regularText.setVisibility(View.VISIBLE)
        binding.regularText.setTextSize(13.0f)

        // This callback only rewrites the hint text with the seconds left, and its onFinished does
        // nothing.
        RoomController.setCountdownCallback(object : RoomController.CountdownListener {
            override fun onTick(remainingSeconds: Int) {
                binding.regularText.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.unopenedTextRes), remainingSeconds.toString())))
            }

            override fun onFinished() {}
        })

        binding.svgaView.setOnClickListener(this::onOpenClick)
    }

    private fun onOpenClick(view: View) {
        if (!openEnabled) return
        openEnabled = false

        GameApiImpl.get().openRedBag(redPacketInfo.rpId).subscribe(
            { response -> onBagOpened(response) },
            { throwable -> onOpenError(throwable) }
        )
    }

    private fun onBagOpened(response: BasicResponse<RedBagOpenInfo>?) {
        openEnabled = true
        // The server message is shown even when the response is not ok, so a refusal reason still
        // reaches the user.
        if (!TextUtils.isEmpty(response?.message)) {
            ToastUtils.showShort(context, response?.message)
        }
        // A null or failed response stops here with no state change; openEnabled is already true,
        // so the button works again.
        if (response == null || !response.isOk()) return
        // The open callback fires before the result panels are bound.
        openCallback?.onClick()
        bindOpenInfo(response.data)
    }

    private fun onOpenError(throwable: Throwable) {
        openEnabled = true
        throwable.printStackTrace()
    }

    private fun bindOpenInfo(openInfo: RedBagOpenInfo?) {
        // A response with null data leaves the unopened state on screen.
        if (openInfo == null) return

        // Storing the result under its rpId makes a later dialog for the same packet start in the
        // result state from initViews.
        RoomManager.getInstance().addRedBagInfo(openInfo.rpId, openInfo)
        // Close-on-136 applies only before opening, so the listener added in bindSenderInfo is
        // dropped here.
        unregisterEventListener()
        val result = openInfo.getReceiveResult()

        // A result of 1 shows the coin amount and a spinning star; 2 shows resultTextRes, and any
        // other value, for example 3, shows resultAltTextRes.
        if (result == 1) {
            // Comparing with true counts a null flag as false, which hides the name.
            if (openInfo.getLuckiestDraw() == true) {
                binding.nameText.setVisibility(View.VISIBLE)
            } else {
                binding.nameText.setVisibility(View.INVISIBLE)
            }
            binding.mediumText.setText(openInfo.getReceiveCoinsAmount())
            binding.rightPanel.setVisibility(View.VISIBLE)
            binding.leftPanel.setVisibility(View.GONE)
            binding.starImage.setVisibility(View.VISIBLE)
            ImageLoader.loadResId(context, ResourceIds.openBagBlingBg, binding.starImage)
            rotateImage(binding.starImage)
        } else {
            if (openInfo.getReceiveResult() == 2) {
                binding.priceText.setText(context.getString(ResourceIds3.resultTextRes))
            } else {
                binding.priceText.setText(context.getString(ResourceIds3.resultAltTextRes))
            }
            binding.rightPanel.setVisibility(View.GONE)
            binding.leftPanel.setVisibility(View.VISIBLE)
        }

        binding.regularText.setVisibility(View.GONE)
        binding.overlayLayout.setVisibility(View.GONE)
        binding.effectLayout.setVisibility(View.VISIBLE)
        scaleInView(binding.effectLayout)
        // The detail click captures this openInfo, so the detail screen receives its rpId.
        binding.badgeText.setOnClickListener { view -> onDetailClick(openInfo, view) }
    }

    private fun bindSenderInfo() {

        // Only the unopened path registers, which pairs with the unregister in bindOpenInfo.
        registerEventListener()
        ImageLoader.loadKeyedUrl(context, redPacketInfo.getFromAvatar(), binding.avatar)
        binding.boldText.setText(redPacketInfo.getFromUserName())
        binding.boldText.setSelected(true)

        // For example, 5 seconds starts the countdown, while 1 or 0 seconds goes straight to the
        // open button.
        if (countdownSeconds > 1) {
            showCountdownState()
        } else {
            showUnopenedState()
        }
    }

    private fun onDetailClick(openInfo: RedBagOpenInfo?, view: View) {
        val intent = Intent(context, ActivityRedBagDetail::class.java)
        intent.putExtra("rpId", openInfo?.rpId)
        // The new-task flag lets startActivity run from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun registerEventListener() {
        EventBus.getInstance().register(this)
    }

    /**
     * Stops the effect scale and the endless star rotation, which would otherwise keep repeating.
     */
    fun cancelAnimations() {
        binding.effectLayout.animation?.cancel()
        binding.starImage.animation?.cancel()
    }

    fun unregisterEventListener() {
        EventBus.getInstance().unregister(this)
    }

    private fun showCountdownState() {
        binding.strokeTextA.setVisibility(View.VISIBLE)
        binding.regularText.setVisibility(View.VISIBLE)
        binding.regularText.setTextSize(14.0f)
        binding.strokeTextB.setVisibility(View.GONE)
        binding.strokeTextA.setText("${countdownSeconds}s")

        // The listener is keyed "RedBagDialog". On finish it calls showUnopenedState, which then
        // sets the separate countdown callback above.
        RoomController.registerListener(
            "RedBagDialog",
            object : RoomController.CountdownListener {
                override fun onTick(remainingSeconds: Int) {
                    binding.regularText.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.countdownTextRes), remainingSeconds.toString())))
                    binding.strokeTextA.setText("${remainingSeconds}s")
                }

                override fun onFinished() {
                    showUnopenedState()
                }
            }
        )
    }

    fun rotateImage(imageView: ImageView) {
        // The image rotates about its own center, one full turn every 6 seconds, until
        // cancelAnimations runs.
        val rotation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotation.setDuration(6000L)
        rotation.setRepeatCount(Animation.INFINITE)
        imageView.startAnimation(rotation)
    }

    fun animateRoot() {
        scaleInView(binding.root)
    }

    fun scaleInView(view: View) {
        // Both steps scale about the view's center, so the whole pop takes 300 ms: 200 ms
        // decelerating up to 1.1, then 100 ms accelerating back to 1.0.
        val firstAnim = ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        firstAnim.setDuration(200L)
        firstAnim.setInterpolator(DecelerateInterpolator())

        // Overshoots to 1.1 and then settles back to full size
        firstAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                val secondAnim = ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                secondAnim.setDuration(100L)
                secondAnim.setInterpolator(AccelerateInterpolator())
                view.startAnimation(secondAnim)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })

        view.startAnimation(firstAnim)
    }

    override fun asyncObserver(): Boolean = false

    /**
     * Room messages of type 136 are the only events this view accepts.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean = event is RoomMessage && event.type == 136L

    override fun handleError(throwable: Throwable?) {}

    override fun handleEvent(event: Any?) {
        // The type is checked again here, so events that reach this method without passing the
        // filter are ignored.
        if (event is RoomMessage && event.type == 136L && closeCallback != null) {
            closeCallback?.onClick()
        }
    }

    fun setCloseClickCallBack(callback: CloseClickListener?) {
        closeCallback = callback
    }

    fun setOpenClickCallBack(callback: OpenClickListener?) {
        openCallback = callback
    }
}
