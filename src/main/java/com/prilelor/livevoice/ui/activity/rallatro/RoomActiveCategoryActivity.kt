/*
 * Shows a vertical, paged list for the tab and category named in the launching intent, with a back
 * icon that closes the screen. Extras are read first, then the list is built and page 1 is
 * requested; later pages load on scroll only after the adapter reports more data.
 */
package com.prilelor.livevoice.ui.activity.rallatro

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RecyclerListBinding
import com.prilelor.livevoice.ui.base.BaseFragmentActivity
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView
import rallatro.ui.RallaTroAdapter

class RoomActiveCategoryActivity : BaseFragmentActivity(), LoadMoreRecyclerView.OnLoadMoreListener {
    private lateinit var binding: RecyclerListBinding
    private var mAdapter: RallaTroAdapter? = null
    private var mPage = 1
    /**
     * Only the adapter callback sets this.
     */
    private var mHaveMore = false
    private var mTabId = ""
    private var mCategoryId = ""

    private fun initList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        mAdapter = RallaTroAdapter()
        binding.recyclerView.setLoadMoreListener(this)
        binding.recyclerView.swapAdapter(mAdapter, false)
        loadData()
    }

    private fun loadData() {
        mAdapter?.loadCategoryItems(mTabId, mCategoryId, mPage, object : RallaTroAdapter.LoadMoreListener {
            override fun isHaveMore(haveMore: Boolean) {
                mHaveMore = haveMore
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mTabId = intent.getStringExtra("tab_id") ?: ""
        mCategoryId = intent.getStringExtra("category_id") ?: ""
        binding.title.text = intent.getStringExtra("title") ?: ""
        binding.icon.setOnClickListener {
            finish()
        }
        // Runs after the extras are read, because loadData passes mTabId and mCategoryId.
        initList()
    }

    override fun onLoadMore() {
        if (mHaveMore) {
            // Clearing the flag first blocks duplicate requests: from page 1, one call loads page
            // 2, and later calls do nothing until the callback reports more.
            mHaveMore = false
            mPage++
            loadData()
        }
    }
}
