/*
 * Lists the available app languages, puts a check mark on the selected one and lets a tap change
 * the selection. The init block loads the list and the starting code once, taking the code from
 * the saved app language with "en" as the fallback. A tap only updates selectedCode and redraws
 * every row, and callers read the choice through getSelectedCode.
 */
package com.pelvefen.masti.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvefen.masti.R
import com.prilelor.livevoice.model.language.LanguageItem
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.LanguageUtils

import app.ui.binding.ImageTextBinding
import com.pelvefen.masti.ui.adatper.DrawableRes

class LanguageAdapter(context: Context) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
    /**
     * Created from the first parent's context and reused for every later row.
     */
    private var inflater: LayoutInflater? = null

    private val languages: MutableList<LanguageItem> = ArrayList()
    private var selectedCode: String = "en"


    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val binding = ImageTextBinding.inflate(inflater!!)
        return LanguageViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(
        holder: LanguageViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    fun getSelectedCode(): String {
        return selectedCode
    }
    private fun bindItem(holder: LanguageViewHolder, position: Int) {
        val context = holder.itemView.context
        val item: LanguageItem
        if (languages.size <= position) {
            return
        }
        item = languages[position]
        val nameView: TextView = ImageTextBinding.bind(holder.itemView).caption
        val checkView: ImageView = ImageTextBinding.bind(holder.itemView).image
        nameView.text = item.getLanguageName()
        // Only the row whose code equals selectedCode gets the checked icon. The others are set to
        // unchecked so a recycled row loses an old check mark.
        if (this.selectedCode == item.getLanguageCode()) {
            this.selectedCode = item.getLanguageCode() ?: "en"
            checkView.setBackgroundResource(DrawableRes.ic_language_checked)
        } else {
            checkView.setBackgroundResource(DrawableRes.ic_language_unchecked)
        }
        // A null language code falls back to "en". Redrawing all rows moves the check mark to the
        // tapped row.
        holder.itemView.setOnClickListener { view ->
            this.selectedCode = item.getLanguageCode() ?: "en"
            notifyDataSetChanged()
        }
    }

    /**
     * Runs after the property initializers above, so languages already exists. filterIsInstance
     * drops any entry that is not a LanguageItem, nulls included.
     */
    init {
        selectedCode = GeneralPreference.getSelectAppLanguage("en")
        languages.clear()
        languages.addAll(LanguageUtils.getLanguageItems().filterIsInstance<LanguageItem>())
    }
}
