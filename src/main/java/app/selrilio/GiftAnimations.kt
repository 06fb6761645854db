/*
 * Builds view animations for gift effects and reports their progress through the two listener
 * interfaces. Each builder times its parts with durations and start offsets inside one
 * AnimationSet and forwards start and end events to the caller's callback. The caller must start
 * the returned animation on a view. The entry animation also hides its view after the exit phase
 * and removes it from its parent before reporting that it is finished.
 */
package app.selrilio

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.prilelor.livevoice.utils.ScreenMetrics

/**
 * Animation helpers for gift effects
 */
object GiftAnimations {

    /**
     * Told when a slide-scale or fade-slide set starts and ends; repeats are not forwarded.
     */
    interface AnimatorCallback {
        fun animatorStart()
        fun animatorEnd()
    }

    /**
     * Called when the entry animation's exit phase ends, after the view has been removed if it has
     * a parent.
     */
    interface AnimationFinishedCallback {
        fun animFinished()
    }

    /**
     * Creates alpha (fade) animation
     */
    fun createAlphaAnimation(
        listener: Animation.AnimationListener?,
        fromAlpha: Float,
        toAlpha: Float,
        duration: Int
    ): AlphaAnimation {
        val animation: AlphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
        animation.setDuration(duration.toLong())
        // Wraps the listener so that a null one is allowed; each event is passed on unchanged.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation) {
                listener?.onAnimationRepeat(animation)
            }
        })
        return animation
    }

    /**
     * Creates slide and scale-out animation
     */
    fun createSlideScaleAnimation(
        fromView: View?,
        toView: View?,
        startValue: Int,
        endValue: Int,
        listener: AnimatorCallback?,
        duration: Int
    ): AnimationSet {
        // Moves by its own width and height towards the bottom-right
        val translateAnimation: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )

        // Shrinks from 1 to 0 around the bottom-right corner
        val scaleAnimation: ScaleAnimation = ScaleAnimation(
            1f, 0f, 1f, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 1f
        )


        // The move waits for half the duration and then runs, while the shrink spans the whole
        // time. With 1000 ms, the scale runs from 0 to 1000 and the move from 500 to 1000. Integer
        // division drops an odd millisecond.
        translateAnimation.setDuration((duration / 2).toLong())
        translateAnimation.setStartOffset((duration / 2).toLong())

        scaleAnimation.setDuration(duration.toLong())

        // Passing true makes both children share the set's interpolator.
        val animationSet: AnimationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(scaleAnimation)

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener?.animatorStart()
            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.animatorEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        return animationSet
    }

    /**
     * Creates fade-in and slide-up animation
     */
    fun createFadeSlideAnimation(
        listener: AnimatorCallback?,
        duration: Int
    ): AnimationSet {
        // Starts 30% of its own height below its place and rises to it.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0.3f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        val alphaAnimation = AlphaAnimation(0f, 1f)
        // The rise takes only the first half, while the fade-in spans the whole duration, so the
        // view is in place before it is fully opaque.
        translateAnimation.setDuration((duration / 2).toLong())
        alphaAnimation.setDuration(duration.toLong())
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener?.animatorStart()
            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.animatorEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        return animationSet
    }

    /**
     * Creates gift animation that slides in from the right, holds, then slides out to the left
     */
    fun createGiftEntryAnimation(
        context: Context,
        giftView: View,
        duration: Long,
        listener: AnimationFinishedCallback
    ): AnimationSet {
        // Zero selects a 4000 ms hold; any other value is used as given.
        val fixedDuration = if (duration == 0L) 4000L else duration
        // Passing false lets each phase keep its own interpolator. The start offsets give enter
        // 0–300, hold 300–(300+d) and exit (300+d)–(600+d), so with d = 4000 the set ends at 4600
        // ms.
        val animationSet = AnimationSet(false)

        // Phase 1: Enter from right
        val translateEnter = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        )
        translateEnter.duration = 300

        // Phase 2: Stay on screen (translate by 0 to hold position)
        val translateStay = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        )
        translateStay.duration = fixedDuration
        translateStay.startOffset = 300

        // Phase 3: Exit to left
        val translateExit = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        )
        translateExit.duration = 300
        translateExit.startOffset = 300 + fixedDuration

        // Completion is tied to the exit phase, which is the last to finish.
        translateExit.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Moves the view a full cached screen width to the left, so it stays out of sight
                // once the animation no longer transforms it.
                giftView.translationX = -ScreenMetrics.getCachedWidth(context).toFloat()
                try {
                    val parent: ViewGroup? = giftView.parent as? ViewGroup
                    // Removal is posted to the parent's queue instead of being done inside the end
                    // callback. When the view has no ViewGroup parent, post is skipped, the elvis
                    // branch runs, and the callback fires at once.
                    parent?.post {
                        parent.removeView(giftView)
                        listener.animFinished()
                    } ?: listener.animFinished()
                } catch (e: Exception) {
                    // Only the synchronous part is covered here; an error inside the posted block
                    // is not caught by this handler.
                    e.printStackTrace()
                }
            }
        })

        // The order of adding does not set timing, because the start offsets do; as plain
        // translations, their effects add up the same in any order.
        animationSet.addAnimation(translateEnter)
        animationSet.addAnimation(translateExit)
        animationSet.addAnimation(translateStay)


        return animationSet
    }
}
