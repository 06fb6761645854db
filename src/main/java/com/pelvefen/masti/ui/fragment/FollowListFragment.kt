/*
 * Loads one follow list for the type given at creation and shows it through FollowListAdapter,
 * switching between a loading message, the list and an empty-state panel. newInstance stores type,
 * roomId, objectMode and objectType in the arguments, and onAttach reads them back. onViewCreated
 * builds the list, schedules the loading message 500 ms later and starts the request. Either
 * request callback cancels that pending message and leaves the visible state to the adapter's
 * count listener, and onDestroyView disposes the request.
 */
package com.pelvefen.masti.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds3
import app.ui.binding.LoadMoreListBinding2
import com.pelvefen.masti.R
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.retrofit.ContactsFollowApi
import com.pelvefen.masti.ui.adatper.FollowListAdapter
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView
import io.reactivex.disposables.Disposable

open class FollowListFragment : BaseFragment(), LoadMoreRecyclerView.OnLoadMoreListener {
    companion object {
        fun newInstance(
            type: String,
            roomId: String,
            objectMode: String,
            objectType: String
        ): FollowListFragment {
            val fragment = FollowListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("roomId", roomId)
            bundle.putString("objectMode", objectMode)
            bundle.putString("objectType", objectType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: LoadMoreListBinding2
    private var adapter: FollowListAdapter? = null
    private var inflater: LayoutInflater? = null
    private var followListRequest: Disposable? = null

    private var type = ""
    private var roomId = ""
    private var objectMode = ""
    private var objectType = ""

    /**
     * Bound to the looper of the thread that creates the fragment, and used only to delay and
     * cancel showPlaceholderRunnable.
     */
    private val handler = Handler()
    private val showPlaceholderRunnable = Runnable {
        showLoadingPlaceholder()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments become empty strings. type selects which list to request; the other
        // three values are only handed to the adapter.
        type = arguments?.getString("type") ?: ""
        roomId = arguments?.getString("roomId") ?: ""
        objectMode = arguments?.getString("objectMode") ?: ""
        objectType = arguments?.getString("objectType") ?: ""
    }

    private fun setupRecyclerView() {
        // The empty-state panel starts hidden and is prefilled here; only the count listener below
        // makes it visible.
        binding.itemInfo.root.visibility=View.GONE
        binding.itemInfo.imageView.setImageResource(R.drawable.ic_empty_list);
        binding.itemInfo.secondTextView.text = getString(ResourceIds3.empty_follow_list)
        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.setLoadMoreListener(this)

        // A size above zero shows only the list, and zero shows only the empty-state panel; the
        // loading message is hidden in both cases.
        adapter = FollowListAdapter(object : FollowListAdapter.CountChangeListener {
            override fun onCountChanged(size: Int) {
                if (size > 0) {
                    binding.message.root.visibility = View.GONE
                    binding.itemInfo.root.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                } else {
                    binding.message.root.visibility = View.GONE
                    binding.itemInfo.root.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        }, roomId, objectMode, objectType)

        binding.recyclerView.swapAdapter(adapter, false)
    }

    /**
     * The returned Disposable is kept so onDestroyView can cancel the request.
     */
    private fun loadFollowList() {
        followListRequest = ContactsFollowApi.getFollowList(type).subscribe(
            { result -> onFollowListLoaded(result) },
            { throwable -> onFollowListError(throwable) }
        )
    }

    /**
     * If this runs within 500 ms of onViewCreated, the loading message never appears. A null
     * result, data that isn't a List, or an empty list all skip addItems, and null elements are
     * dropped before adding.
     */
    private fun onFollowListLoaded(result: Gson_Result<*>?) {
        handler.removeCallbacks(showPlaceholderRunnable)
        val list = result?.data as? List<*>
        if (list != null && list.isNotEmpty()) {
            adapter?.addItems(list.filterNotNull())
        } else {
            adapter?.notifyCountChanged()
        }
    }

    /**
     * Handled like an empty response: the pending placeholder is cancelled and the adapter is
     * asked to notify its count.
     */
    private fun onFollowListError(throwable: Throwable) {
        handler.removeCallbacks(showPlaceholderRunnable)
        adapter?.notifyCountChanged()
        throwable.printStackTrace()
    }

    private fun showLoadingPlaceholder() {
        binding.message.root.visibility = View.VISIBLE
    }

    /**
     * Rebinds rows from the adapter's current data without making a new request.
     */
    fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun onLoadMore() {
    }

    /**
     * Uses an inflater cached from mContext rather than the one passed in, and inflates without
     * attaching to container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(mContext)
        }
        binding = LoadMoreListBinding2.inflate(this.inflater!!)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        // The adapter must exist before loadFollowList runs, or the null-safe adapter calls would
        // drop the result. The placeholder is scheduled before the request so that a fast response
        // can cancel it.
        handler.postDelayed(showPlaceholderRunnable, 500)
        loadFollowList()
    }

    override fun onDestroyView() {
        // Keeps the request callbacks from touching binding after the view is gone.
        followListRequest?.dispose()
        followListRequest = null
        super.onDestroyView()
    }
}
