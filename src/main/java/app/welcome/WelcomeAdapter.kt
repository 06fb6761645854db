package app.welcome

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.animation.RecentIds
import app.resources2.ResourceIds2
import app.ui.binding2.ImageTextBinding
import com.prilelor.livevoice.model.chat.ChatApiImpl
import com.prilelor.livevoice.model.chat.RoomWelcomeList
import com.prilelor.livevoice.utils.ToastUtils
import io.reactivex.functions.Consumer

/**
 * This class is responsible for display Welcome messages data provided.
 */

class WelcomeAdapter(private val singleLine: Boolean, private var listener: WelcomeListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inflater: LayoutInflater? = null
    private var items: ArrayList<Any> = ArrayList()
    private var welcomeText: String? = ""
    private var source: String? = ""

    interface WelcomeListener {
        fun dismiss()
    }

    //////////////////
    // Inner classes
    ////////////////

    inner class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(ResourceIds2.label)
        private val deleteButton: View = itemView.findViewById(ResourceIds2.icon)

        fun getTextView() = textView

        fun getDeleteButton() = deleteButton
    }

    ////////////////////////
    // Utility-class methods
    //////////////////////

    /**
     * Updates and display new data provided.
     *
     * @param dataSource - A list objects that will be displayed messages provided.
     */

    fun updateData(dataSource: List<Any>?, welcomeText: String?, source: String?) {
        this.welcomeText = welcomeText
        this.source = source

        // A null or empty list keeps the rows already shown, but welcomeText and source above are
        // replaced on every call.
        if (dataSource != null && dataSource.size > 0) {
            this.items.clear()
            this.items.addAll(dataSource)

            this.notifyDataSetChanged()
        }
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

    fun bindItem(viewHolder: WelcomeViewHolder, position: Int) {
        if (items.size > position) {
            val welcome = items[position]

            // Single-line mode limits each row to one line ending in an ellipsis. Otherwise there
            // is no line limit.
            viewHolder.getTextView()?.maxLines = if (singleLine) 1 else Integer.MAX_VALUE
            viewHolder.getTextView()?.ellipsize = TextUtils.TruncateAt.END

            // The delete button appears only in multi-line mode, so single-line mode never offers
            // removal.
            val visibility = if (singleLine) View.GONE else View.VISIBLE
            viewHolder.getDeleteButton()?.visibility = visibility

            // Every item must be a RoomWelcomeList, or the cast throws when delete is tapped.
            viewHolder.getDeleteButton()?.setOnClickListener { view ->
                ChatApiImpl.get().removeWelcome((welcome as RoomWelcomeList).id)
                        .subscribe(Consumer {
                    // On success the toast appears only for a non-empty server message, but the
                    // popup is dismissed either way.
                    if (!TextUtils.isEmpty(it.message)) {
                        ToastUtils.showToast(viewHolder.itemView.context, it.message, 1)
                    }

                    // Dismiss the welcome pop up
                    listener.dismiss()
                }, Consumer {
                    // On failure the popup stays open and the user sees nothing.
                    it.printStackTrace()
                })
            }

            viewHolder.getTextView()?.text = (welcome as RoomWelcomeList).text
            // A tap sends only in single-line mode with non-empty welcomeText. In multi-line mode
            // taps do nothing.
            viewHolder.itemView?.setOnClickListener { view ->
                if (!TextUtils.isEmpty(welcomeText) && singleLine) {
                    // welcomeText and source are read when the tap happens, so the latest
                    // updateData values are used. The recent key joins them with an underscore:
                    // "hi" and "room" give "hi_room", and a null source gives "hi_null".
                    ChatApiImpl.get().sendWelcome(welcomeText, (welcome as RoomWelcomeList).id).subscribe(Consumer {

                        // Show Toast
                        ToastUtils.showToast(viewHolder.itemView.context, it.message, 1)

                        // Add to recently list
                        RecentIds.touch("${welcomeText}_${source}")

                        // Dismiss the welcome pop up
                        listener.dismiss()

                    }, Consumer {
                        it.printStackTrace()
                    })
                }
            }
        }
    }

    ////////////////////////////////////
    // Overridden methods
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelcomeViewHolder {
        // The inflater comes from the first parent's context and is reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        val binding = ImageTextBinding.inflate(inflater!!)
        val view: View = binding.root

        return WelcomeViewHolder(view)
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
        // onCreateViewHolder only ever creates WelcomeViewHolder, so this cast holds.
        bindItem(holder as WelcomeViewHolder, position)
    }
}
