/*
 * Shows a room PK contest as a bar whose progress runs from 0 to 1000 with 500 as a tie, plus a
 * marker image that rides the bar, two point totals, a countdown, and start and end controls.
 * updateState takes server state messages, drops stale ones by seqId and switches between a
 * waiting layout and a running layout. The running layout feeds the embedded score into
 * updateScore and starts an Rx countdown, whose end time is saved so it can resume after a detach.
 * Tags on the image views record which asset is loaded, so repeated updates skip reloading the
 * same one.
 */
package com.prilelor.livevoice.ui.view.gameview.pk

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.SeekBarLayoutBinding
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.net.message.NtRoomPkStatus
import com.prilelor.livevoice.net.message.RmPkScoreUpdate
import com.prilelor.livevoice.net.message.RmRoomPkStateInfo
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.TimeFormatter
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.highlightpro.util.getDp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class PKView : RelativeLayout {
    
    private lateinit var binding: SeekBarLayoutBinding
    /**
     * The last state updateState accepted; updateCountdown and onAttachedToWindow read its status.
     */
    private var pkState: RmRoomPkStateInfo? = null
    private var pkImage: ImageView? = null
    /**
     * Starts at -1 so the first state is accepted. A seqId equal to this one is still applied,
     * because only a strictly smaller one is dropped.
     */
    private var lastSeqId: Long = -1
    private val imageSize = getDp(30)
    private var timerSubscription: Disposable? = null
    /**
     * Deadline on the elapsedRealtime clock, which keeps running during deep sleep, so a resumed
     * countdown can work out what is left.
     */
    private var countdownEndMs = 0L
    
    private val middleTag = "pk_state_middle"
    private val leftTag = "pk_state_left"
    private val rightTag = "pk_state_right"
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }
    
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }
    
    /**
     * Null and default-instance messages change nothing. barPoints picks the marker asset and the
     * bar position. For example, 900 gives the right marker (the left asset under RTL) and
     * progress min(820, 900) = 820, while 100 gives the left marker and progress max(180, 100) =
     * 180.
     */
    fun updateScore(score: RmPkScoreUpdate?) {
        if (pkImage == null) return
        
        score?.takeIf { it != RmPkScoreUpdate.getDefaultInstance() }?.let { update ->
            when {
                update.barPoints > 500 -> {
                    // The tag check means a run of updates on the same side loads the asset only
                    // once.
                    pkImage?.takeIf { it.tag != rightTag }?.let { img ->
                        img.tag = rightTag
                        ImageLoader.loadResId(context, 
                            if (GeneralPreference.isRtlLocale(context)) ResourceIds.pk_state_left else ResourceIds.pk_state_right, 
                            img)
                    }
                }
                update.barPoints < 500 -> {
                    pkImage?.takeIf { it.tag != leftTag }?.let { img ->
                        img.tag = leftTag
                        ImageLoader.loadResId(context, 
                            if (GeneralPreference.isRtlLocale(context)) ResourceIds.pk_state_right else ResourceIds.pk_state_left, 
                            img)
                    }
                }
                update.barPoints == 500 -> {
                    pkImage?.takeIf { it.tag != middleTag }?.let { img ->
                        img.tag = middleTag
                        ImageLoader.loadResId(context, ResourceIds.pk_state_middle, img)
                    }
                }
            }
            
            // Keep the bar between 180 and 820 so neither side is fully hidden
            val progress = when {
                update.barPoints > 500 -> min(820, update.barPoints)
                else -> max(180, update.barPoints)
            }
            
            // Setting progress fires onProgressChanged in setupScoreBar, which moves the marker to
            // match.
            binding.seekBar.progress = progress
            binding.labelText.setText(update.redPoints)
            binding.titleText.setText(update.bluePoints)
        }
    }
    
    /**
     * A status outside the listed ones still updates lastSeqId and pkState, but leaves the layout
     * unchanged.
     */
    fun updateState(state: RmRoomPkStateInfo?) {
        state?.let { newState ->
            // Ignore updates older than the last applied one
            if (lastSeqId > newState.seqId) return
            
            lastSeqId = newState.seqId
            pkState = newState
            
            when (newState.status) {
                NtRoomPkStatus.NOT_STAR, NtRoomPkStatus.WAITING, NtRoomPkStatus.PK_END -> {
                    applyWaitingState(newState)
                }
                NtRoomPkStatus.PK_ING -> {
                    applyPkStarted(newState)
                }
                else -> {}
            }
        }
    }
    
    private fun initView() {
        // Attaches the inflated layout to this view, so binding stays valid for the view's whole
        // life.
        binding = SeekBarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        setupScoreBar()
        binding.iconSecond.setOnClickListener { 
            showConfirmDialog() 
        }
    }
    
    private fun setupScoreBar() {
        // Consumes every touch so the user cannot drag the bar; only code sets progress.
        binding.seekBar.setOnTouchListener { _, event -> true }
        // Reuses an existing marker instead of creating a second one.
        pkImage = pkImage ?: ImageView(context)
        pkImage?.visibility = View.VISIBLE
        
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        pkImage?.layoutParams = layoutParams
        pkImage?.tag = middleTag
        ImageLoader.loadResId(context, ResourceIds.pk_state_middle, pkImage)
        binding.frameContainer.addView(pkImage)
        
        // The marker math assumes the bar spans the cached screen width.
        val screenWidth = ScreenMetrics.getCachedWidth(context)
        var totalDp = getDp(30)
        
        // The marker follows the bar's progress, mirrored for right-to-left layouts
        pkImage?.translationX = (if (GeneralPreference.isRtlLocale(context)) -1 else 1) * 
                ((500 * screenWidth / 1000) - (imageSize / 2)).toFloat()
        // totalDp and imageSize are both 30dp, so this works out to 0.
        pkImage?.translationY = (totalDp / 2 - imageSize / 2).toFloat()
        
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps progress onto pixels and centres the marker on that point. For example,
                // width 1080 and progress 820 give 820*1080/1000 = 885 in integer math, minus half
                // the marker width.
                pkImage?.translationX = (if (GeneralPreference.isRtlLocale(context)) -1 else 1) * 
                        ((progress * screenWidth / 1000) - (imageSize / 2)).toFloat()
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
    
    /**
     * Hides the start affordances, shows the marker, applies the embedded score, then starts the
     * countdown with one extra second.
     */
    private fun applyPkStarted(state: RmRoomPkStateInfo) {
        showStartButton(state)
        setFingerVisible(false)
        binding.layoutSecond.visibility = View.INVISIBLE
        pkImage?.visibility = View.VISIBLE
        updateScore(state.pkScore)
        // A countDownSecond of 60 gives startCountdown(61), which emits 61 down to 0.
        startCountdown(state.initInfo.countDownSecond + 1)
    }
    
    /**
     * Stops any countdown and clears the marker tag, so the next updateScore reloads an asset. It
     * then resets the bar to the tie point and both totals to "0".
     */
    private fun applyWaitingState(state: RmRoomPkStateInfo) {
        cancelCountdown()
        pkImage?.tag = null
        binding.layoutSecond.visibility = View.VISIBLE
        pkImage?.visibility = View.GONE
        
        binding.seekBar.progress = 500
        binding.labelText.text = "0"
        binding.titleText.text = "0"
        
        // showStartButton runs first whatever the status, because it also sets the end icon's
        // visibility. The start control appears only for a permitted user while the status is
        // WAITING.
        if (showStartButton(state) && state.status == NtRoomPkStatus.WAITING) {
            // Guards against restarting the animation on repeated WAITING updates.
            if (binding.svgaSecondary.tag != "pk_status_move_btn") {
                binding.svgaSecondary.tag = "pk_status_move_btn"
                SvgaLoader.loadSvgaFromAssets(context, "pk_status_move_btn.svga", object : SvgaLoader.LoadListener {
                    override fun loadFailed() {}
                    override fun loadFinished(video: SVGAVideoEntity, animator: SVGADynamicEntity) {
                        binding.svgaSecondary.setImageDrawable(SVGADrawable(video, animator))
                        binding.svgaSecondary.startAnimation()
                    }
                })
            }
            setFingerVisible(true)
            binding.valueText.text = context.getString(ResourceIds3.pk_start)
            binding.svgaSecondary.setOnClickListener { onStartClick() }
        } else {
            setFingerVisible(false)
            binding.valueText.text = context.getString(ResourceIds3.pk_status_label)
            // Replacing the tag forces the animation to reload on the next WAITING state.
            binding.svgaSecondary.tag = "pk_status_btn"
            ImageLoader.loadResId(context, ResourceIds.pk_status_btn, binding.svgaSecondary)
            binding.svgaSecondary.setOnClickListener(null)
        }
        
        // Before a contest runs, the subtitle shows the full contest length.
        binding.subtitleText.text = TimeFormatter.formatMinuteTime(state.initInfo.pkSecond)
    }
    
    /**
     * Cancels any earlier timer before starting another. interval emits 0, 1, 2 and so on, and
     * take(seconds + 1) keeps exactly the values mapped from seconds down to 0; for 3 that is 3,
     * 2, 1, 0. Errors are swallowed.
     */
    private fun startCountdown(seconds: Int) {
        cancelCountdown()
        countdownEndMs = SystemClock.elapsedRealtime() + seconds * 1000L
        // Emits seconds, seconds - 1, ..., 0 once per second
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1L)
            .map { seconds - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { remaining -> updateCountdown(remaining) },
                {}
            )
    }
    
    private fun cancelCountdown() {
        // The field is cleared only when it was not yet disposed.
        if (timerSubscription != null && !timerSubscription!!.isDisposed) {
            timerSubscription!!.dispose()
            timerSubscription = null
        }
    }
    
    /**
     * Only resumes when no timer is held and the last state is running. The remaining time is
     * truncated to whole seconds, so 4500 ms gives 4. A negative result means the deadline has
     * passed, and no timer starts.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resume a countdown that was stopped while the view was detached
        if (timerSubscription == null && pkState?.status == NtRoomPkStatus.PK_ING) {
            val left = ((countdownEndMs - SystemClock.elapsedRealtime()) / 1000).toInt()
            if (left >= 0) startCountdown(left)
        }
    }
    
    override fun onDetachedFromWindow() {
        // Cancelling before super stops ticks from writing to a detached view.
        cancelCountdown()
        super.onDetachedFromWindow()
    }
    
    private fun updateCountdown(time: Long) {
        val currentState = pkState
        // Ticks arriving after the state has left PK_ING leave the subtitle alone.
        if (currentState?.status == NtRoomPkStatus.PK_ING) {
            val displayTime = if (time < 0) 0 else time
            binding.subtitleText.text = TimeFormatter.formatMinuteTime(displayTime.toInt())
            binding.subtitleText.visibility = View.VISIBLE
        }
    }
    
    /**
     * Requires the view's context to be an Activity, since it is cast directly.
     */
    private fun showConfirmDialog() {
        DialogHelper.showNoticeDialog(
            context as Activity,
            context.getString(ResourceIds3.pk_end_title),
            "",
            context.getString(ResourceIds3.confirm),
            context.getString(ResourceIds3.cancel),
            object : DialogHelper.ConfirmCancelCallback {
                override fun confirm() {
                    // Requests the end for the current room. A non-empty server message is toasted
                    // and failures are only printed.
                    GameApiImpl.get().endPk(VoiceRoomState.instance.room.id).subscribe(
                        { response ->
                            if (!TextUtils.isEmpty(response?.message)) {
                                ToastUtils.showShort(context, response?.message ?: "")
                            }
                        },
                        { it.printStackTrace() }
                    )
                }
                
                override fun cancel() {}
            }
        )
    }
    
    private fun onStartClick() {
        // Asks the server to start the contest for the current room. The finger hint is hidden
        // only when the call succeeds.
        GameApiImpl.get().startPk(VoiceRoomState.instance.room.id).subscribe(
            { response ->
                if (!TextUtils.isEmpty(response?.message)) {
                    ToastUtils.showShort(context, response?.message ?: "")
                }
                setFingerVisible(false)
            },
            { it.printStackTrace() }
        )
    }
    
    /**
     * A null tag on svgaPrimary means no finger animation is loaded. The tag is set before the
     * asynchronous load so repeated calls do not start a second one. A failed load clears the tag
     * so a later call can retry, and hiding also clears it so the next show reloads.
     */
    private fun setFingerVisible(visible: Boolean) {
        if (visible) {
            if (binding.svgaPrimary.tag == null) {
                binding.svgaPrimary.tag = "finger"
                // Under RTL the mirrored asset is used so the finger points the right way.
                val fileName = if (GeneralPreference.isRtlLocale(context)) "finger_right.svga" else "finger.svga"
                SvgaLoader.loadSvgaFromAssets(context, fileName, object : SvgaLoader.LoadListener {
                    override fun loadFailed() {
                        binding.svgaPrimary.tag = null
                    }
                    
                    override fun loadFinished(video: SVGAVideoEntity, animator: SVGADynamicEntity) {
                        binding.svgaPrimary.visibility = View.VISIBLE
                        binding.svgaPrimary.setImageDrawable(SVGADrawable(video, animator))
                        binding.svgaPrimary.startAnimation()
                    }
                })
            }
        } else {
            binding.svgaPrimary.stopAnimation()
            binding.svgaPrimary.visibility = View.GONE
            binding.svgaPrimary.tag = null
        }
    }
    
    /**
     * A startPermissions of 1 checks the getLevel2 level and 0 checks getLevel3; any other value
     * yields false. Since && binds tighter than ||, each level applies only to its own value. As a
     * side effect it shows or hides iconSecond, which opens the end dialog.
     */
    private fun showStartButton(state: RmRoomPkStateInfo): Boolean {
        return if (state.initInfo.startPermissions == 1 && LevelPermissions.canAccess(LevelPermissions.getLevel2()) ||
            state.initInfo.startPermissions == 0 && LevelPermissions.canAccess(LevelPermissions.getLevel3())) {
            binding.iconSecond.visibility = View.VISIBLE
            true
        } else {
            binding.iconSecond.visibility = View.GONE
            false
        }
    }
}
