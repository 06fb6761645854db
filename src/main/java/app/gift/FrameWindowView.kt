/*
 * Builds a card from one frame window record: it inflates its layout into itself at construction
 * and fills the layout from that record. The frame's url decides the display mode. It is either
 * two animated SVGA views fed from one asynchronous load, or two still images loaded from the same
 * url, with the unused pair hidden. The text and avatar views are then filled from the same
 * record, with HTML-parsed strings for the owner name and the valid days.
 */
package app.gift

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.prilelor.livevoice.net.message.NtUserFrameWindows
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import app.resources2.ResourceIds3
import app.ui.binding2.ProfileCardBinding2

class FrameWindowView(context: Context, window: NtUserFrameWindows) : RelativeLayout(context) {

    private lateinit var binding: ProfileCardBinding2
    /**
     * This is declared above the init block so it is already assigned when init calls setupViews.
     * Kotlin runs property initializers and init blocks in declaration order, so moving this below
     * init would leave it null there.
     */
    private var window: NtUserFrameWindows? = window

    init {
        setupViews(context)
    }

    fun setupViews(context: Context) {
        // Passing true attaches the inflated layout to this view, so each further call to
        // setupViews adds another copy as a child.
        binding = ProfileCardBinding2.inflate(LayoutInflater.from(context), this, true)

        // SVGA frames are played as animations, other frames are loaded as still images
        val isSvga = window?.url?.contains("svga", false)
        // A null url leaves isSvga null and is treated as a still image. The match is
        // case-sensitive and may occur anywhere in the url.
        if (isSvga == true) {
            binding.coverImage?.visibility = GONE
            binding.iconImage.visibility = GONE
            binding.effectView.visibility = VISIBLE
            binding.animationView.visibility = VISIBLE
            SvgaLoader.loadSvgaFromUrl(context, window?.url, object : SvgaLoader.LoadListener {
                override fun loadFinished(
                    svgaVideoEntity: SVGAVideoEntity,
                    svgaDynamicEntity: SVGADynamicEntity
                ) {
                    // Each view gets its own SVGADrawable built from the same loaded entities, and
                    // both start playing as soon as loading finishes.
                    binding.effectView.setImageDrawable(
                        SVGADrawable(
                            svgaVideoEntity,
                            svgaDynamicEntity
                        )
                    )
                    binding.effectView.startAnimation()
                    binding.animationView.setImageDrawable(
                        SVGADrawable(
                            svgaVideoEntity,
                            svgaDynamicEntity
                        )
                    )
                    binding.animationView.startAnimation()
                }

                override fun loadFailed() {
                }
            })
        } else {
            binding.iconImage.visibility = VISIBLE
            binding.coverImage.visibility = VISIBLE
            binding.effectView.visibility = GONE
            binding.animationView.visibility = GONE
            ImageLoader.loadKeyedUrl(context, window?.url, binding.coverImage)
            ImageLoader.loadKeyedUrl(context, window?.url, binding.iconImage)
        }

        binding.headerText?.text = window?.diamonds?.toString()
        // The formatted string is parsed as HTML, so markup in the resource string or in the owner
        // name is rendered rather than shown as literal text.
        binding.subtitleText?.text = Html.fromHtml(
            java.lang.String.format(
                context.getString(ResourceIds3.ownerNameFormat),
                window?.roomOwnerName
            )
        )
        ImageLoader.loadKeyedUrl(context, window?.headUrl, binding.avatarImage)
        ImageLoader.loadKeyedUrl(context, window?.headUrl, binding.secondAvatarImage)
        binding.infoText?.text = window?.name
        binding.descriptionText?.text = window?.name
        // A null validDay is replaced by an empty string before formatting, so the placeholder is
        // filled with nothing.
        binding.footerText?.text = Html.fromHtml(
            java.lang.String.format(
                context.getString(ResourceIds3.validDayFormat),
                window?.validDay ?: ""
            )
        )
    }
}
