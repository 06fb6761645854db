/*
 * Shows a lucky gift reward as a panel that scales in, stays on screen, then scales out and
 * removes itself from its parent. Callers set the two texts with showReward and start the sequence
 * with playEntryAnimation. dismiss ends it early by clearing the panel's animation and detaching
 * the view.
 */
package app.gift

import android.content.Context
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.prilelor.livevoice.net.message.NtLuckyGiftReward
import com.prilelor.uikit.util.KeyWordUtil
import app.resources2.ResourceIds3
import app.ui.binding2.BoldTextBinding

class LuckyGiftView(context: Context) : android.widget.LinearLayout(context) {
    private lateinit var binding: BoldTextBinding

    init {
        binding =
            BoldTextBinding.inflate(android.view.LayoutInflater.from(context), this, true)
    }

    /**
     * If the view is no longer attached, this only clears the animation.
     */
    fun dismiss() {
        binding.panel.clearAnimation()
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * The times value is passed both as the format argument and as the text to colour, so the
     * coloured part is exactly the inserted multiplier.
     */
    fun showReward(reward: NtLuckyGiftReward) {
        binding.secondaryText.text = java.lang.String.format(
            context.getString(ResourceIds3.diamondRewardFormat),
            reward.diamonds
        )
        // highlight the multiplier inside the formatted text
        binding.primaryText.text = KeyWordUtil.matchTextToNewColor(
            -5750560,
            java.lang.String.format(
                context.getString(ResourceIds3.timesFormat),
                reward.times.toString()
            ),
            reward.times.toString()
        )
    }

    fun playEntryAnimation() {
        visibility = VISIBLE
        // The panel's timeline runs as follows. It grows from zero about its centre between 0 and
        // 200 ms and holds at full size. Because of the start offset, it then shrinks back between
        // 5200 and 5400 ms, so the reward stays visible for roughly five seconds.
        val scaleAnimationShow = ScaleAnimation(
            0F,
            1.0f,
            0F,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimationShow.duration = 200
        val scaleAnimationDismiss = ScaleAnimation(
            1.0f,
            0F,
            1.0f,
            0F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimationDismiss.duration = 200
        scaleAnimationDismiss.startOffset = 5200
        scaleAnimationDismiss.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                // This hides the whole view, not only the animated panel, before the view is
                // removed from its parent.
                visibility = GONE
                val parent = parent as ViewGroup
                // removal is posted so it does not happen during the animation callback
                parent.post { parent.removeView(this@LuckyGiftView) }
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimationShow)
        animationSet.addAnimation(scaleAnimationDismiss)
        binding.panel.startAnimation(animationSet)
    }
}
