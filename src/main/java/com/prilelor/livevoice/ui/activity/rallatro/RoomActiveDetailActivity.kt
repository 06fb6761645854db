/*
 * Shows one room activity's detail and a paged list of its subscribers, with a single button to
 * subscribe or unsubscribe. onCreate reads the activity and room ids from the intent, sets up the
 * list, hides the header and toolbar include, then starts the detail request and the first
 * subscriber page together. Each response cancels the delayed runnable; the detail fixes the
 * button's look and target, while each subscriber page feeds the adapter and sets mHaveMore.
 * onLoadMore fetches the next page only while mHaveMore holds, and subscribe() flips mCurrentType,
 * rebinds the button to the opposite call and posts a status event.
 */
package com.prilelor.livevoice.ui.activity.rallatro

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.search.SearchHistory
import app.ui.binding2.ListBinding
import com.prilelor.livevoice.model.rallatro.ActiveDetail
import com.prilelor.livevoice.model.rallatro.ActiveSubscriber
import com.prilelor.livevoice.model.rallatro.RoomActive
import com.prilelor.livevoice.model.rallatro.RoomActiveAlert
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.livevoice.model.rallatro.RoomUser
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseFragmentActivity
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView
import com.prilelor.livevoice.utils.RoomCommandHelper
import events.EventHub
import rallatro.ui.RoomActiveCardAdapter

class RoomActiveDetailActivity : BaseFragmentActivity(),
    LoadMoreRecyclerView.OnLoadMoreListener {

    private lateinit var binding: ListBinding

    private var mAdapter: RoomActiveCardAdapter? = null
    /**
     * Compared against SUBSCRIBE and UNSUBSCRIBE; it keeps its old value when the detail has no
     * roomActivity.
     */
    private var mCurrentType = 0
    /**
     * Set to false when each page request starts, so onLoadMore cannot start a second request for
     * the same page before the first answers.
     */
    private var mHaveMore = false

    private var mActiveId = ""
    private var mRoomId = ""
    /**
     * Pages start at 1 and only grow through onLoadMore.
     */
    private var mPageId = 1
    /**
     * SUBSCRIBE and UNSUBSCRIBE are compared with the activity's type, while ACTIVITY_OVER is
     * compared with its acStatus, so equal numbers here do not clash.
     */
    private var SUBSCRIBE = 1
    private var UNSUBSCRIBE = 2
    private var ACTIVITY_COMING = 1
    private var ACTIVITY_OVER = 0  //活动已结束
    private var ACTIVITY_PARTING = 2
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so the runnable can touch views.
     */
    private val mHandler = Handler()

    // Shown when neither request has answered within the delay
    private val runnable = object : Runnable {
        override fun run() {
            binding.toolbarInclude.root.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // TextUtils.isEmpty treats null as empty, so the usage report is sent only for a real
        // tabId.
        if (intent != null) {
            mActiveId = intent.getStringExtra("activeId") ?: ""
            mRoomId = intent.getStringExtra("roomId") ?: ""
            val tabId = intent.getStringExtra("tabId")
            if (!TextUtils.isEmpty(tabId)) {
                UsageApiImpl.get()
                    .report(this, "event_room_party_detail_display", tabId)
            }
        }

        binding.iconImage.setOnClickListener { onBackPressed() }

        binding.titleText.setOnClickListener {
            RoomCommandHelper.enterRoomNoOpen(
                this,
                mRoomId,
                "ActiveDetail"
            )
        }
        mAdapter = RoomActiveCardAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.listView.layoutManager = layoutManager
        binding.listView.swapAdapter(mAdapter, false)
        binding.listView.setLoadMoreListener(this)
        // Both start hidden; the detail response shows the header, and the toolbar appears only if
        // the runnable fires first.
        binding.headerLayout.visibility = View.GONE
        binding.toolbarInclude.root.visibility = View.GONE
        mHandler.postDelayed(runnable, 500)
        initRoomActiveDetail()
        // Both requests run at once and may answer in either order, which is why each success
        // callback removes the runnable.
        loadRoomSubscriber(mPageId)
    }

    private fun initRoomActiveDetail() {
        val o = RallaTroApiImpl.get().getRoomActiveDetail(mActiveId)
        addDisposable(o.subscribe({ activeDetail: ActiveDetail? ->
            mHandler.removeCallbacks(runnable)
            if (activeDetail != null) {
                mAdapter?.setActiveDetail(activeDetail)
                mCurrentType = activeDetail.roomActivity?.type ?: mCurrentType
                val roomActive =
                    activeDetail.roomActivity
                // The ended check comes first, so an ended activity shows the end hint with no
                // click action whatever its type.
                if (activeDetail.roomActivity != null && activeDetail.roomActivity!!.acStatus == ACTIVITY_OVER) {  //活动已经结束
                    binding.messageText.text = getString(ResourceIds3.zs_activity_over_hint)
                    binding.messageText.background =
                        resources.getDrawable(ResourceIds.room_active_end_button_state)
                    binding.messageText.visibility = View.VISIBLE
                    binding.messageText.setTextColor(Color.WHITE)
                    binding.messageText.setOnClickListener(null)
                } else if (roomActive != null && mCurrentType == UNSUBSCRIBE) {
                    binding.messageText.text = getString(ResourceIds3.room_active_unsub)
                    binding.messageText.setTextColor(Color.WHITE)
                    binding.messageText.background =
                        resources.getDrawable(ResourceIds.room_active_primary_button_state)
                    binding.messageText.visibility = View.VISIBLE
                    binding.messageText.setOnClickListener {
                        subscribe(
                            this@RoomActiveDetailActivity,
                            roomActive,
                            true
                        )
                    }
                } else if (roomActive != null && mCurrentType == SUBSCRIBE) {
                    binding.messageText.text = getString(ResourceIds3.room_active_sub)
                    binding.messageText.background =
                        resources.getDrawable(ResourceIds.room_active_second_button_state)
                    binding.messageText.visibility = View.VISIBLE
                    // Same color literal that subscribe() uses for the subscribed state, so both
                    // paths render alike.
                    binding.messageText.setTextColor(-0x64635F)
                    binding.messageText.setOnClickListener { view: View? ->
                        subscribe(
                            this@RoomActiveDetailActivity,
                            roomActive,
                            false
                        )
                    }
                } else {
                    // Covers a missing roomActivity or any type other than 1 or 2.
                    binding.messageText.visibility = View.GONE
                }
                // Only reached for a non-null detail; a null detail leaves the header as it was.
                binding.headerLayout.visibility = View.VISIBLE
            }
        }) { throwable: Throwable -> throwable.printStackTrace() })
    }

    private fun loadRoomSubscriber(page: Int) {
        // Cleared before the request so the guard in onLoadMore stays closed until this page's
        // response sets it again.
        mHaveMore = false
        val o = RallaTroApiImpl.get().getRoomActiveSubscriber(mActiveId, page)
        addDisposable(o.subscribe({ activeSubscriber: ActiveSubscriber? ->
            mHandler.removeCallbacks(runnable)
            binding.headerLayout.visibility = View.VISIBLE
            // A subscriber response hides the toolbar even if the runnable already showed it.
            binding.toolbarInclude.root.visibility = View.GONE
            if (activeSubscriber != null) {
                // When more pages exist, an empty RoomUser is added to the end of this page's
                // records before they reach the adapter.
                if (activeSubscriber.isMore) {
                    val more = RoomUser()
                    activeSubscriber.subscribeRecords.add(more)
                }
                mAdapter?.setCardData(
                    activeSubscriber.subscribeRecords,
                    activeSubscriber.recordNum
                )
                // Remains false on a null response or an error, which stops further paging.
                mHaveMore = activeSubscriber.isMore
            }
        }) { throwable: Throwable -> throwable.printStackTrace() })
    }

    /**
     * subscribe true asks the server to subscribe and false to unsubscribe; each success rebinds
     * the click to the opposite call, so repeated taps alternate, for example unsubscribed, tap,
     * subscribed, tap, unsubscribed.
     */
    private fun subscribe(context: Context, roomActive: RoomActive, subscribe: Boolean) {
        val o = RallaTroApiImpl.get().subscribe(subscribe, mActiveId)
        addDisposable(o.subscribe({ roomActiveAlert: RoomActiveAlert ->
            if (subscribe) {
                mCurrentType = SUBSCRIBE
                binding.messageText?.text = getString(ResourceIds3.room_active_sub)
                binding.messageText?.background =
                    context?.resources?.getDrawable(ResourceIds.room_active_second_button_state)
                binding.messageText?.visibility = View.VISIBLE
                binding.messageText?.setTextColor(-0x64635F)
                binding.messageText?.setOnClickListener {
                    subscribe(
                        context,
                        roomActive,
                        false
                    )
                }
                // The activity id is added to SearchHistory on subscribe and removed on
                // unsubscribe.
                SearchHistory.addSearch(mActiveId)
                mAdapter?.setUser(roomActiveAlert.userInfo)
            } else {
                mCurrentType = UNSUBSCRIBE
                binding.messageText?.text = getString(ResourceIds3.room_active_unsub)
                binding.messageText?.background =
                    context.resources.getDrawable(ResourceIds.room_active_primary_button_state)
                binding.messageText?.visibility = View.VISIBLE
                binding.messageText?.setTextColor(Color.WHITE)
                binding.messageText?.setOnClickListener {
                    subscribe(
                        this@RoomActiveDetailActivity,
                        roomActive,
                        true
                    )
                }
                SearchHistory.removeSearch(mActiveId)
                mAdapter?.updateUser(roomActiveAlert.userInfo)
            }
            // Runs after either branch, posting the index from the server response in a
            // RoomMessage built with the fixed value 42L.
            EventHub.getInstance().post(
                RoomMessage.forStatus(
                    42L,
                    roomActiveAlert.index.toInt()
                )
            )
        }) { throwable: Throwable -> throwable.printStackTrace() })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Example: page 1 returns isMore true, so mPageId becomes 2 and page 2 is requested; if page 2
     * returns isMore false, later calls do nothing.
     */
    override fun onLoadMore() {
        if (mHaveMore) {
            mPageId += 1
            loadRoomSubscriber(mPageId)
        }
    }
}
