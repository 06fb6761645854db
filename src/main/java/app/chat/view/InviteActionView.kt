/*
 * Inflates a panel layout into this LinearLayout and sends clicks on two of its panels to one
 * listener supplied by the caller.
 */
package app.chat.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding2.TripleLinearBinding

class InviteActionView(
    context: Context,
    private val clickListener: OnClickListener
) : LinearLayout(context) {

    private lateinit var binding: TripleLinearBinding

    init {
        init()
    }

    private fun init() {
        binding = TripleLinearBinding.inflate(LayoutInflater.from(context), this, true)
        
        // Both panels share the listener, so it has to tell them apart by the clicked view.
        binding.secondPanel.setOnClickListener(clickListener)
        binding.firstPanel.setOnClickListener(clickListener)
    }
}
