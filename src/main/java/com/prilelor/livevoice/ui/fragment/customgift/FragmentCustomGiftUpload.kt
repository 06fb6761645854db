/*
 * Fills the upload page from a CustomizedGift and turns its button into either an action or the
 * upload screen. setGiftData stores the gift and listener, onCreateView stores the root view, and
 * both then call show(), which draws only once both are present, so the two may arrive in either
 * order. The click handler reads the same stored gift and then asks the dialog to close through
 * the stored listener.
 */
package com.prilelor.livevoice.ui.fragment.customgift

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.gift.dialog.CustomGiftDialog
import app.router.ActionRouter
import com.bumptech.glide.Glide
import com.pelvefen.masti.R
import com.prilelor.livevoice.model.liveroom.gift.CustomizedGift
import com.prilelor.livevoice.ui.activity.gift.ActivityUploadCustomGift

/**
 * The upload page of the custom gift dialog: the user's custom gift as the server tells it (title,
 * name, icon, validity tag) and one button. The button follows the gift's action when it has one,
 * else opens the upload screen with the modifications left; either way the dialog closes.
 */
class FragmentCustomGiftUpload : Fragment() {

    private var gift: CustomizedGift? = null
    private var dismissListener: CustomGiftDialog.DismissListener? = null
    /**
     * Set only between onCreateView and onDestroyView; once cleared, a later setGiftData just
     * stores the gift and draws nothing.
     */
    private var root: View? = null

    companion object {
        fun newInstance(): FragmentCustomGiftUpload = FragmentCustomGiftUpload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_custom_gift_upload, container, false)
        root = view
        view.findViewById<View>(R.id.custom_gift_button).setOnClickListener { onButtonClick() }
        show()
        return view
    }

    override fun onDestroyView() {
        root = null
        super.onDestroyView()
    }

    fun setGiftData(data: CustomizedGift, listener: CustomGiftDialog.DismissListener) {
        gift = data
        dismissListener = listener
        show()
    }

    private fun show() {
        val view = root ?: return
        val data = gift ?: return
        view.findViewById<TextView>(R.id.custom_gift_title).text = data.title
        view.findViewById<TextView>(R.id.custom_gift_name).text = data.name
        view.findViewById<TextView>(R.id.custom_gift_button).text = data.buttonText
        val tag = view.findViewById<TextView>(R.id.custom_gift_validity)
        val validity = data.validityTag
        // Hidden when the tag or its text is missing, otherwise made visible again, since show()
        // can run more than once.
        if (validity == null || TextUtils.isEmpty(validity.text)) {
            tag.visibility = View.GONE
        } else {
            tag.visibility = View.VISIBLE
            tag.text = validity.text
            // Color.parseColor throws on a malformed or absent colour string; runCatching swallows
            // that and keeps the current colour.
            runCatching { tag.setTextColor(Color.parseColor(validity.textColor)) }
            runCatching { tag.setBackgroundColor(Color.parseColor(validity.color)) }
        }
        val icon = view.findViewById<ImageView>(R.id.custom_gift_icon)
        if (!TextUtils.isEmpty(data.icon)) {
            Glide.with(this).load(data.icon).into(icon)
        }
    }

    private fun onButtonClick() {
        val data = gift ?: return
        val context = context ?: return
        if (!TextUtils.isEmpty(data.action)) {
            // A non-empty action goes to ActionRouter and the upload screen is not opened.
            ActionRouter.startAction(context, data.action, data.action)
        } else {
            val intent = Intent(context, ActivityUploadCustomGift::class.java)
            // The count travels as a String extra, so the receiver must read it as a string.
            intent.putExtra("ModifyCount", data.modificationsNum.toString())
            startActivity(intent)
        }
        // Runs after either branch; the listener is null until setGiftData has been called.
        dismissListener?.onDismissRequested()
    }
}
