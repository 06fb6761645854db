package app.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.ui.binding2.TitleIconBinding
import com.prilelor.livevoice.model.bean.svip.ItemSid
import com.prilelor.livevoice.utils.ImageLoader

/**
 * This class is responsible for display SVIP Items available in the system.
 */

class SvipItemAdapter(private var listener: OnItemSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedItem: ItemSid? = null
    private var items: ArrayList<Any> = arrayListOf()
    private var inflater: LayoutInflater? = null

    interface OnItemSelectedListener {
        fun onSelected(item: ItemSid)
    }

    //////////////////
    // Inner classes
    ////////////////

    inner class SvipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(ResourceIds2.svipIcon)
        private val name: TextView = itemView.findViewById(ResourceIds2.svipName)

        fun getName() = name

        fun getIcon() = icon
    }

    ////////////////////////////////////
    // Common methods
    //////

    /**
     * Binds layout
     *
     * @param viewHolder
     * @param position   - The current item position
     */

    fun bindItem(viewHolder: SvipViewHolder, position: Int) {
        if (items.size > position) {
            // Items must be ItemSid instances, or this cast throws.
            val item: ItemSid = items[position] as ItemSid
            // The digits go into the format as text, so digits 3 fill the format's placeholder
            // with "3".
            viewHolder.getName().text = String.format(viewHolder.itemView.context.getString(ResourceIds3.svipDigitsFormat), item.digits.toString())

            // setDatas picks the default selection; this only covers a missing one, so
            // rebinding rows does not report them to the listener again.
            if (selectedItem == null) {
                selectedItem = item
                listener.onSelected(item)
            }

            // Selected
            if (selectedItem?.itemId == item.itemId) {
                ImageLoader.loadObjectGray(viewHolder.itemView.context, item.svipTag, viewHolder.getIcon(), false)
                viewHolder.getName().background = viewHolder.itemView.context.getDrawable(ResourceIds.selectedBg)
            }
            // Not Selected
            else {
                ImageLoader.loadObjectGray(viewHolder.itemView.context, item.svipTag, viewHolder.getIcon(), true)
                viewHolder.getName().background = viewHolder.itemView.context.getDrawable(ResourceIds.unselectedBg)
            }

            // After a tap, the full rebind repaints every row.
            viewHolder.itemView.setOnClickListener(View.OnClickListener { view: View? ->
                selectedItem = item
                listener.onSelected(item)

                notifyDataSetChanged()
            })
        }
    }

    ////////////////////////////////////
    // Override methods
    //////

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SvipViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        val binding = TitleIconBinding.inflate(inflater!!, parent, false)
        val view: View = binding.root

        return SvipViewHolder(view)
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */

    override fun getItemCount() = items.size

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SvipViewHolder, position)
    }

    //////////////////
    // Public methods
    ////////////////

    /**
     * Sets data provided.
     *
     * @param list of items to be displayed
     */

    fun setDatas(list: List<Any>?) {
        // A null or empty list is ignored. If the selected itemId is absent from new data,
        // the first item becomes the selection.
        if (list.isNullOrEmpty()) {
            return
        }

        items.clear()
        items.addAll(list)
        val sel = selectedItem
        selectedItem = items.firstOrNull { sel != null && (it as? ItemSid)?.itemId == sel.itemId } as? ItemSid
            ?: items[0] as? ItemSid
        selectedItem?.let { listener.onSelected(it) }
        notifyDataSetChanged()
    }
}
