/*
 * Shows a four-column grid of entrance items for one tab, loaded by a jump-list request keyed by
 * tab name and id. newInstance stores both values in the arguments, and onViewCreated reads them,
 * installs an EntranceAdapter and starts loadJumpList. A footer loading view appears only if the
 * response takes longer than 500 ms. The success handler cancels that footer and shows either the
 * list or topLayout when there is nothing to show, while the error handler shows bottomLayout. The
 * subscription is disposed with the view, and pending handler callbacks are removed in onDestroy.
 */
package app.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.prilelor.livevoice.model.liveroom.common.entrance.EntranceData
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl
import com.prilelor.livevoice.ui.base.BaseFragment

import app.adapter.EntranceAdapter
import app.ui.binding2.ListPanelBinding
import io.reactivex.disposables.Disposable

class EntranceListFragment : BaseFragment() {
    private lateinit var binding: ListPanelBinding

    private var adapter: EntranceAdapter? = null
    private var tab: String? = ""
    private var tabId: Int? = 0

    /**
     * Created with the thread's own Looper, so the fragment must be built on a Looper thread. It
     * only delays the loading footer.
     */
    private val handler = Handler()
    private var showLoadingRunnable: Runnable? = null
    private var jumpList: Disposable? = null

    init {
        // The runnable reads binding, so it can only run once onCreateView has assigned it;
        // loadJumpList posts it from onViewCreated.
        showLoadingRunnable = Runnable {
            binding.footer?.root?.visibility = View.VISIBLE
        }
    }

    /**
     * Throws when the arguments lacked "tab", because getString then returned null.
     */
    fun getTab(): String = tab!!

    fun getAdapter(): EntranceAdapter? = adapter

    fun getTabId(): Int? = tabId

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListPanelBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing here keeps late responses from touching binding after the view is gone.
        jumpList?.dispose()
        jumpList = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops a footer runnable that is still pending if the fragment dies before the response
        // arrives.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A zero change duration makes item updates redraw without a cross-fade.
        binding.recyclerView.itemAnimator?.setChangeDuration(0L)
        val layoutManager = GridLayoutManager(mContext, 4)
        binding.recyclerView.layoutManager = layoutManager

        if (arguments != null) {
            tab = arguments?.getString("tab")
            // getInt yields 0 when the key is absent, so tabId is non-null whenever arguments
            // exist.
            tabId = arguments?.getInt("tabId")
        }

        adapter = EntranceAdapter()
        binding.recyclerView.swapAdapter(adapter, false)

        // Loading starts only when both values are non-null.
        tabId?.let { id -> tab?.let { tab -> loadJumpList(id, tab) } }
    }

    fun loadJumpList(tabId: Int, tab: String) {
        // Example: a response after 300 ms removes the runnable before it fires, so the footer
        // never flashes. A response after 800 ms leaves the footer visible from 500 ms until
        // handleEntrances hides it.
        showLoadingRunnable?.let { handler.postDelayed(it, 500) }
        jumpList = GiftLoadApiImpl.get().getJumpList(tabId, tab).subscribe({
            this@EntranceListFragment.handleEntrances(it)
        }, {
            this@EntranceListFragment.handleError(it)
        })
    }

    private fun handleEntrances(data: EntranceData?) {
        showLoadingRunnable?.let { handler.removeCallbacks(it) }

        // A null payload, a null list and an empty list all lead to the same empty state.
        if (data == null || data.list == null || data.list!!.size <= 0) {
            binding.footer?.root?.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            binding.topLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.GONE
            return
        }
        adapter?.setDatas(data.list)
        binding.footer?.root?.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        binding.topLayout.visibility = View.GONE
        binding.bottomLayout?.visibility = View.GONE
    }


    /**
     * Any failure from the request's stream arrives here and switches to the bottomLayout view.
     */
    private fun handleError(e: Throwable) {
        binding.footer?.root?.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.topLayout.visibility = View.GONE
        binding.bottomLayout.visibility = View.VISIBLE
        e.printStackTrace()
    }

    companion object {
        /**
         * The arguments bundle survives fragment re-creation, and onViewCreated reads these same
         * keys.
         */
        fun newInstance(tab: String, tabId: Int): EntranceListFragment {
            val fragment = EntranceListFragment()
            val bundle = Bundle()
            bundle.putString("tab", tab)
            bundle.putInt("tabId", tabId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
