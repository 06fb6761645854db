/*
 * Builds a panel for one guard purchase option, showing its title, its day text, a three-column
 * grid of privileges and a row of selectable combo labels. The constructor inflates the binding
 * into this layout, stores the data and calls bindViews once. After that, the label row's
 * selection listener writes the chosen combo into selectedCombo, and getGuardCombo hands that
 * value to callers. The value stays null until that listener has fired at least once.
 */
package guard

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.prilelor.livevoice.model.liveroom.guard.GuardBuy
import com.prilelor.livevoice.model.liveroom.guard.GuardCombo
import com.prilelor.uikit.view.highlightpro.util.getDp
import app.ui.binding2.DetailPanelBinding
import com.prilelor.uikit.view.LabelView
import ui.guard.GuardPrivilegeAdapter
import app.resources2.ResourceIds
import app.resources2.ResourceIds3

class GuardComboView(context: Context, data: GuardBuy) : LinearLayout(context) {

    private lateinit var binding: DetailPanelBinding
    private var guardBuy: GuardBuy? = null
    /**
     * Only the label selection listener assigns this, so it reflects whatever data item the label
     * row last reported.
     */
    private var selectedCombo: GuardCombo? = null

    init {
        binding = DetailPanelBinding.inflate(LayoutInflater.from(context), this, true)
        guardBuy = data
        bindViews()
    }

    fun getGuardCombo(): GuardCombo? {
        return selectedCombo
    }

    private fun bindViews() {
        binding.secondaryTitle.text = guardBuy?.title ?: ""
        binding.primaryTitle.text = guardBuy?.guardDay ?: ""

        // Three columns, so for example seven privileges fill two full rows and one item on a
        // third.
        val gridLayoutManager = GridLayoutManager(context, 3)
        binding.contentList.layoutManager = gridLayoutManager
        val privilegeAdapter = GuardPrivilegeAdapter()
        // Passing true removes and recycles any views already in the list before the new adapter
        // takes over.
        binding.contentList.swapAdapter(privilegeAdapter, true)
        privilegeAdapter.setDatas(guardBuy?.privilegeList)

        val labelView = binding.statusLabel
        labelView.setLabels(
            guardBuy?.guardComboList, LabelView.LabelTextProvider(formatComboLabel())
        )
        labelView.setOnLabelSelectChangeListener(onComboSelected())
        // Asks the label row to mark index 0, the first combo, as selected at start.
        labelView.setSelects(*intArrayOf(0))
    }

    // Each combo label shows the combo icon and "count/days" through the format string.
    private fun formatComboLabel(): (TextView?, Int, GuardCombo?) -> CharSequence =
        { label, _, combo ->
            label?.compoundDrawablePadding = getDp(3)
            label?.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.guardComboIcon, 0, 0, 0)
            String.format(
                context!!.getString(ResourceIds3.guardComboFormat),
                "${combo?.count}/${combo?.days}"
            )
        }

    /**
     * The second argument is the data item behind the label and is cast to GuardCombo?, so a null
     * item clears the selection and an item of any other type throws ClassCastException.
     */
    private fun onComboSelected(): (TextView?, Any?, Boolean, Int) -> Unit =
        { _, data, _, _ ->
            selectedCombo = data as GuardCombo?
        }
}
