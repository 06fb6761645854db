/*
 * Supplies the family version of the level-up dialog on top of BaseLevelUpDialogView. The
 * overrides give the base class the privilege background, an adapter for the privilege items and
 * no cancel button. bindData then fills ribbons, title, linked content, avatar and frame, close
 * button, privilege list, level text and family tag in one pass over a binding to the existing
 * layout.
 */
package com.prilelor.livevoice.ui.view.family

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import family.FamilyPrivilegeAdapter
import app.resources2.ResourceIds
import app.ui.binding2.FamilyLevelUpBinding
import com.prilelor.livevoice.model.family.FamilyLevelUpDialogData
import com.prilelor.livevoice.model.family.FamilyPrivilegeItem
import com.prilelor.livevoice.ui.base.dialog.BaseLevelUpDialogView
import com.prilelor.livevoice.ui.base.view.LinkTextHelper
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import live.notice.NoticeDialogManager
import model.PrivilegeAdapter

class FamilyLevelUpDialogView : BaseLevelUpDialogView<FamilyPrivilegeItem, FamilyLevelUpDialogData> {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getPrivilegeContainerBackgroundRes(): Int = ResourceIds.familyPrivilegeContainerBg

    override fun getCancelButton(): TextView? = null  // 家族升级弹窗没有取消按钮

    /**
     * A new FamilyPrivilegeAdapter wraps whatever list the base class passes in.
     */
    override fun createPrivilegeAdapter(privilegeList: MutableList<FamilyPrivilegeItem>): PrivilegeAdapter =
        FamilyPrivilegeAdapter(privilegeList)

    /**
     * The avatar always loads as an image. The frame in effectBottom plays as SVGA when
     * CommonUtils recognises the URL, and otherwise loads as a static image into the same view.
     */
    private fun loadAvatars(binding: FamilyLevelUpBinding, data: FamilyLevelUpDialogData) {
        ImageLoader.loadKeyedUrl(context, data.avatar, binding.hexAvatar)

        // 配置底部特效播放器
        binding.effectBottom.apply {
            // 避免 detach 时清空内容
            setClearsAfterDetached(false)
            // 停止现有动画
            stopAnimation()

            if (CommonUtils.isSvgaUrl(data.familyAvarSkin)) {
                // 加载 SVGA
                SvgaLoader.loadSvgaFromUrl(
                    this@FamilyLevelUpDialogView.context,
                    data.familyAvarSkin,
                    object : SvgaLoader.LoadListener {
                        // The video entity and the dynamic entity are combined into one drawable,
                        // and playback starts only after loading finishes.
                        override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
                            val drawable = SVGADrawable(svgaVideoEntity, svgaDynamicEntity)
                            setImageDrawable(drawable)
                            startAnimation()
                        }

                        // A failed load does nothing more, so the player keeps whatever it showed
                        // after stopAnimation.
                        override fun loadFailed() {
                        }
                    }
                )
            } else {
                // 加载图片
                ImageLoader.loadKeyedUrl(this@FamilyLevelUpDialogView.context, data.familyAvarSkin, this)
            }
        }
    }

    /**
     * An empty title or content leaves that text as the layout already had it.
     */
    fun bindData(data: FamilyLevelUpDialogData) {
        val binding = FamilyLevelUpBinding.bind(this)

        // 彩带
        loadRibbons(data.ribbonsFileName)

        // 标题
        if (data.title.isNotEmpty()) {
            binding.nameText.text = data.title
        }

        // 设置内容描述(支持跳转)
        if (data.content.isNotEmpty()) {
            // linkRanges is nullable, and both null and empty fall back to plain text.
            if (data.linkRanges?.isNotEmpty() == true) {
                LinkTextHelper.linkifyText(binding.subtitle, data.content, data.linkRanges)
            } else {
                binding.subtitle.text = data.content
            }
        }

        // 头像
        loadAvatars(binding, data)

        // 关闭按钮
        NoticeDialogManager.enableAfterDelay(binding.closeButton, 5000)

        // 特权列表
        updatePrivilegeList(data)

        // levelText appears only when data.isShowCheck() is true.
        binding.levelText.visibility = if (data.isShowCheck()) View.VISIBLE else View.GONE

        // 特权区背景色
        applyPrivilegeBackground()

        // 点击关闭
        binding.messageText.setOnClickListener { dismissListener?.onClick(it) }

        // familyTag is read twice, so the non-null assertion below relies on it not changing
        // between the check and the call.
        if (data.familyTag == null) {
            binding.tagItem.visibility = View.GONE
        } else {
            binding.tagItem.setFamilyTag(data.familyTag!!)
            binding.tagItem.visibility = View.VISIBLE
        }

    }

    companion object

}
