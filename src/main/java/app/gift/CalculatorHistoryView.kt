/*
 * Shows a ranked history list for one funId in the current voice room, and fetches it once when
 * the view is built. initView inflates the layout, connects a vertical list to a CalculatorAdapter
 * and calls loadHistory for page 1. The request result goes either to bindHistory, which fills the
 * header texts and the list and shows the content, or to the error branch, which shows the message
 * header instead. The three panels emptyState, contentLayout and includedHeader are switched so
 * that one of them is visible at a time.
 */
package app.gift

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.gift.action.ActionRouter
import app.ui.binding2.LoadMoreListBinding2
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.game.calculator.CalculatorAdapter
import com.prilelor.livevoice.model.game.calculator.CalculatorHistoryList
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.VoiceRoomState

class CalculatorHistoryView (context: Context, private val from:String, private val funId:String, private val dialogUtil: DialogHelper)
    : LinearLayout(context){

    private lateinit var binding: LoadMoreListBinding2
    private var historyAdapter: CalculatorAdapter? = null
    private var page = 1

    init {
        initView(context)
    }
    private fun initView(context: Context)  {
        val layoutInflater = LayoutInflater.from(context)
        binding = LoadMoreListBinding2 .inflate(layoutInflater, this, true)

        // The view starts in the empty state. It stays that way if the request returns a null
        // list, because bindHistory returns before switching any panel.
        binding.emptyState.root.visibility = android.view.View.VISIBLE
        binding.contentLayout.visibility = android.view.View.GONE
        binding.includedHeader.root.visibility = android.view.View.GONE
        // This message is seen only when the request fails, since only the error branch of
        // loadHistory makes includedHeader visible.
        binding.includedHeader.messageText.text = "No data"

        binding.listView.setHasFixedSize(true)
        binding.listView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        historyAdapter = CalculatorAdapter()
        binding.listView.swapAdapter(historyAdapter, false)
        loadHistory(page)
    }

    private fun bindHistory(historyList: CalculatorHistoryList?) {
        if (historyList == null) return
        binding.titleText.text = historyList.title
        binding.footerText.text = historyList.owner?.name
        binding.detailText.text = historyList.owner?.score

        // The help action is captured from this result for the click listener. A null helpAction
        // passes null action and default action to ActionRouter.
        val helpAction = historyList.helpAction
        binding.iconView.setOnClickListener {
            ActionRouter.startTarget(context, helpAction?.action, helpAction?.defaultAction)
            UsageApiImpl.get().report(context, "event_calc_ranking_info_click", "")
        }

        // A null users field gives the adapter an empty list, so any rows it held before are
        // replaced rather than kept.
        historyAdapter?.setDatas(historyList.users?:ArrayList() )

        binding.emptyState.root.visibility = android.view.View.GONE
        binding.contentLayout.visibility = android.view.View.VISIBLE
        binding.includedHeader.root.visibility = android.view.View.GONE
    }

    private fun loadHistory(page: Int) {

        // With no current room, a null room id is passed to the request.
        val room = VoiceRoomState.getInstance().room
        GameApiImpl.get().getCalculatorHistoryList(room?.id, funId, page)
            .subscribe({
                bindHistory(it)
            }, {
                it.printStackTrace()
                // Hides both the empty state and the content so that only the message header is
                // shown after a failure.
                binding.emptyState.root.visibility = android.view.View.GONE
                binding.contentLayout.visibility = android.view.View.GONE
                binding.includedHeader.root.visibility = android.view.View.VISIBLE
            })
    }
}
