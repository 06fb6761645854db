/*
 * Shows a list of page background entries, each cell showing either the entry's image with a
 * status indicator and a remove icon, or an empty placeholder when the entry has no image URL.
 * setDatas replaces the backing list, and bindItem picks the layout per entry. Tapping a cell
 * checks its upload state with a status code derived from its position. Tapping the remove icon
 * asks for confirmation and then requests removal. A successful server response posts a
 * RequestPayload on the shared EventBus, response messages are shown as toasts, and errors are
 * only printed.
 */
package com.pelvefen.masti.ui.adatper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.ui.binding2.RoomHeaderBinding
import com.prilelor.livevoice.model.bean.ItemUserPageBg
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import app.model.RequestPayload
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import events.EventBus

class PageBgAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries are stored as Any and cast to ItemUserPageBg when bound and clicked, so every entry
     * passed in must be of that type.
     */
    private val items: MutableList<Any> = ArrayList()
    private lateinit var binding: RoomHeaderBinding
    private var inflater: LayoutInflater? = null

    /**
     * Null or empty input returns early and leaves the current list and display unchanged, so this
     * method cannot clear the list. Any other input replaces all entries and redraws the whole
     * list.
     */
    fun setDatas(datas: List<Any>?) {
        if (datas == null || datas.isEmpty()) {
            return
        }
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageBgViewHolder {
        // The inflater is created from the first parent's context and reused for every later cell.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        // Each call overwrites the binding field, so it only refers to the most recently created
        // cell.
        binding = RoomHeaderBinding.inflate(inflater!!)
        val view = binding.root
        return PageBgViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as PageBgViewHolder, position)
    }

    fun bindItem(holder: PageBgViewHolder, position: Int) {
        // A position past the end of the list leaves the holder showing whatever it was last bound
        // to.
        if (items.size <= position) {
            return
        }

        var item = items[position]
        // A non-empty bigUrl shows the image. Status 0 then shows the status text, and any other
        // status shows the used mark; for example, status 1 hides the status text and shows the
        // used mark.
        if (!TextUtils.isEmpty((item as ItemUserPageBg).bigUrl)) {
            holder.emptyPlaceholder.setVisibility(View.GONE)
            holder.bgImage.setVisibility(View.VISIBLE)
            if ((item as ItemUserPageBg).status == 0) {
                holder.statusText.setVisibility(View.VISIBLE)
                holder.usedMark.setVisibility(View.GONE)
            } else {
                holder.statusText.setVisibility(View.GONE)
                holder.usedMark.setVisibility(View.VISIBLE)
            }
            ImageLoader.loadKeyedUrl(holder.itemView.context, (item as ItemUserPageBg).bigUrl, holder.bgImage)
            holder.actionIcon.visibility = View.VISIBLE
            // The listener is set again on every bind, so a recycled holder acts on the entry it
            // currently shows.
            holder.actionIcon.setOnClickListener { view: View? -> onRemoveClicked(holder, item, view) }
        } else {
            // Placeholder cells hide the remove icon, so they cannot be removed.
            holder.actionIcon.visibility = View.GONE
            holder.emptyPlaceholder.setVisibility(View.VISIBLE)
            holder.bgImage.setVisibility(View.GONE)
            holder.usedMark.setVisibility(View.GONE)
            holder.statusText.setVisibility(View.GONE)
        }
        // This is set in both branches, so placeholder cells also start the upload check.
        holder.itemView.setOnClickListener { view: View? -> onItemClicked(holder, item, position, view) }
    }

    private fun onItemClicked(holder: PageBgViewHolder, item: Any?, position: Int, view: View?) {
        // Taps that CommonUtils reports as rapid are ignored.
        if (CommonUtils.isRapidClick()) return
        val context = holder.itemView.context
        // A null entry sends an empty id.
        checkUploadState(context, (item as ItemUserPageBg?)?.getId() ?: "", position)
    }

    private fun onRemoveClicked(holder: PageBgViewHolder, item: Any?, view: View?) {
        val context = holder.itemView.context
        // The cell's context must be an Activity for the dialog. Only confirm does any work.
        DialogHelper.showNoticeDialog(context as Activity,
            holder.itemView.context.getString(ResourceIds3.remove_dialog_title),
            holder.itemView.context.getString(ResourceIds3.remove_dialog_message),
            holder.itemView.context.getString(ResourceIds3.remove_dialog_confirm),
            holder.itemView.context.getString(ResourceIds3.remove_dialog_cancel),
            object : CommonDialogs.ConfirmCancelCallback {
                override fun confirm() {
                    // On failure the error is printed, and no toast is shown.
                    UserApiImpl.removeTheme((item as ItemUserPageBg).getId()).subscribe(
                        { basicResponse: BasicResponse<*>? -> handleRemoveResponse(holder, basicResponse) },
                        { throwable: Throwable -> printError(throwable) })
                }

                override fun cancel() {}
            })
    }

    private fun checkUploadState(context: Context?, id: String?, pos: Int) {
        // the first item is checked with 0, every other item with 1
        val status = if (pos == 0) 0 else 1
        // For example, tapping position 3 sends status 1, and the reply goes to
        // handleUploadResponse together with that entry's id.
        UserApiImpl.uploadCheck(status).subscribe({ basicResponse: BasicResponse<*> -> handleUploadResponse(context, id, basicResponse) },
            { throwable: Throwable -> this.printError(throwable) })
    }

    /**
     * Any message is toasted whether or not the request succeeded. The adapter leaves its own list
     * unchanged, and the posted event is its only signal of a successful removal.
     */
    private fun handleRemoveResponse(holder: PageBgViewHolder, basicResponse: BasicResponse<*>?) {
        if (!TextUtils.isEmpty(basicResponse?.message)) {
            ToastUtils.showShort(holder.itemView.context, basicResponse?.message)
        }
        if (basicResponse != null && basicResponse.isOk()) {
            EventBus.getInstance().post(RequestPayload.withId(17L))
        }
    }

    /**
     * A successful reply posts the entry's id via RequestPayload.withUrl.
     */
    private fun handleUploadResponse(context: Context?, id: String?, basicResponse: BasicResponse<*>) {
        if (!TextUtils.isEmpty(basicResponse.message)) {
            ToastUtils.showShort(context, basicResponse.message)
        }
        if (basicResponse.isOk()) {
            EventBus.getInstance().post(RequestPayload.withUrl(id))
        }
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each holder looks up its views once, and bindItem then only toggles their visibility.
     */
    inner class PageBgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bgImage: ImageView
        val emptyPlaceholder: View
        val usedMark: View
        val actionIcon: ImageView
        val statusText: TextView

        init {
            bgImage = view.findViewById(ResourceIds2.bg_image)
            emptyPlaceholder = view.findViewById(ResourceIds2.empty_view)
            usedMark = view.findViewById(ResourceIds2.used_mark)
            actionIcon = view.findViewById(ResourceIds2.remove_icon)
            statusText = view.findViewById(ResourceIds2.status_text)
        }
    }
}
