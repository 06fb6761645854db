/*
 * Fills a family reward entry from HomeRewardData. The entry is hidden when the family level
 * feature is off. Otherwise bind sets the click route, the red dot or count badge, the icon and
 * its wobble, the title and the trailing button or arrow. bind may run again on the same view, so
 * each call clears the old animation and sets both sides of every visibility choice.
 */
package com.prilelor.livevoice.ui.view.family

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.Toast
import app.family2.HomeRewardData
import action.ActionRouter
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.FamilyRewardBinding
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils

class FamilyHomeRewardView : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bind(data: HomeRewardData) {
        visibility = if (data.openFamilyLevel) VISIBLE else GONE

        // Binds to the child views already in this layout. Nothing is inflated here.
        val binding = FamilyRewardBinding.bind(this)
        // The animation is cleared before the early return, so a view that becomes hidden stops
        // wobbling from an earlier bind.
        binding.iconStart.clearAnimation()

        if (!data.openFamilyLevel) return

        // Each tap first reports the usage event with the family id. A member of another family
        // then gets a toast, and everyone else is routed to data.action.
        binding.infoLayout.setOnClickListener {
            UsageApiImpl.get().report(context, "event_family_home_task_click", data.familyId)
            if (data.isNotYourFamily) {
                ToastUtils.showToast(context, context.getString(ResourceIds3.notYourFamilyToast), Toast.LENGTH_LONG)
            } else {
                ActionRouter.startTarget(context, data.action, "")
            }
        }

        // 处理红点和红点数量
        if (data.taskRewardRedDot) {
            // With the flag set, a count of 3 shows the badge "3" and hides the plain dot. A count
            // of 0 or less shows the plain dot instead.
            val hasRedDot = data.availableTreasureCount > 0
            if (hasRedDot) {
                binding.redPointCount.text = data.availableTreasureCount.toString()
            }
            binding.redPointCount.visibility = if (hasRedDot) VISIBLE else GONE
            binding.redPoint.visibility = if (hasRedDot) GONE else VISIBLE
        } else {
            binding.redPoint.visibility = GONE
            binding.redPointCount.visibility = GONE
        }

        // 加载按钮图标和动画
        if (data.treasureSmallIcon.isEmpty()) {
            ImageLoader.loadResId(context, ResourceIds.familyTreasureIcon, binding.iconStart)
        } else {
            ImageLoader.loadKeyedUrl(context, data.treasureSmallIcon, binding.iconStart)
        }

        // The wobble runs only when the numeric badge is shown. It swings from -4 to 4 degrees
        // around the centre in 200 ms each way and reverses forever, so one full back-and-forth
        // takes 400 ms.
        if (data.taskRewardRedDot && data.availableTreasureCount > 0) {
            // 添加动画
            val animation = RotateAnimation(
                -4f, 4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 200
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.REVERSE
            binding.iconStart.startAnimation(animation)
        }

        // 主标题
        if (data.isNotYourFamily) {
            binding.titleText.text = context.getString(ResourceIds3.notYourFamilyTitle)
        } else {
            binding.titleText.text = data.treasureDescription
        }

        // 设置图标
        binding.iconEnd.background.isAutoMirrored = true
        // A non-empty buttonText always wins. Without it, a non-member sees a fixed button text
        // and a member sees only the end icon.
        if (data.buttonText.isEmpty()) {
            if (data.isNotYourFamily) {
                binding.actionText.visibility = VISIBLE
                binding.actionText.setText(context.getString(ResourceIds3.notYourFamilyButton))
                binding.iconEnd.visibility = GONE
            } else {
                binding.actionText.visibility = GONE
                binding.iconEnd.visibility = VISIBLE
            }
        } else {
            binding.actionText.visibility = VISIBLE
            binding.actionText.text = data.buttonText
            binding.iconEnd.visibility = GONE
        }
    }
}
