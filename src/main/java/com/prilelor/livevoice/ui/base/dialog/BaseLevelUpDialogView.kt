/*
 * Abstract base for level-up dialog views, which finds all its parts by fixed resource ids, so its
 * methods only work after the layout holding those ids has been inflated into this view.
 * Subclasses supply the privilege container background and the list adapter. The base fills a
 * horizontal privilege list from a PrivilegeProvider and shows or hides the container and list
 * together. It also plays a ribbon SVGA animation from assets and exposes the confirm and cancel
 * buttons to DialogButtons callers.
 */
package com.prilelor.livevoice.ui.base.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.eldelia.RoundedBitmapDrawable
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import live.notice.DialogButtons
import model.ItemInfo
import model.PrivilegeAdapter

/**
 * 升级对话框基类模板
 * 提供通用的升级弹窗布局结构
 *
 * @param E 特权项数据类型
 * @param T PrivilegeProvider的具体实现类型
 */
abstract class BaseLevelUpDialogView<E : ItemInfo, T : PrivilegeProvider> : RelativeLayout,
    DialogButtons {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )


    /**
     * Set through setOnDismissListener and kept for subclasses to attach to their own views.
     */
    protected var dismissListener: OnClickListener? = null
    protected var confirmListener: OnClickListener? = null

    // ==================== 样式抽象方法 ====================
    /**
     * 获取特权容器背景图片资源ID
     *
     * @return drawable资源ID
     */
    abstract fun getPrivilegeContainerBackgroundRes(): Int

    /**
     * 创建特权适配器
     *
     * @param privilegeItems 特权项列表
     * @return PrivilegeAdapter实例
     */
    protected abstract fun createPrivilegeAdapter(privilegeItems: MutableList<E>): PrivilegeAdapter

    /**
     * 加载彩带SVGA动画
     *
     * @param ribbonsFileName SVGA文件名
     */
    protected fun loadRibbons(ribbonsFileName: String) {
        val imageView = getRibbonsView()
        val context = imageView.context
        // The asset is loaded asynchronously and the view is only updated in the listener.
        SvgaLoader.loadSvgaFromAssets(context, ribbonsFileName, object : SvgaLoader.LoadListener {
            override fun loadFinished(
                svgaVideoEntity: SVGAVideoEntity,
                svgaDynamicEntity: SVGADynamicEntity
            ) {
                // Only the video entity is used; the dynamic entity from the loader is ignored, so
                // the ribbons have no dynamic images.
                imageView.setImageDrawable(SVGADrawable(svgaVideoEntity))
                imageView.startAnimation() // 启动动画
            }

            // On failure the ribbons view is left as it was, with no animation and no error shown.
            override fun loadFailed() {}
        })
    }

    fun setOnDismissListener(listener: OnClickListener) {
        this.dismissListener = listener
    }

    /**
     * Open so a subclass whose layout uses another id or view can supply its own ribbons view.
     */
    protected open fun getRibbonsView(): SVGAImageView {
        return findViewById<SVGAImageView>(ResourceIds2.ribbons_view)
    }

    protected fun updatePrivilegeList(data: PrivilegeProvider) {
        // The cast is unchecked, so items of the wrong type pass here and only fail later, when
        // the adapter reads them as E.
        @Suppress("UNCHECKED_CAST")
        val privilegeItemList = data.privilegeItemList as MutableList<E>
        val llFrame = findViewById<ViewGroup?>(ResourceIds2.privilege_container)
        // An empty provider list hides the container and the RecyclerView together, and no adapter
        // is touched.
        val isVisible = !privilegeItemList.isEmpty()

        val rvPrivilege = findViewById<RecyclerView>(ResourceIds2.privilege_list)

        llFrame!!.visibility = if (isVisible) VISIBLE else GONE

        if (isVisible) {
            // On later calls an existing PrivilegeAdapter is reused and given the new items. Only
            // the first call, or one where the list holds some other adapter, sets a horizontal
            // layout manager and builds a subclass adapter.
            val adapter = rvPrivilege.getAdapter()
            if (adapter is PrivilegeAdapter) {
                adapter.updateData(privilegeItemList)
            } else {
                rvPrivilege.setLayoutManager(
                    LinearLayoutManager(
                        rvPrivilege.context,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                )
                val privilegeAdapter = createPrivilegeAdapter(privilegeItemList)
                rvPrivilege.setAdapter(privilegeAdapter)
            }
        }

        rvPrivilege.setVisibility(if (isVisible) VISIBLE else GONE)
    }

    /**
     * 加载背景资源
     */
    protected fun applyPrivilegeBackground() {
        // If the layout has no privilege container this silently does nothing.
        val llFrame = findViewById<ViewGroup?>(ResourceIds2.privilege_container)
        if (llFrame != null) {
            // The bitmap is decoded again on every call, from whatever resource id the subclass
            // returns.
            val decodeResource = BitmapFactory.decodeResource(
                getResources(),
                getPrivilegeContainerBackgroundRes()
            )
            // The decoded bitmap is wrapped in a RoundedBitmapDrawable and used as the container
            // background.
            llFrame.background = RoundedBitmapDrawable(decodeResource)
        }
    }

    /**
     * Both buttons are looked up by id on each call, and null is returned if the layout lacks
     * them.
     */
    override fun getConfirmButton(): View? {
        return findViewById<View?>(ResourceIds2.confirm_button)
    }

    override fun getCancelButton(): TextView? {
        return findViewById<TextView?>(ResourceIds2.cancel_button)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Clears any view animation on the animated image when the dialog leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消动画
        findViewById<ImageView>(ResourceIds2.animated_image).clearAnimation()
    }

    companion object {
    }
}
