/*
 * Shows countries as rows, each with a rounded flag image and a name, and turns a tap into an
 * event on AppEventBus whose kind depends on the mode given to setData. setData replaces the list
 * and the mode together. In "modify_profile" mode, picking a country other than the stored one
 * first fetches a notice through LoginApi and shows it in a dialog, and only confirming it posts
 * the phone-area request. Other taps post at once: a code and name pair in "Recharge" mode, or the
 * phone-area request otherwise.
 */
package com.pelvefen.masti.ui.adatper

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvefen.masti.R
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData
import com.pelvefen.masti.model.retrofit.LoginApi
import com.prilelor.livevoice.model.bean.ItemLiveNotice
import com.prilelor.livevoice.model.bean.ItemNoticeButton
import com.prilelor.livevoice.ui.base.view.RoundRectImageView
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import io.reactivex.functions.Consumer
import app.ui.binding.RoundImageBinding
import app.model.RequestPayload
import app.event.model.RoomMessage
import res.Drawables
import events.AppEventBus
import live.notice.NoticeDialogManager

class CountryCodeAdapter : RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {
    /**
     * Entries are typed Any? but are read back as PhoneAreaData when a row is bound and when it is
     * tapped.
     */
    private val items: MutableList<Any?> = ArrayList<Any?>()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Created from the first parent's context and then reused for every later row.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Selects the click behaviour; null or any unlisted value takes the default phone-area post.
     */
    private var mode: String? = null

    fun setData(datas: List<Any?>, md: String?) {
        this.mode = md
        this.items.clear()
        this.items.addAll(datas)
        // The whole list is swapped, so every row is redrawn rather than diffed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext())
        }
        val itemBinding = RoundImageBinding.inflate(
            this.inflater!!
        )
        return ViewHolder(itemBinding.getRoot())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the end of the list are left unbound.
        if (this.items.size > position) {
            // Needed as an Activity so the async callback can check isFinishing and isDestroyed
            // and can host the notice dialog.
            val context = holder.itemView.getContext() as Activity
            val data = this.items.get(position)

            val countryPic: RoundRectImageView = RoundImageBinding.bind(holder.itemView).roundImage
            val countryName: TextView = RoundImageBinding.bind(holder.itemView).caption

            // The placeholder drawable covers a null URL and the time before the image loads.
            ImageLoader.loadRoundedUrlWithContext(
                context,
                (data as PhoneAreaData?)?.countryUrl,
                Drawables.countryPlaceholder,
                countryPic
            )
            countryName.setText(data?.countryName)


            holder.itemView?.setOnClickListener { view: View? ->
                if ("modify_profile" == this.mode) {
                    val currrentCC = (data as PhoneAreaData?)?.countryCode
                    // A tap on the country already stored skips the notice and falls through to
                    // the default post below, so a stored code equal to the tapped one posts
                    // RequestPayload.withPhoneArea directly.
                    if (currrentCC != GeneralPreference.getCountryCode2()) {
                        LoginApi.getModifyCountryNotice((data as PhoneAreaData).countryCode)
                            .subscribe(Consumer { result: Gson_Result<ItemLiveNotice>? ->
                                if (context.isFinishing || context.isDestroyed) return@Consumer
                                // A null or failed result shows nothing and posts nothing, since
                                // the click handler has already returned.
                                if (result != null && result.isOk()) {
                                    val noticeDialog = NoticeDialogManager(
                                        context,
                                        object : NoticeDialogManager.NoticeButtonListener {
                                            override fun confirmClick(
                                                dialog: Dialog?,
                                                button: ItemNoticeButton?
                                            ) {
                                                // The phone-area request is posted only on confirm;
                                                // cancel leaves the selection unchanged.
                                                AppEventBus.getInstance()
                                                    .post(RequestPayload.withPhoneArea((data as PhoneAreaData?)))
                                            }


                                            override fun cancelClick(
                                                dialog: Dialog?,
                                                button: ItemNoticeButton?
                                            ) {
                                            }
                                        })
                                    // The notice text is a format string that takes the country name
                                    result.data.data.content =
                                        String.format(
                                            result.data.data.content,
                                            (data as PhoneAreaData?)?.countryName ?: ""
                                        )
                                    noticeDialog.enqueueNotice(result.data)
                                }
                            }, Consumer { e: Throwable -> e.printStackTrace() })
                        // Stops the mode checks below from posting while the notice is still being
                        // fetched.
                        return@setOnClickListener
                    }
                }

                // Recharge wants only the code and name, so it gets a RoomMessage pair instead of
                // the full PhoneAreaData.
                if ("Recharge" == this.mode) {
                    AppEventBus.getInstance().post(
                        RoomMessage.forPair(
                            (data as PhoneAreaData?)?.countryCode,
                            (data as PhoneAreaData?)?.countryName
                        )
                    )
                } else {
                    AppEventBus.getInstance()
                        .post(RequestPayload.withPhoneArea((data as PhoneAreaData?)))
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }
}
