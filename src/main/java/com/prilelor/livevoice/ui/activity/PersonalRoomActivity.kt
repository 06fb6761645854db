/*
 * Shows a paged list of rooms for the funId passed in the launching intent. onCreate sets up the
 * view state and the list, then calls init to request page 1. Each later page is requested by
 * onLoadMore, which advances mPage and calls init again. init turns each response into flat
 * RoomInfo rows tagged as headers, items or a footer and appends them to the adapter.
 */
package com.prilelor.livevoice.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RoomListAdapter
import app.resources2.ResourceIds3
import app.ui.binding2.LoadMoreListBinding3
import com.prilelor.livevoice.model.personalroom.PersonalRoomApiImpl
import com.prilelor.livevoice.model.personalroom.RoomInfo
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView

class PersonalRoomActivity: BaseActivity(), LoadMoreRecyclerView.OnLoadMoreListener {

    companion object {
        private const val FUN_ID = "funId"
        /**
         * Row kinds passed to setItemType: section title rows, room rows and the trailing footer
         * row.
         */
        private const val HEADER_TYPE = 0
        private const val ITEM_TYPE = 1
        private const val FOOTER_TYPE = 2
    }

    private lateinit var binding : LoadMoreListBinding3

    /**
     * Only page 1 gets section titles and can show the no-room message.
     */
    private var mPage = 1
    /**
     * Set from room.more after each non-empty response. onLoadMore clears it before requesting, so
     * a second scroll callback while a page is still loading does not fetch that page again.
     */
    private var mHasMore = false

    private var mFunId: String = ""
    private var mAdapter: RoomListAdapter? = null

    private fun init() {
        PersonalRoomApiImpl.get()
            .getPersonalRoom(mFunId, mPage)
            .subscribe({ room ->
                if (room != null && (room.my != null || !room.list.isEmpty())) {
                    // Reached only when the response has the user's own room or a non-empty list.
                    mHasMore = room.more
                    val data = ArrayList<RoomInfo>()
                    // Example: with my set, three listed rooms and more true, page 1 yields
                    // [title, my, title, r1, r2, r3, footer], which is seven rows.
                    if (mPage == 1) {
                        if (room.my != null) {
                            val header = RoomInfo()
                            header.name = room.roomTitle
                            header.setItemType(HEADER_TYPE)
                            data.add(header)

                            room.my.setItemType(ITEM_TYPE)
                            data.add(room.my)
                        }
                        if (room.list != null && !room.list.isEmpty()) {
                            val header = RoomInfo()
                            header.name = room.roomListTitle
                            header.setItemType(HEADER_TYPE)
                            data.add(header)

                            for (item in room.list) {
                                item.setItemType(ITEM_TYPE)
                            }
                            data.addAll(room.list)
                        }
                    } else {
                        // Later pages add only room rows, with no section titles.
                        if (room.list != null && !room.list.isEmpty()) {
                            for (item in room.list) {
                                item.setItemType(ITEM_TYPE)
                            }
                            data.addAll(room.list)
                        }
                    }

                    // Trailing footer entry while more pages remain
                    if (room.more) {
                        val more = RoomInfo()
                        more.setItemType(FOOTER_TYPE)
                        data.add(more)
                    }

                    // Rows are appended to what the adapter already holds, and then the whole list
                    // is redrawn.
                    if (mAdapter != null) {
                        mAdapter?.appendRooms(data)
                        mAdapter?.notifyDataSetChanged()
                    }

                    // Hides the loading info and the empty-state header and shows the list area.
                    binding.infoBinding.root.visibility = View.GONE
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.headerBinding.root.visibility = View.GONE
                } else if (mPage == 1) {
                    binding.infoBinding.root.visibility = View.GONE
                    binding.bottomLayout.visibility = View.GONE
                    binding.headerBinding.titleView.text = getString(ResourceIds3.noRoomText)
                    binding.headerBinding.root.visibility = View.VISIBLE
                }
            }) { e ->
                e.printStackTrace()
                // After page 1, a failure leaves the list as it is, and mHasMore stays false.
                if (mPage == 1) {
                    binding.infoBinding.root.visibility = View.GONE
                    binding.bottomLayout.visibility = View.GONE
                    binding.headerBinding.titleView.text = getString(ResourceIds3.noRoomText)
                    binding.headerBinding.root.visibility = View.VISIBLE
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadMoreListBinding3.inflate(layoutInflater)
        setContentView(binding.getRoot())

        if (intent != null) {
            // A missing or empty extra gives an empty funId.
            mFunId = if (TextUtils.isEmpty(intent.getStringExtra(FUN_ID))) "" else intent.getStringExtra(FUN_ID) ?: ""
        }

        binding.coverImage.setOnClickListener { onBackPressed() }

        // The loading info stays visible until the first response or error arrives.
        binding.infoBinding.getRoot().visibility = View.VISIBLE
        binding.headerBinding.getRoot().visibility = View.GONE
        binding.bottomLayout.visibility = View.GONE

        mAdapter = RoomListAdapter(mFunId)
        binding.listView.setHasFixedSize(true)
        binding.listView.setLoadMoreListener(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.listView.setLayoutManager(layoutManager)
        binding.listView.swapAdapter(mAdapter, false)
        // Runs after the adapter is attached, because the success callback appends into mAdapter.
        init()
    }

    override fun onLoadMore() {
        // Ignores the callback while a request is pending or no more pages remain.
        if (!mHasMore) return
        mHasMore = false
        mPage++
        init()
    }
}
