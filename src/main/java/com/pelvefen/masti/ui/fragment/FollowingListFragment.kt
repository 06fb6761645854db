/*
 * Shows a paged list of followed users: each page comes from ContactsFollowApi, and each user
 * becomes a ShareContracts row in ShareListAdapter. onViewCreated requests page 1 and schedules
 * the footer loading view for 500 ms later. Later pages are requested from onLoadMore, which the
 * recycler view calls. loadedPage and page together allow one request per page, because page only
 * moves forward after a successful, non-empty reply. The adapter's count callback then picks
 * between showing the list and showing the empty-state header.
 */
package com.pelvefen.masti.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LoadMoreListBinding3
import com.pelvefen.masti.R
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.item.FollowItemResult
import com.pelvefen.masti.model.retrofit.ContactsFollowApi
import com.pelvefen.masti.ui.adatper.ShareListAdapter
import com.prilelor.livevoice.model.share.ShareContracts
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView
import resources.RelationStrings

class FollowingListFragment : BaseFragment(), LoadMoreRecyclerView.OnLoadMoreListener {

    private lateinit var binding: LoadMoreListBinding3

    /**
     * Uses the looper of the thread that creates the fragment, and only delays or cancels
     * showLoadingRunnable.
     */
    private val handler = Handler()
    private val showLoadingRunnable = Runnable {
        showLoading()
    }

    private var inflater: LayoutInflater? = null

    var adapter: ShareListAdapter? = null
        private set

    /**
     * Holds the last page number requested, and stays 0 until onViewCreated runs.
     */
    private var loadedPage = 0
    /**
     * Next page to request, starting at 1; loadedPage records the last one requested.
     */
    private var page = 1

    /**
     * Only shows the footer; onCountChanged is what hides it again.
     */
    private fun showLoading() {
        binding.footer.root.visibility = View.VISIBLE
    }

    /**
     * Needs binding, so it has to run after onCreateView; the header serves as the empty-state
     * view.
     */
    private fun initViews() {
        binding.header.titleText.visibility = View.GONE
        binding.header.iconImage.setImageResource(R.drawable.empty_list_icon)
        binding.header.valueText.text = getString(RelationStrings.empty_following_hint)

        binding.listView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        binding.listView.layoutManager = layoutManager
        binding.listView.isNestedScrollingEnabled = false
        // Makes the list call onLoadMore on this fragment.
        binding.listView.setLoadMoreListener(this)

        // Hide the loading view and show either the list or the empty view
        adapter = ShareListAdapter(object : ShareListAdapter.ItemCountListener {
            override fun onCountChanged(count: Int) {
                if (count > 0) {
                    binding.footer.root.visibility = View.GONE
                    binding.header.root.visibility = View.GONE
                    binding.listView.visibility = View.VISIBLE
                } else {
                    binding.footer.root.visibility = View.GONE
                    binding.header.root.visibility = View.VISIBLE
                    binding.listView.visibility = View.GONE
                }
            }

        })

        binding.listView.swapAdapter(adapter, false)
    }

    /**
     * Has no effect before initViews, because adapter is still null then.
     */
    fun setAdapterEnabled(isEnabled: Boolean) {
        adapter?.setSelectable(isEnabled)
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
        binding = LoadMoreListBinding3.inflate(this.inflater!!)
        return binding.root
    }

    /**
     * Say page 1 has loaded: then page is 2 and loadedPage is 1, so the next call requests page 2.
     * Any repeat call before that reply arrives returns here. After an empty or failed reply, page
     * stays equal to loadedPage, so every later call returns at once.
     */
    override fun onLoadMore() {
        if (loadedPage == page) {
            return
        }
        loadedPage = page
        loadFollowingList(page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        // If the reply arrives within 500 ms, the handlers remove this runnable and the footer
        // never shows.
        handler.postDelayed(showLoadingRunnable, 500)
        loadedPage = page
        loadFollowingList(page)
    }

    private fun loadFollowingList(page: Int) {
        val observable = ContactsFollowApi.getFollowingList(page)
        observable.subscribe(
            { result -> handleFollowResult(result) },
            { e -> handleError(e) }
        )
    }

    private fun handleFollowResult(result: Gson_Result<*>) {
        handler.removeCallbacks(showLoadingRunnable)

        val followingItemResult = result.data
        // Only a successful reply with non-null data and at least one user adds rows.
        if (result.isOk && followingItemResult != null && (result.data as FollowItemResult).apiUserList.size > 0) {
            val shareContracts = mutableListOf<ShareContracts>()
            for (item in (result.data as FollowItemResult).apiUserList) {
                val contact = ShareContracts().apply {
                    userName = item?.userName
                    desc = item?.bio
                    avatar = item?.faceImgUrl
                    // A null item gives a row whose fields are all null.
                    funId = item?.funid?.toString()
                }
                shareContracts.add(contact)
            }
            // A full page may have more after it, so append a load-more row
            if ((result.data as FollowItemResult).apiUserList.size >= 15) {
                val contact = ShareContracts().apply {
                    this.itemType = 1
                }
                shareContracts.add(contact)
            }

            adapter?.appendItems(shareContracts)
            // This is the only place page advances, so a page is requested again only if it had
            // users.
            page++
        } else {
            // Runs on an empty or failed page; notifyCountChanged lets onCountChanged hide the
            // footer and show the empty view if no rows remain.
            adapter?.removeLoadingItem()
            adapter?.notifyDataSetChanged()
            adapter?.notifyCountChanged()
        }
    }

    /**
     * Leaves page unchanged; the count notice hides the footer and picks the list or the empty
     * view.
     */
    private fun handleError(e: Throwable) {
        handler.removeCallbacks(showLoadingRunnable)
        adapter?.notifyCountChanged()
        e.printStackTrace()
    }


    companion object {
        /**
         * The arguments bundle is set but stays empty.
         */
        fun newInstance(): FollowingListFragment {
            val fragment = FollowingListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
