/*
 * Builds a tip row for a user frame. At construction it inflates the layout, shows the frame
 * artwork as either an SVGA animation or a still image, fills in a valid-days message and wires
 * the action view. A tap on the action view posts an ordered-items room message (carrying the
 * tip's user when one is set), reports a usage event and calls the reward API with the "wear"
 * action. A successful API result becomes a frame room message posted on the event dispatcher. The
 * dialog helper passed in is dismissed on every tap.
 */
package app.gift

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.common.UserFrame
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtUser
import com.prilelor.livevoice.net.message.NtUserFrameBottomTips
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import app.event.model.RoomMessage
import app.resources2.ResourceIds3
import app.ui.binding2.BottomTipsBinding
import events.EventDispatcher

class BottomTipsView(context: Context, tips: NtUserFrameBottomTips, private val dialogUtil: DialogHelper) : LinearLayout(context) {
    /**
     * Assigned by bindTips, which runs from init, so it is set before any click handler or load
     * callback can read it.
     */
    private lateinit var binding: BottomTipsBinding

    init {
        bindTips(context, tips)
    }

    private fun onWearResult(result: Gson_Result<*>?) {
        // Only a result that is ok and carries data is forwarded; any other result is dropped
        // without posting a message.
        if (result?.isOk!! && result?.data != null) {
            val frame = result.data as UserFrame?
            frame?.setAdmin(false)
            var message = RoomMessage.forFrame(frame)
            EventDispatcher.getDefault().post(message)
        }
    }

    /**
     * Wear failures are only printed; no message is posted and the view is left unchanged.
     */
    private fun onWearError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun onTipsClicked(tips: NtUserFrameBottomTips, context: Context, view: View) {
        var androidAction = tips.action

        // The wear flow runs only when the tip has an action with an android part; otherwise the
        // tap just dismisses the dialog.
        if (androidAction != null && androidAction.android != null) {
            // A user counts as present only if it is non-null, has a non-empty string form and
            // differs from the default instance, so an unset user field falls through to the else
            // branch.
            if (tips.ntUser != null && !TextUtils.isEmpty(tips.ntUser?.toString()) && tips.ntUser != NtUser.getDefaultInstance()) {
                var positions: MutableList<NtVoiceRoomPosition> = ArrayList()
                // Wraps the tip's user as the broadcaster of a single position, giving a
                // one-element list for the message.
                val position: NtVoiceRoomPosition = NtVoiceRoomPosition.newBuilder().setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(tips.ntUser)).build()

                positions.add(position)
                EventDispatcher.getDefault().post(RoomMessage.forOrderedItems(6L, positions, true))
            } else {
                // Posts the same message with a null list when no user is attached.
                EventDispatcher.getDefault().post(RoomMessage.forOrderedItems(6L, null, true))
            }
            UsageApiImpl.get().report(context, "event_user_frame_wear", "bottom_wear")

            // The request is subscribed at once, and its outcome arrives through onWearResult or
            // onWearError.
            CommonLiveApiImpl.actionHeaderReward(tips.roomId, tips.propId.toString(), tips.adminUid, "wear")
                .subscribe({ res->onWearResult(res)}, { err->onWearError(err)})
        }

        // Runs on every tap, including when no android action was present.
        dialogUtil.dismiss()
    }

    /**
     * Called from init; each call inflates a new binding attached to this layout and replaces the
     * reference held in binding.
     */
    fun bindTips(context: Context, tips: NtUserFrameBottomTips) {
        binding = BottomTipsBinding.inflate(LayoutInflater.from(context), this, true)

        val url = tips.url

        // A URL containing "svga" anywhere selects the animated path, so ".../frame.svga" animates
        // while ".../frame.png" loads as a still image.
        if (url?.contains("svga")!!) {
            // The hidden view is set to INVISIBLE rather than GONE, so both views keep their space
            // in the layout.
            binding.svgaView.visibility = View.VISIBLE
            binding.imageView.visibility = View.INVISIBLE

            SvgaLoader.loadSvgaFromUrl(context, tips.url, object: SvgaLoader.LoadListener {
                override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
                    var drawable = SVGADrawable(svgaVideoEntity, svgaDynamicEntity)
                    binding.svgaView.setImageDrawable(drawable)
                    binding.svgaView.startAnimation()
                }

                // On load failure the SVGA view stays visible with no drawable set.
                override fun loadFailed() {
                }
            })
        } else {
            binding.svgaView.visibility = View.INVISIBLE
            binding.imageView.visibility = View.VISIBLE

            ImageLoader.loadKeyedUrl(context, tips.url, binding.imageView)
        }

        // The resource string is formatted with validDay and then parsed as HTML, so any markup in
        // the resource is rendered.
        binding.tipText.text = Html.fromHtml(String.format(
                context.getString(ResourceIds3.frameValidDaysTips),
                tips.validDay)
        )

        // If actionView is null, no click handling is attached.
        binding.actionView?.setOnClickListener { view->onTipsClicked(tips, context, view) }
    }
}
