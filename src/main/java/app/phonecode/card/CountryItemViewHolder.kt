/*
 * Renders one country row with flag, name and dialing prefix, and routes a tap according to the
 * owning adapter's mode. bindCountry fills the views and installs a click listener that captures
 * the adapter and data. onItemClick then shows a server notice whose confirm button posts the
 * selection, posts a code/name pair, or posts the selection directly, always through EventBus.
 */
package app.phonecode.card

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.event.model.RoomMessage
import app.model.RequestPayload
import app.resources2.ResourceIds
import com.pelvefen.masti.R
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData
import com.pelvefen.masti.model.retrofit.LoginApi
import com.pelvefen.masti.ui.adatper.CountryCodeCardAdapter
import com.prilelor.livevoice.model.bean.ItemLiveNotice
import com.prilelor.livevoice.model.bean.ItemNoticeButton
import com.prilelor.livevoice.model.bean.ItemNoticeData
import com.prilelor.livevoice.ui.base.view.RoundRectImageView
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import events.EventBus
import live.notice.NoticeDialogManager

class CountryItemViewHolder(view: View?) : BaseCardItemViewHolder(view!!) {
    /**
     * Views are looked up once at construction and reused on every rebind.
     */
    private var nameView: TextView? = view?.findViewById(R.id.country_name)
    private var codeView: TextView? = view?.findViewById(R.id.country_code)
    private var flagView: RoundRectImageView? = view?.findViewById(R.id.country_flag)


    private fun onItemClick(adapter: BaseCardAdapter?, data: PhoneAreaData?, activity: Activity, view: View?) {
        // Changing the profile country to a different one first shows the server's notice dialog
        if (adapter is CountryCodeCardAdapter && "modify_profile" == (adapter as CountryCodeCardAdapter).mode
                && data?.countryCode != GeneralPreference.getCountryCode2()) {
            // The confirmation is asynchronous: nothing is posted until the result arrives and the
            // user confirms, and a failed request is only printed, so the tap then has no effect.
            val modifyCountryNotice = LoginApi.getModifyCountryNotice(data?.countryCode)
            modifyCountryNotice.subscribe({ gson_Result -> showModifyCountryNotice(activity, data, gson_Result) }
                    , { e -> e.printStackTrace() }
            )
        } else if (adapter is CountryCodeCardAdapter && "Recharge" == (adapter as CountryCodeCardAdapter).mode) {
            // In the mode named "Recharge", code and name are posted as a pair instead of the
            // whole PhoneAreaData.
            EventBus.getInstance().post(RoomMessage.forPair(data?.countryCode,
                    data?.countryName))
        }  else {
            // Reached for any other adapter or mode, and also in profile mode when the tapped
            // country equals the stored one, so reselecting it posts at once without a dialog.
            EventBus.getInstance().post(RequestPayload.withPhoneArea(data))
        }
    }

    private fun showModifyCountryNotice(activity: Activity, data: PhoneAreaData?, result: Gson_Result<ItemLiveNotice>?) {
        if (result != null && result.isOk) {
            val noticeDialog = NoticeDialogManager(
                    activity, ConfirmDialogListener(data))
            val noticeData: ItemNoticeData = result.data.data
            val message = noticeData.content
            // The server text is used as a format pattern with the country name as its argument,
            // and the content is overwritten in place before enqueueing.
            noticeData.content = String.format(message, data?.countryName ?: "")
            noticeDialog.enqueueNotice(result.data)
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, o: Any?, position: Int, subPosition: Int, vararg extras: String) {
        bindCountry(adapter, o as PhoneAreaData?, position, subPosition, *extras)
    }


    fun bindCountry(adapter: BaseCardAdapter?, data: PhoneAreaData?, position: Int, subPosition: Int, vararg extras: String) {
        // The view's context must be an Activity, or this cast throws ClassCastException during
        // binding.
        val activity = itemView.context as Activity

        ImageLoader.loadRoundedUrlWithContext(itemView?.getContext(), data?.countryUrl, ResourceIds.defaultFlagResId, flagView)
        nameView?.text = data?.countryName
        codeView?.text = data?.phonePrefix
        // The listener is replaced on each bind, so a recycled row acts on its latest data.
        itemView?.setOnClickListener({ view -> onItemClick(adapter, data, activity, view) })

    }

    /**
     * Posts the same selection event as the direct path, but only after confirm; cancel does
     * nothing.
     */
    class ConfirmDialogListener(private val data: PhoneAreaData?) : NoticeDialogManager.NoticeButtonListener {

        override fun confirmClick(dialog: Dialog?, button: ItemNoticeButton?) {
            EventBus.getInstance().post(RequestPayload.withPhoneArea(data))
        }

        override fun cancelClick(dialog: Dialog?, button: ItemNoticeButton?) {}
    }
}
