/*
 * Lists the store's empty-state buttons in a RecyclerView. The adapter keeps its own copy of the
 * items, which setItems replaces as a whole. Each holder styles its button from its item and wires
 * a click. The click routes to the item's action, or to the store screen for the adapter's type,
 * and then finishes the hosting activity.
 */
package app.gift

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilelor.livevoice.model.bean.ResultStoreList.StoreListEmptyButtonItem
import com.prilelor.livevoice.ui.activity.ActivityStore
import app.gift.action.ActionRouter
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.ui.binding2.MediumTextBinding

class StoreListAdapter(
    private val type: Int,
    list: List<StoreListEmptyButtonItem>?
) :
    RecyclerView.Adapter<StoreListAdapter.ButtonViewHolder>() {
    /**
     * This is a private copy, so later changes to the caller's list do not reach the adapter; a
     * null constructor list leaves it empty.
     */
    private val items: MutableList<StoreListEmptyButtonItem> = ArrayList()

    init {
        if (list != null) {
            items.addAll(list)
        }
    }

    private fun getItem(position: Int): StoreListEmptyButtonItem {
        return items[position]
    }

    fun getType(): Int {
        return type
    }

    fun bindItem(holder: ButtonViewHolder, position: Int) {
        holder.bind3(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        // The view is inflated without attaching, since RecyclerView adds the item view to the
        // parent itself.
        return ButtonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(IdResources.storeEmptyButtonLayout, parent, false)!!
        )
    }

    fun setItems(list: List<StoreListEmptyButtonItem>) {
        items.clear()
        items.addAll(list)
        // Every row is refreshed, because no finer change information is tracked.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: ButtonViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This binds the item view again on every call. A null or empty btnText leaves the
         * button's current text untouched.
         */
        fun bind3(item: StoreListEmptyButtonItem) {
            val binding = MediumTextBinding.bind(itemView)
            if (item.svip) {
                binding.mediumText.setBackgroundResource(ResourceIds.svipButtonBackground)
            } else {
                binding.mediumText.setBackgroundResource(ResourceIds.normalButtonBackground)
            }

            if (!TextUtils.isEmpty(item.btnText)) {
                binding.mediumText.text = item.btnText
            }
            // follow the item's action if it has one, otherwise open the store; then close the current screen
            binding.mediumText.setOnClickListener { v: View? ->
                val context = v?.context
                if (!TextUtils.isEmpty(item.btnAction)) {
                    ActionRouter.startTarget(context, item.btnAction, "")
                } else {
                    // The adapter's type is sent as text, so a type of 3 is passed as "3".
                    ActivityStore.start(
                        context,
                        "",
                        getType().toString(),
                        "false",
                        "mine_buy_now"
                    )
                }
                // Only a context that is itself an Activity is finished, and finish is skipped
                // when that activity is already finishing.
                if (context is Activity) {
                    if (!context.isFinishing) {
                        context.finish()
                    }
                }
            }
        }
    }
}
