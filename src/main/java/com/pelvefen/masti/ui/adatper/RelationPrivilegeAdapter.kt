/*
 * Shows a read-only list of CustomRelation.RelationPrivileges, each as an icon loaded by
 * ImageLoader plus a text label. The list is copied once in the constructor, and nothing here adds
 * to it later. onCreateViewHolder inflates an IconLabelBinding row, and onBindViewHolder goes
 * through bindPrivilege to getPrivilegeText for the label. Privilege types 1 to 17 get a string
 * resource from StringRes, and any other type keeps the privilege's own text.
 */
package com.pelvefen.masti.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconLabelBinding
import com.pelvefen.masti.R
import com.prilelor.im.model.base.CustomRelation
import com.prilelor.livevoice.utils.ImageLoader
import com.pelvefen.masti.ui.adatper.StringRes

class RelationPrivilegeAdapter(list: MutableList<out Any>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only in init. bindPrivilege casts each element to RelationPrivileges, so any other
     * element type throws a ClassCastException when its row is bound.
     */
    private val privilegeList: MutableList<Any> = ArrayList()
    /**
     * Type codes 1 to 17, assigned in init. Each one selects the matching
     * relation_privilege_type_N string in getPrivilegeText.
     */
    private val privilegeType1: Int
    private val privilegeType10: Int
    private val privilegeType11: Int
    private val privilegeType12: Int
    private val privilegeType13: Int
    private val privilegeType14: Int
    private val privilegeType15: Int
    private val privilegeType16: Int
    private val privilegeType17: Int
    private val privilegeType2: Int
    private val privilegeType3: Int
    private val privilegeType4: Int
    private val privilegeType5: Int
    private val privilegeType6: Int
    private val privilegeType7: Int
    private val privilegeType8: Int
    private val privilegeType9: Int

    init {
        this.privilegeType1 = 1
        this.privilegeType2 = 2
        this.privilegeType3 = 3
        this.privilegeType4 = 4
        this.privilegeType5 = 5
        this.privilegeType6 = 6
        this.privilegeType7 = 7
        this.privilegeType8 = 8
        this.privilegeType9 = 9
        this.privilegeType10 = 10
        this.privilegeType11 = 11
        this.privilegeType12 = 12
        this.privilegeType13 = 13
        this.privilegeType14 = 14
        this.privilegeType15 = 15
        this.privilegeType16 = 16
        this.privilegeType17 = 17
        // A null or empty list leaves the adapter empty. notifyDataSetChanged here runs while the
        // adapter is still being constructed, before any RecyclerView can observe it.
        if (list != null && list.isNotEmpty()) {
            privilegeList.clear()
            privilegeList.addAll(list!!)
            notifyDataSetChanged()
        }
    }

    /**
     * Starts from the privilege's own text, or "" when it is null, and overrides it when the type
     * is one of 1 to 17. Example: type 5 returns relation_privilege_type_5, while type 0 or 18
     * returns privileges.text unchanged. A null privileges makes the !! on the next line throw.
     */
    private fun getPrivilegeText(context: Context, privileges: CustomRelation.RelationPrivileges?): String? {
        var text = privileges?.text ?: ""
        val type = privileges!!.type
        if (type == privilegeType1) {
            text = context.getString(StringRes.relation_privilege_type_1)
        } else if (type == privilegeType2) {
            text = context.getString(StringRes.relation_privilege_type_2)
        } else if (type == privilegeType3) {
            text = context.getString(StringRes.relation_privilege_type_3)
        } else if (type == privilegeType4) {
            text = context.getString(StringRes.relation_privilege_type_4)
        } else if (type == privilegeType5) {
            text = context.getString(StringRes.relation_privilege_type_5)
        } else if (type == privilegeType6) {
            text = context.getString(StringRes.relation_privilege_type_6)
        } else if (type == privilegeType7) {
            text = context.getString(StringRes.relation_privilege_type_7)
        } else if (type == privilegeType8) {
            text = context.getString(StringRes.relation_privilege_type_8)
        } else if (type == privilegeType9) {
            text = context.getString(StringRes.relation_privilege_type_9)
        } else if (type == privilegeType10) {
            text = context.getString(StringRes.relation_privilege_type_10)
        } else if (type == privilegeType11) {
            text = context.getString(StringRes.relation_privilege_type_11)
        } else if (type == privilegeType12) {
            text = context.getString(StringRes.relation_privilege_type_12)
        } else if (type == privilegeType13) {
            text = context.getString(StringRes.relation_privilege_type_13)
        } else if (type == privilegeType14) {
            text = context.getString(StringRes.relation_privilege_type_14)
        } else if (type == privilegeType15) {
            text = context.getString(StringRes.relation_privilege_type_15)
        } else if (type == privilegeType16) {
            text = context.getString(StringRes.relation_privilege_type_16)
        } else if (type == privilegeType17) {
            text = context.getString(StringRes.relation_privilege_type_17)
        }
        return text
    }

    fun bindPrivilege(holder: PrivilegeViewHolder, i: Int) {
        // Positions past the end of the list leave the recycled holder's icon and text as they
        // were.
        if (privilegeList.size > i) {
            val privileges = privilegeList[i] as CustomRelation.RelationPrivileges
            val context = holder.itemView.context
            ImageLoader.loadKeyedUrl(context, privileges.icon, holder.iconView)
            // The label depends on the row's context so that getString returns the localized text.
            holder.textView.text = getPrivilegeText(context!!, privileges)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeViewHolder {
        val viewBinding = IconLabelBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        val view = viewBinding.root
        return PrivilegeViewHolder(view)
    }

    override fun getItemCount() = privilegeList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPrivilege(holder as PrivilegeViewHolder, position)
    }

    inner class PrivilegeViewHolder(view:View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView
        val textView: TextView
        /**
         * Both views are looked up once, when the holder is created, and reused on every bind.
         */
        init {
            iconView = IconLabelBinding.bind(view).icon
            textView = IconLabelBinding.bind(view).label
        }
    }
}
