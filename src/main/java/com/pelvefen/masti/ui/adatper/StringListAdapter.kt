/*
 * Shows a list of strings, one text per cell, and reports taps to the listener given at
 * construction. setItems replaces the list. Binding writes each entry into the cell's text view
 * and sets a click listener that passes the entry back as a String.
 */
package com.pelvefen.masti.ui.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding
import com.pelvefen.masti.R

class StringListAdapter(listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<Any> = ArrayList()
    private var inflater: LayoutInflater? = null
    /**
     * The property is nullable even though the constructor requires a listener, so the click
     * handler calls it through a safe call.
     */
    private var listener: OnItemClickListener? = listener

    /**
     * Null or empty input is ignored, leaving the previous entries shown.
     */
    fun setItems(items: List<Any>?) {
        if (items == null || items.isEmpty()) {
            return
        }
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val binding = SingleTextBinding.inflate(inflater!!)
        val view = binding.root
        return StringViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as StringViewHolder, position)
    }

    fun bindItem(holder: StringViewHolder, position: Int) {
        // Positions past the end of the list leave the holder unchanged.
        if (items.size <= position) {
            return
        }

        var item = items[position]
        // The text view is looked up again through bind on every call. Each entry must be a
        // CharSequence here and a String when clicked.
        SingleTextBinding.bind(holder.itemView).text.text = item as CharSequence
        holder.itemView?.setOnClickListener { listener?.onClick(item as String) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The argument is the text of the tapped entry.
     */
    interface OnItemClickListener {
        fun onClick(rule: String?)
    }

    inner class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
