/*
 * Turns text plus a list of link ranges into TextView content. Each range gets a click span, a
 * color and a bold Roboto typeface over the same characters. After setting the text, it installs
 * LinkMovementMethod so taps reach those spans.
 */
package com.prilelor.livevoice.ui.base.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.prilelor.livevoice.model.bean.ItemLinkRange
import com.prilelor.uikit.util.TypeFaceUtils

object LinkTextHelper {
    fun linkifyText(textView: TextView?, content: String?, linkRangeList: List<ItemLinkRange>?) {
        // A null TextView makes the call do nothing.
        if (textView == null) {
            return
        }

        // Null content becomes an empty string, so any range past its end would make setSpan
        // throw.
        val spannableContent = SpannableStringBuilder(content ?: "")
        // Each range's from and to are used as start and end offsets. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted later at either edge out of the link.
        if (linkRangeList != null && linkRangeList.size > 0) {
            for (linkRange in linkRangeList) {
                spannableContent.setSpan(
                    LinkClickSpan(linkRange),
                    linkRange.from,
                    linkRange.to,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableContent.setSpan(
                    ForegroundColorSpan(linkRange.color),
                    linkRange.from,
                    linkRange.to,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The typeface is looked up again for every range.
                val typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Bold.ttf")
                spannableContent.setSpan(
                    CustomTypefaceSpan(typeface),
                    linkRange.from,
                    linkRange.to,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.setText(spannableContent)
        // LinkMovementMethod is what passes touches on the text to its click spans; without it the
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
    }

    fun disableHighlight(context: Context, widget: View?) {
        if (widget is TextView) {
            // Only TextViews are changed; any other view, or null, is ignored.
            widget.setHighlightColor(context.resources.getColor(android.R.color.transparent))
        }
    }
}
