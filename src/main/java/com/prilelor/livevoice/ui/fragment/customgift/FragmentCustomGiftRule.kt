package com.prilelor.livevoice.ui.fragment.customgift

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvefen.masti.R

/**
 * The rules page of the custom gift dialog: the server's rules, an HTML text. Rules that come
 * before the view exists are kept and shown once it does.
 */
class FragmentCustomGiftRule : Fragment() {

    private var html: String? = null
    private var textView: TextView? = null

    companion object {
        fun newInstance(): FragmentCustomGiftRule = FragmentCustomGiftRule()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_custom_gift_rule, container, false)
        textView = view.findViewById(R.id.custom_gift_rule_text)
        textView?.movementMethod = LinkMovementMethod.getInstance()
        show()
        return view
    }

    override fun onDestroyView() {
        textView = null
        super.onDestroyView()
    }

    fun setHtmlText(text: String?) {
        html = text
        show()
    }

    private fun show() {
        textView?.text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
    }
}
