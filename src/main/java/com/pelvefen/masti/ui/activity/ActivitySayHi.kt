/*
 * Lists say-hi conversation cards through ConversationCardAdapter with load-more paging, and
 * closes itself whenever the list is or becomes empty. From onCreate to onDestroy it is registered
 * on the EventBus and reports interest only in RoomMessage events of type 88. It filters cards by
 * each event's remark on the main thread and finishes when no card remains. Every onPause posts a
 * marker event.
 */
package com.pelvefen.masti.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.model.RoomMessage as EventInfo
import resources.StringIds
import app.ui.binding.LoadMoreListBinding
import com.pelvefen.masti.ui.adatper.ConversationCardAdapter
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.StatusBarUtils
import events.EventBus
import events.EventHandler

class ActivitySayHi : BaseActivity(), LoadMoreRecyclerView.RecyclerLoadMoreListener,
    EventHandler {

    private lateinit var binding: LoadMoreListBinding

    override fun asyncObserver(): Boolean {
        return false
    }

    private var sayHiAdapter: ConversationCardAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)

        binding = LoadMoreListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventBus.getInstance().register(this)

        binding.icon?.setOnClickListener(this::onBackClicked)

        binding.label.text = getString(StringIds.sayHiTitle)

        binding.list.layoutManager = LinearLayoutManager(this)

        sayHiAdapter = ConversationCardAdapter(
            false,
            "SayHi",
            object : ConversationCardAdapter.ConversationCallback {
                // A positive count hides header and footer and shows the list; a count of 0 shows
                // the header, hides the list and finishes, the same as onNoConversations.
                override fun onConversationsLoaded(count: Int) {
                    if (count > 0) {
                        binding.listFooter
                            .root
                            .visibility = View.GONE
                        binding.listHeader
                            .root
                            .visibility = View.GONE
                        binding.list.visibility = View.VISIBLE
                    } else {
                        binding
                            .listFooter
                            .root
                            .visibility = View.GONE
                        binding
                            .listHeader
                            .root
                            .visibility = View.VISIBLE
                        binding.list.visibility = View.GONE
                        finish()
                    }
                }

                override fun onNoConversations() {
                    binding.listFooter.root.visibility = View.GONE
                    binding.listHeader.root.visibility = View.VISIBLE
                    binding.list.visibility = View.GONE
                    finish()
                }
            })
        binding.list.swapAdapter(sayHiAdapter, true)
        binding.list.setLoadMoreListener(this)
    }

    override fun onDestroy() {
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    override fun onPause() {
        // The marker is posted on every pause, before the base class handles onPause.
        EventBus.getInstance().post(EventInfo.ofMarker())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Reports support only for EventInfo of type 88; any other object or type returns false.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean {
        if (event is EventInfo) {
            if (event.type == 88L) {
                return true
            }
        }
        return false
    }

    override fun handleEvent(event: Any?) {
        // Delivery may happen on any thread, so the adapter and finish() are reached through
        // runOnUiThread.
        runOnUiThread { onEventReceived(event) }
    }

    private fun onEventReceived(event: Any?) {
        // Skips events arriving after finish() was already called, such as a second one queued
        // after the cards ran out.
        if (isFinishing) return

        // The cast depends on the type filter above; a null or empty remark changes nothing.
        val remark = (event as EventInfo).remark

        if (event.type == 88L) {
            if (!remark.isNullOrEmpty()) {
                sayHiAdapter?.filterCards(remark)

                // Close activity if no conversations.
                if (sayHiAdapter?.getConversationCard()?.getCardSize() == 0) {
                    finish()
                }
            }
        }
    }

    /**
     * Errors from the event bus are dropped.
     */
    override fun handleError(error: Throwable?) {
    }

    override fun onLoadMore() {
        sayHiAdapter?.let {
            // A next sequence of 0 or less means no further page; for example, 40 requests the
            // page starting at 40.
            if (it.getNextSeq() > 0) {
                it.requestConversations(it.getNextSeq())
            }
        }
    }
}
