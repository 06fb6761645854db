/*
 * Shows a loading icon: either constructor inflates IconItemBinding into this layout and loads the
 * loading icon resource into its image view through ImageLoader.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.resources2.ResourceIds
import app.ui.binding2.IconItemBinding
import com.prilelor.livevoice.utils.ImageLoader

class CommonLoadingView : RelativeLayout {
    private lateinit var binding: IconItemBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Inflating with this view as parent and attach set to true adds the layout directly, so
        // no separate addView is needed.
        binding = IconItemBinding.inflate(LayoutInflater.from(context), this, true)
        ImageLoader.loadResId(context, ResourceIds.loadingIconRes, binding.icon)
    }
}
