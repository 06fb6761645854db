/*
 * Fills a share dialog layout from ShareRegistry's dialog info: title, description, a rounded
 * image and a footer count of contracts. When there is more than one contract, a six-column grid
 * of share targets is shown; otherwise the grid is hidden. If no dialog info exists, the inflated
 * layout stays unfilled.
 */
package app.share.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.ShareAdapter
import app.resources2.ResourceIds3
import app.share.ShareRegistry
import app.ui.binding2.SearchDialogBinding
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader

class ShareDialogView : LinearLayout {

    private lateinit var binding: SearchDialogBinding

    constructor(context: Context) : super(context) {
        setup(context)
    }

    fun setup(context: Context) {
        binding = SearchDialogBinding.inflate(LayoutInflater.from(context), this, true)

        val info = ShareRegistry.getDialogInfo()
        if (info != null) {

            // The count is clamped to at least 1, so an empty contract list still shows 1 in the
            // footer.
            val size = if (ShareRegistry.getContracts().size >= 1) ShareRegistry.getContracts().size else 1
            // If the resources are null, the format string is empty and the footer text becomes
            // empty.
            val footerText = String.format(context.resources?.getString(ResourceIds3.shareCountFormat) ?: "", size)

            binding.footerText.text = footerText
            binding.hintText.text = info.title
            binding.contentText.text = info.desc

            // In right-to-left locales the four corner flags are mirrored, so the rounded corners
            // fall on the opposite side of the image.
            if (GeneralPreference.isRtlLocale(context)) {
                ImageLoader.loadRoundedUrlCorners(context, info.imgUrl, binding.clearIcon, 8, true, false, true, false)
            } else {
                ImageLoader.loadRoundedUrlCorners(context, info.imgUrl, binding.clearIcon, 8, false, true, false, true)
            }

            // Example: three contracts show the grid; zero or one contract hides it and leaves
            // only the footer count.
            if (size > (1)) {
                binding.listView.layoutManager = GridLayoutManager(context, 6)

                val shareAdapter = ShareAdapter()
                binding.listView.setHasFixedSize(true)
                binding.listView.swapAdapter(shareAdapter, false)
                binding.listView.visibility = VISIBLE
            } else {
                binding.listView.visibility = GONE
            }
        }

    }

}
