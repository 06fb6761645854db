/*
 * Renders an HTML string into a text label, drawing it only once the view has been created and
 * non-empty text has been set, so setHtmlText and onViewCreated may run in either order. Parsing
 * goes through Html.fromHtml with an image getter that returns an empty placeholder drawable at
 * once and fills it later through ImageLoadTarget, which reassigns the label text so the new image
 * is drawn. Link spans are then swapped for UrlClickSpan, so a tap goes to ActionRouter instead of
 * opening a browser.
 */
package app.gift.customgift

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.highlightpro.util.getDp
import app.gift.action.ActionRouter
import app.h5.FontTagHandler
import app.h5.XmlTagHandler
import app.ui.binding2.SimpleCardBinding
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class HtmlTextFragment : BaseFragment() {

    /**
     * Set only in onViewCreated; renderHtml checks it so that it never touches the lateinit
     * binding before the view has been inflated.
     */
    private var viewReady: Boolean = false
    private var inflater: LayoutInflater? = null
    private lateinit var binding: SimpleCardBinding
    /**
     * Starts empty, so renderHtml does nothing until setHtmlText supplies content.
     */
    private var htmlText: String? = ""
    /**
     * Each img source gets its own LevelListDrawable, returned straight away with empty bounds, so
     * the image takes no space until loaded; a null source gets a placeholder that is never
     * filled.
     */
    private val imageGetter = Html.ImageGetter { source ->
        val levelListDrawable = LevelListDrawable()
        if (source != null) {
            ImageLoader.loadKeyedUrlCallback(
                context, source,
                ImageLoadTarget(this, levelListDrawable)
            )
        }
        levelListDrawable
    }

    companion object {
        fun newInstance(): HtmlTextFragment {
            val fragment = HtmlTextFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private fun renderHtml() {
        if (viewReady && !TextUtils.isEmpty(htmlText)) {
            // Flag 0 is legacy mode, which places block elements apart with blank lines.
            val str = Html.fromHtml(htmlText, 0, imageGetter, XmlTagHandler(FontTagHandler()))
            val span = wrapUrlSpans(str)
            binding.label.text = span
            // Without LinkMovementMethod, taps on the text never reach the onClick of a
            // ClickableSpan.
            binding.label.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Copies the parsed text into a mutable builder and replaces every URLSpan with a UrlClickSpan
     * over the same start, end and flags, keeping the URL string.
     */
    fun wrapUrlSpans(str: Spanned): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(str)
        for (span in spannableStringBuilder.getSpans(0, str.length, URLSpan::class.java)) {
            val spanStart = spannableStringBuilder.getSpanStart(span)
            val spanEnd = spannableStringBuilder.getSpanEnd(span)
            val spanFlags = spannableStringBuilder.getSpanFlags(span)
            val url = span.url
            val wrapper = UrlClickSpan(url)
            spannableStringBuilder.removeSpan(span)
            spannableStringBuilder.setSpan(wrapper, spanStart, spanEnd, spanFlags)
        }
        return spannableStringBuilder
    }

    fun setHtmlText(htmlText: String) {
        this.htmlText = htmlText
        renderHtml()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(mContext)
        }
        // The inflater is cached from mContext instead of using the parameter; binding is
        // reassigned on every view creation.
        return SimpleCardBinding.inflate(this.inflater!!).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewReady = true
        renderHtml()
    }

    private class ImageLoadTarget(
        private val fragment: HtmlTextFragment,
        private val levelListDrawable: LevelListDrawable
    ) : SimpleTarget<Drawable>() {

        override fun onResourceReady(
            resource: Drawable,
            options: Transition<in Drawable>?
        ) {
            val drawable: Drawable = resource
            val cachedWidth = DensityUtils.getCachedWidth(fragment.context)
            val i = getDp(40)
            // Image width is the cached screen width minus 40 dp, and height keeps the aspect
            // ratio: for example 1080 − 120 = 960 wide, so a 400×200 image becomes 960×480
            // (integer division).
            val intrinsicWidth: Int = cachedWidth - i
            val intrinsicHeight =
                intrinsicWidth * drawable.intrinsicHeight / drawable.intrinsicWidth
            levelListDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            levelListDrawable.setLevel(1)
            // addLevel re-selects the child for the current level, which is already 1, so the
            // loaded drawable becomes the one shown.
            levelListDrawable.addLevel(1, 1, drawable)
            // Re-set the text so the label picks up the loaded image
            val label = fragment.binding.label
            label.text = label.text
        }
    }

    /**
     * Routes a tap to ActionRouter with the link's URL and an empty third argument;
     * updateDrawState keeps the base link colouring but removes the underline.
     */
    private class UrlClickSpan(private val url: String?) : ClickableSpan() {
        override fun onClick(widget: View) {
            ActionRouter.startTarget(widget.context, url, "")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
