/*
 * Builds and shows two dialogs over an activity: a paged list of treasure records, and a reward
 * dialog that pairs the caller's own prizes with a paged room reward ranking. Each show method
 * inflates a fresh binding, sets up a RecyclerView with an adapter, requests the first page
 * through GameApiImpl, and then creates and shows the dialog. Paging state lives in Ref.BooleanRef
 * and Ref.IntRef objects captured by the load-more lambdas, so each shown dialog keeps its own
 * page counter and more flag. The reward handlers write into the shared rewardBinding field, so
 * they need showRewardDialog to have inflated it first.
 */
package app.treasure

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilelor.livevoice.model.bean.ItemMyTreasureReward
import com.prilelor.livevoice.model.bean.ItemRoomTreasureReward
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import kotlin.jvm.internal.Ref
import app.ui.binding2.LoadMoreListBinding
import app.ui.binding2.RewardBinding
import app.resources2.AnimRes
import app.resources2.ResourceIds3

class TreasureHelpDialog(private val activity: Activity) {

    /**
     * Kept as fields so the close-click handlers can dismiss them; each show call replaces the
     * previous reference.
     */
    private var rewardDialog: Dialog? = null
    private var recordDialog: Dialog? = null
    /**
     * Lateinit: reading it before the first showRewardDialog throws, and callbacks from an earlier
     * dialog write into whichever binding is current when they arrive.
     */
    private lateinit var rewardBinding: RewardBinding
    private lateinit var recordBinding: LoadMoreListBinding

    /**
     * Paging guard: hasMore starts false, because BooleanRef defaults to false, so scrolling does
     * nothing until a response reports more pages.
     */
    private fun loadMoreRecords(hasMore: Ref.BooleanRef, page: Ref.IntRef, adapter: RoomRewardAdapter) {
        if (!hasMore.element) return
        // The page is advanced before the request, and the error path steps it back, so a failed
        // fetch retries the same page: page 1 becomes 2, the request fails, and page returns to 1.
        page.element++
        GameApiImpl.get().getTreasureRecord(page.element, 30)
            .subscribe({ onRecordMoreLoaded(hasMore, adapter, it) }, { page.element--; printLoadMoreError(it) })
    }

    private fun onRecordMoreLoaded(hasMore: Ref.BooleanRef, adapter: RoomRewardAdapter, response: BasicResponse<*>?) {
        // Null or non-ok responses are ignored and leave hasMore unchanged.
        if (response != null && response.isOk()) {
            val data = response.data as ItemRoomTreasureReward?
            hasMore.element = data?.more ?: false
            // A missing result list appends nothing, through an empty list.
            val result = data?.result ?: ArrayList<ItemMyTreasureReward>()
            adapter.addRewards(result)
        }
    }

    private fun printLoadMoreError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Handles the first page the same way as onRecordMoreLoaded does for later pages.
     */
    private fun onRecordLoaded(hasMore: Ref.BooleanRef, adapter: RoomRewardAdapter, response: BasicResponse<*>?) {
        if (response != null && response.isOk()) {
            val data = response.data as ItemRoomTreasureReward?
            hasMore.element = data?.more ?: false
            val result = data?.result ?: ArrayList<ItemMyTreasureReward>()
            adapter.addRewards(result)
        }
    }

    private fun dismissRewardDialog(v: View) {
        rewardDialog?.dismiss()
    }

    private fun dismissRecordDialog(v: View) {
        recordDialog?.dismiss()
    }

    private fun printRecordError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onMyRewardLoaded(adapter: PrizeAdapter, response: BasicResponse<*>?) {
        // The cast runs before the ok check; a null response gives null data, which falls to the
        // empty state below.
        val data = response?.data as ItemMyTreasureReward?
        if (response != null && response.isOk() && data != null) {
            val iconUrl = data.treasureIcon
            ImageLoader.loadUrlKeyed(activity, iconUrl, rewardBinding.iconImage)
            adapter.setRewards(data.prizeInfos)
            val size = data.prizeInfos?.size ?: 0
            // The prize strip and layout are shown only when at least one prize exists; otherwise
            // only the empty view is visible.
            if (size > 0) {
                rewardBinding.emptyView.visibility = View.GONE
                rewardBinding.prizeLayout.visibility = View.VISIBLE
                rewardBinding.prizeList.visibility = View.VISIBLE
            } else {
                rewardBinding.emptyView.visibility = View.VISIBLE
                rewardBinding.prizeLayout.visibility = View.GONE
                rewardBinding.prizeList.visibility = View.GONE
            }
        } else {
            // Failed or empty responses also show the empty view.
            rewardBinding.emptyView.visibility = View.VISIBLE
            rewardBinding.prizeLayout.visibility = View.GONE
            rewardBinding.prizeList.visibility = View.GONE
        }
    }

    private fun printRoomRewardError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onRoomRewardLoaded(hasMore: Ref.BooleanRef, adapter: UserRankRewardAdapter, response: BasicResponse<*>?) {
        if (response != null && response.isOk()) {
            val data = response.data as ItemRoomTreasureReward?
            hasMore.element = data?.more ?: false
            val result = data?.result ?: ArrayList<ItemMyTreasureReward>()
            adapter.addRewards(result)
            // The total label is skipped once the activity is finishing, though rows are still
            // appended to the adapter.
            if (activity != null && !activity.isFinishing) {
                // The total comes from the latest page's response, so each page overwrites the
                // label.
                val totalString = String.format(activity.getString(ResourceIds3.totalRewardFormat), (response.data as ItemRoomTreasureReward?)?.total)
                rewardBinding.totalText.text = totalString
            }
        }
    }

    private fun printMyRewardError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Same paging pattern as loadMoreRecords, but the token is sent with every page request.
     */
    private fun loadMoreRoomRewards(hasMore: Ref.BooleanRef, page: Ref.IntRef, token: String, adapter: UserRankRewardAdapter) {
        if (!hasMore.element) return
        page.element++
        GameApiImpl.get().getTreasureRoomReward(page.element, 30, token)
            .subscribe({ onRoomRewardMoreLoaded(hasMore, adapter, it) }, { page.element--; printRoomMoreError(it) })
    }

    private fun onRoomRewardMoreLoaded(hasMore: Ref.BooleanRef, adapter: UserRankRewardAdapter, response: BasicResponse<*>?) {
        if (response != null && response.isOk()) {
            val data = response.data as ItemRoomTreasureReward?
            hasMore.element = data?.more ?: false
            val result = data?.result ?: ArrayList<ItemMyTreasureReward>()
            adapter.addRewards(result)
            if (activity != null && !activity.isFinishing) {
                val totalString = String.format(activity.getString(ResourceIds3.totalRewardFormat), (response.data as ItemRoomTreasureReward?)?.total)
                rewardBinding.totalText.text = totalString
            }
        }
    }

    private fun printRoomMoreError(e: Throwable) {
        e.printStackTrace()
    }

    fun showRecordDialog() {
        // No dialog is built for a finishing activity.
        if (activity == null || activity.isFinishing) return

        val hasMore = Ref.BooleanRef()
        val page = Ref.IntRef()
        // The first request asks for page 1 with 30 rows, so the first load-more asks for page 2.
        page.element = 1
        recordBinding = LoadMoreListBinding.inflate(LayoutInflater.from(activity))
        recordBinding.listView.setHasFixedSize(true)
        val mgr = LinearLayoutManager(activity)
        mgr.orientation = LinearLayoutManager.VERTICAL
        recordBinding.listView.layoutManager = mgr
        val adapter = RoomRewardAdapter()
        recordBinding.listView.swapAdapter(adapter, true)
        // The lambda captures this call's hasMore, page and adapter, keeping paging separate from
        // any earlier dialog.
        recordBinding.listView.setLoadMoreListener { loadMoreRecords(hasMore, page, adapter) }
        GameApiImpl.get().getTreasureRecord(page.element, 30)
            .subscribe({ onRecordLoaded(hasMore, adapter, it) }, { printRecordError(it) })

        recordDialog = DialogHelper.createBaseDialog(activity, recordBinding.root, 330, 0)
        recordDialog?.setCanceledOnTouchOutside(false)
        recordBinding.iconImage.setOnClickListener { dismissRecordDialog(it) }
        // Exceptions from show are swallowed, leaving the dialog unshown.
        try {
            recordDialog?.show()
        } catch (e: Exception) { }
    }

    fun showRewardDialog(token: String) {
        if (activity == null || activity.isFinishing) return

        val hasMore = Ref.BooleanRef()
        val page = Ref.IntRef()
        page.element = 1
        // Inflated before either request so that both response handlers find rewardBinding set.
        rewardBinding = RewardBinding.inflate(LayoutInflater.from(activity))
        rewardBinding.prizeList.setHasFixedSize(true)
        val mgr = LinearLayoutManager(activity)
        // The player's prizes scroll horizontally, while the rank list below scrolls vertically.
        mgr.orientation = LinearLayoutManager.HORIZONTAL
        rewardBinding.prizeList.layoutManager = mgr
        val adapter = PrizeAdapter()
        rewardBinding.prizeList.swapAdapter(adapter, true)
        // My-reward and room-reward requests are fired independently, and each fills its own part
        // of the same binding.
        GameApiImpl.get().getTreasureMyReward(token)
            .subscribe({ onMyRewardLoaded(adapter, it) }, { printMyRewardError(it) })

        rewardBinding.rankList.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val rankAdapter = UserRankRewardAdapter()
        rewardBinding.rankList.swapAdapter(rankAdapter, true)
        rewardBinding.rankList.setLoadMoreListener { loadMoreRoomRewards(hasMore, page, token, rankAdapter) }
        GameApiImpl.get().getTreasureRoomReward(page.element, 30, token)
            .subscribe({ onRoomRewardLoaded(hasMore, rankAdapter, it) }, { printRoomRewardError(it) })

        // The dialog width is the screen width in dp.
        rewardDialog = DialogHelper.createBaseDialog(activity, rewardBinding.root, ScreenMetrics.getScreenWidthDp(activity), 0)
        rewardDialog?.setCanceledOnTouchOutside(false)
        rewardBinding.closeButton.setOnClickListener { dismissRewardDialog(it) }
        // If show throws, the method returns before the fade-in animation starts on the root view.
        try {
            rewardDialog?.show()
        } catch (e: Exception) { return }

        val anim = AnimationUtils.loadAnimation(activity, AnimRes.fadeIn)
        rewardBinding.root.startAnimation(anim)
    }
}
