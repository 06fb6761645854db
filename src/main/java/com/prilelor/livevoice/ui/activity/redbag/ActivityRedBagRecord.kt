/*
 * Shows a paged history of red bag records that loads more pages as the user scrolls down.
 * onCreate loads page 1. After that, each onLoadMore call asks for the next page, but only while
 * the last successful response reported more pages. Each successful page is appended to the
 * adapter. The first page also decides whether the list or the empty state headerBar is shown. A
 * failed page goes through onPageFailed, which either shows the empty state or moves the page
 * counter back.
 */
package com.prilelor.livevoice.ui.activity.redbag

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.redbag.adapter.RedBagDetailAdapter
import app.ui.binding2.RecyclerScreenBinding
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailData
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.ToastUtils

class ActivityRedBagRecord: BaseActivity(), LoadMoreRecyclerView.OnLoadMoreListener {

    private var mAdapter: RedBagDetailAdapter? = null
    /**
     * The page most recently requested, starting at 1. It is increased before a request and rolled
     * back by onPageFailed if that request fails.
     */
    private var mPage = 1
    /**
     * Updated only by successful responses, so a failed page keeps the previous value and
     * load-more can try it again.
     */
    private var mHaveNextPage = false
    private lateinit var binding: RecyclerScreenBinding

    /**
     * Pages are appended and never replaced, so asking for the same page twice after success would
     * duplicate its items.
     */
    private fun updateData(page: Int) {
        val observable = GameApiImpl.get().getRedBagRecordInfo(page)
        observable.subscribe({ basicResponse ->
            if (!basicResponse?.message.isNullOrEmpty()) {
                ToastUtils.showShort(this, basicResponse?.message)
            }

            if (basicResponse?.isOk == true) {
                val info = basicResponse?.data as? RedBagDetailData
                // A missing or false "more" flag stops further load-more requests.
                mHaveNextPage = info?.more == true
                mAdapter?.appendItems(info?.result)

                // Visibility is decided only by the first page; later pages just add rows to a
                // list that is already showing.
                if (page == 1) {
                    val count = info?.result?.size ?: 0
                    if (count > 0) {
                        binding.listView.visibility = View.VISIBLE
                        binding.headerBar.root.visibility = View.GONE
                        binding.toolbar.root.visibility = View.GONE
                    } else {
                        binding.listView.visibility = View.GONE
                        binding.headerBar.root.visibility = View.VISIBLE
                        binding.toolbar.root.visibility = View.GONE
                    }
                }

            } else {
                onPageFailed(page)
            }

        }, { throwable ->
            throwable.printStackTrace()
            onPageFailed(page)
        })
    }

    /** A failed first page shows the empty state; a failed later page is asked for again next time. */
    private fun onPageFailed(page: Int) {
        if (page == 1) {
            binding.listView.visibility = View.GONE
            binding.headerBar.root.visibility = View.VISIBLE
            binding.toolbar.root.visibility = View.GONE
        } else {
            // For example, if page 3 fails, mPage drops back to 2, and the next onLoadMore
            // requests page 3 again.
            mPage = page - 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.immersiveStatusBar(window)
        binding = RecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.listView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.listView.layoutManager = layoutManager
        // This activity is the listener, so scrolling near the end calls onLoadMore.
        binding.listView.setLoadMoreListener(this)
        mAdapter = RedBagDetailAdapter()
        binding.listView.swapAdapter(mAdapter, true)
        binding.iconImage.setOnClickListener { finish() }

        updateData(mPage)

    }

    override fun onLoadMore() {
        // Nothing stops a second call while a request is still running. Each such call moves mPage
        // ahead and requests another page.
        if (mHaveNextPage) {
            ++mPage
            updateData(mPage)
        }
    }
}
