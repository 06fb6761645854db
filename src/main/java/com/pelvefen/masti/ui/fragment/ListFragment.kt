/*
 * Shows share conversations through ShareConversationAdapter and swaps in an empty-state view
 * while its count is zero. Nothing is loaded here: callers reach the list through the public
 * adapter. That adapter exists only after onViewCreated has run initViews. setAdapterEnabled
 * switches the adapter's checkboxes on or off.
 */
package com.pelvefen.masti.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerListBinding
import com.pelvefen.masti.R
import com.pelvefen.masti.ui.adatper.ShareConversationAdapter
import com.prilelor.livevoice.ui.base.BaseFragment
import resources.RelationStrings

class ListFragment : BaseFragment() {

    private lateinit var binding: RecyclerListBinding

    private var inflater: LayoutInflater? = null

    var adapter: ShareConversationAdapter? = null
        private set

    /**
     * Needs binding from onCreateView; the itemInfo block is set up as the empty-state view.
     */
    private fun initViews() {

        binding.itemInfo.firstTextView.visibility = View.GONE
        binding.itemInfo.imageView.setImageResource(R.drawable.empty_list_icon)
        binding.itemInfo.secondTextView.text = getString(RelationStrings.empty_share_list_hint)

        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isNestedScrollingEnabled = false

        // Show the empty view instead of the list while there are no items
        adapter = ShareConversationAdapter(object : ShareConversationAdapter.CountChangeListener {
            override fun onCountChanged(count: Int) {
                if (count > 0) {
                    binding.itemInfo.root.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                } else {
                    binding.itemInfo.root.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }

        })
        // Passing false keeps any existing views instead of removing and recycling them.
        binding.recyclerView.swapAdapter(adapter, false)
    }

    /**
     * Does nothing before initViews, because adapter is still null then.
     */
    fun setAdapterEnabled(isEnabled: Boolean) {
        adapter?.setShowCheckboxes(isEnabled)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Ignores the inflater passed in and caches one built from mContext; the binding is
        // inflated without a parent.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(mContext)
        }
        binding = RecyclerListBinding.inflate(this.inflater!!)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    companion object {
        /**
         * The arguments bundle is set but stays empty.
         */
        fun newInstance(): ListFragment {
            val fragment = ListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
