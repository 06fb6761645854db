/*
 * Lists the rooms of a family's members inside a dialog. setFamilyId starts a fetch through the
 * fetcher. The callbacks then switch the view between loading, empty, error and content by
 * toggling the RecyclerView and the shared empty view. Detaching cancels the fetcher. A new fetch
 * starts only through setFamilyId or the retry button.
 */
package com.prilelor.livevoice.ui.view.family

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.ResourceIds3
import app.ui.binding2.FamilyMemberListBinding
import card.family.FamilyRoomCard
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import family.api.ListCallback
import family.members.FamilyMemberListFetcher

/**
 * Family Member Room List Dialog View
 * Displays all family member rooms in a BaseCardAdapter with states:
 * - Loading: 最外层占位 + 菊花
 * - Empty: 最外层占位 + 缺省提示文案
 * - Error: 最外层占位 + 重试按钮 + 缺省提示文案
 * - Content: RecyclerView
 *
 * familyId is passed in via [setFamilyId]; once set, the view fetches data automatically.
 */
class FamilyMemberRoomListDialogView : ConstraintLayout {

    /**
     * Stays empty until setFamilyId runs. loadRooms and the retry button both read the current
     * value.
     */
    private var familyId: String = ""

    /**
     * Each view owns one fetcher, and onDetachedFromWindow cancels it.
     */
    val fetcher = FamilyMemberListFetcher()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set the family id and trigger data fetching.
     * Once set, the fetcher will request rooms from server and bind to UI.
     */
    fun setFamilyId(id: String) {
        familyId = id
        loadRooms()
    }

    /**
     * Attaching does not start a fetch. Only setFamilyId and retry do.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fetcher.cancel()
    }

    private fun loadRooms() {
        setLoadingVisible(true)
        fetcher.fetchMemberRooms(familyId, object : ListCallback {
            // The list arrives untyped and is handed as-is to a single FamilyRoomCard.
            override fun onSuccess(roomList: List<*>) {
                setLoadingVisible(false)
                if (roomList.isEmpty()) {
                    showEmptyState()
                } else {
                    bindRooms(roomList)
                }
            }

            override fun onError(e: Throwable) {
                setLoadingVisible(false)
                showError(e)
            }
        })
    }

    /**
     * Passing true hides the list and shows the empty view with only the spinner. Passing false
     * hides just the spinner and leaves the rest to the state method that follows.
     */
    private fun setLoadingVisible(loading: Boolean) {
        val binding = FamilyMemberListBinding.bind(this)
        if (loading) {
            binding.familyMemberRoomList.visibility = GONE
            binding.emptyView.root.visibility = VISIBLE
            binding.emptyView.noDataLayout.visibility = GONE
        }
        binding.emptyView.loadingView.visibility = if (loading) VISIBLE else GONE
    }

    private fun bindRooms(list: List<*>) {
        FamilyMemberListFetcher.log("load family member room list into dialog view, size: ${list.size}")
        val binding = FamilyMemberListBinding.bind(this)
        // Either branch ends with exactly one FamilyRoomCard holding every room. A reused adapter
        // is cleared first so cards don't pile up across reloads.
        val adapter = binding.familyMemberRoomList.adapter
        if (adapter is BaseCardAdapter) {
            FamilyMemberListFetcher.log("reusing existing BaseCardAdapter to load family member room list")
            adapter.cardList.clear()
            adapter.addCard(FamilyRoomCard(list))
            adapter.notifyDataSetChanged()
        } else {
            FamilyMemberListFetcher.log("creating new BaseCardAdapter to load family member room list")
            val newAdapter = BaseCardAdapter()
            newAdapter.addCard(FamilyRoomCard(list))
            binding.familyMemberRoomList.adapter = newAdapter
        }
        binding.familyMemberRoomList.visibility = VISIBLE
        binding.emptyView.root.visibility = GONE
    }

    /**
     * The empty state hides the retry button, so it can't trigger a new fetch.
     */
    private fun showEmptyState() {
        val binding = FamilyMemberListBinding.bind(this)
        binding.familyMemberRoomList.visibility = GONE
        binding.emptyView.root.visibility = VISIBLE
        binding.emptyView.noDataLayout.visibility = VISIBLE
        binding.emptyView.retryBtn.visibility = GONE
        binding.emptyView.loadingView.visibility = GONE
        binding.emptyView.emptyText.setText(context.getString(ResourceIds3.familyRoomListEmpty))
    }

    private fun showError(e: Throwable) {
        val binding = FamilyMemberListBinding.bind(this)
        binding.familyMemberRoomList.visibility = GONE
        binding.emptyView.root.visibility = VISIBLE
        binding.emptyView.noDataLayout.visibility = VISIBLE
        binding.emptyView.loadingView.visibility = GONE
        binding.emptyView.retryBtn.visibility = VISIBLE
        // Each error replaces the listener. The click logs the captured error and runs loadRooms
        // again with the same familyId.
        binding.emptyView.retryBtn.setOnClickListener {
            FamilyMemberListFetcher.log("retry button clicked, error: $e")
            loadRooms()
        }
        binding.emptyView.emptyText.setText(context.getString(ResourceIds3.familyRoomListError))
    }
}
