/*
 * A picker view with two join-mode buttons. The current mode's button is highlighted on creation.
 * Tapping a button builds a mode with value 1 or 2 and its label, highlights it, reports it to the
 * listener and dismisses the dialog helper. The selection is kept only in the button backgrounds
 * and icons.
 */
package app.family2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.prilelor.livevoice.model.family.FamilyJoinMode
import com.prilelor.livevoice.utils.DialogHelper

import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3

class JoinModeView constructor(
    context: Context,
    util: DialogHelper,
    mode: FamilyJoinMode?,
    listener: JoinModeListener
) : LinearLayout(context) {
    private var callback: DialogHelper? = null
    private var listener: JoinModeListener? = null
    init {
        callback = util
        this.listener = listener
        // Inflation must come first, because updateSelection looks up views that this layout
        // provides.
        setupButtons()
        updateSelection(mode)
    }

    private fun setupButtons(){
        View.inflate(context, IdResources.join_mode_picker, this)
        findViewById<View>(ResourceIds2.join_mode_first).setOnClickListener {
            // A fresh mode object is built on each tap rather than reusing the one passed to the
            // constructor.
            val fjm=FamilyJoinMode()
            fjm.value=1
            fjm.label = context.getString(ResourceIds3.join_mode_first)
            updateSelection(fjm)
            // The listener gets the new mode before the dialog is dismissed.
            listener?.selected(fjm)
            callback?.dismiss()
        }
        findViewById<View>(ResourceIds2.join_mode_second).setOnClickListener {
            val fjm=FamilyJoinMode()
            fjm.value=2
            fjm.label = context.getString(ResourceIds3.join_mode_second)
            updateSelection(fjm)
            listener?.selected(fjm)
            callback?.dismiss()
        }
    }

    private fun updateSelection(info: FamilyJoinMode?){
        // Only values 1 and 2 change the look; a null mode or any other value leaves both buttons
        // as they are.
        when(info?.value){
            1->{
                rootView.findViewById<View>(ResourceIds2.join_mode_first).setBackgroundResource(ResourceIds.bg_join_mode_selected)
                rootView.findViewById<ImageView>(ResourceIds2.join_mode_first_icon).setImageResource(ResourceIds.ic_join_mode_selected)
                rootView.findViewById<View>(ResourceIds2.join_mode_second).setBackgroundResource(ResourceIds.bg_join_mode_unselected)
                rootView.findViewById<ImageView>(ResourceIds2.join_mode_second_icon).setImageResource(ResourceIds.ic_join_mode_unselected)
            }
            2->{
                rootView.findViewById<View>(ResourceIds2.join_mode_first).setBackgroundResource(ResourceIds.bg_join_mode_unselected)
                rootView.findViewById<ImageView>(ResourceIds2.join_mode_first_icon).setImageResource(ResourceIds.ic_join_mode_unselected)
                rootView.findViewById<View>(ResourceIds2.join_mode_second).setBackgroundResource(ResourceIds.bg_join_mode_selected)
                rootView.findViewById<ImageView>(ResourceIds2.join_mode_second_icon).setImageResource(ResourceIds.ic_join_mode_selected)
            }
        }
    }


    /**
     * Receives the chosen mode, with value 1 or 2 and its label, once per tap.
     */
    interface JoinModeListener{
        fun selected(info:FamilyJoinMode)
    }
}
