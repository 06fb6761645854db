/*
 * Shows the room-activity detail for one tab. loadDetail fetches banners and categories for the
 * tab id taken from the arguments. It passes them to the adapter and switches between the list,
 * the toolbar message view and the empty-state view. Before each request it posts a 500 ms timeout
 * that shows the empty state unless a response cancels it first. A pull-to-refresh installs a
 * listener through setListener, which reloads, and each response that arrives while the view
 * exists calls that listener to stop the spinner. Between attach and detach the fragment is
 * registered on the event bus and redraws its cards when a room message of type 40 arrives.
 */
package ui.rallatro

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.model.RoomMessage
import app.resources2.ColorRes
import app.resources2.RelationStrings
import app.resources2.ResourceIds2
import app.ui.binding2.ListRefreshBinding
import com.prilelor.livevoice.model.rallatro.RoomActiveCategory
import com.prilelor.livevoice.model.rallatro.RoomActiveDetail
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseFragment
import events.EventBus
import events.EventHandler
import rallatro.ui.RallaTroAdapter

class RallaTroFragment : BaseFragment(), EventHandler {

    /**
     * Assigned in onCreateView, so reading it earlier throws an uninitialized-property error.
     */
    private lateinit var binding: ListRefreshBinding

    /**
     * Null until the first swipe installs one, so the initial load from onViewCreated has nothing
     * to notify.
     */
    private var listener: FreshFinishListener? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: RallaTroAdapter? = null

    private var layoutInflater: LayoutInflater? = null


    /**
     * Read from the arguments in onAttach and dereferenced with !! in loadDetail, so the fragment
     * has to be created through newInstance.
     */
    private var tabId: String? = null


    /**
     * Public so the tabs host can reload this page. Results reach the screen only through the
     * adapter and binding, and both callbacks return early once the view is gone.
     */
    fun loadDetail() {
        // If no response arrives within 500 ms, timeoutTask shows the empty state. A later success
        // or failure cancels the task and switches the views again.
        handler.postDelayed(timeoutTask, 500L)
        RallaTroApiImpl.get().getRoomActiveTabDetail(tabId!!)
            .subscribe({ detail: RoomActiveDetail? ->
                // Success
                handler.removeCallbacks(timeoutTask)
                // The view was destroyed while the request was running, so the binding views are
                // left alone.
                if (view == null) return@subscribe
                if (detail != null) {
                    if (detail.banners != null && detail.banners.isNotEmpty()) {
                        adapter?.setBanners(detail.banners, 0)
                    }

                    // Remove the removed categories
                    for (category in categories) {
                        var existed = false
                        for (detailCategory in detail.categorys) {
                            if (detailCategory.index == category.index) {
                                existed = true
                                break
                            }
                        }
                        if (adapter != null && !existed) {
                            adapter!!.removeCard(category.index)
                        }
                    }

                    // Refresh categories
                    categories.clear()
                    categories.addAll(detail.categorys)

                    // Every category in the response, whether new or kept, is reloaded at the
                    // position given by its own index.
                    for (category in detail.categorys) {
                        if (adapter != null) {
                            adapter!!.loadCategory(tabId!!, category, category.index)
                        }
                    }

                    // Because && binds tighter than ||, the list shows when either banners or
                    // categories is non-empty. Otherwise the toolbar shows, carrying the
                    // empty-text label set in onViewCreated.
                    if (detail.banners != null && detail.banners.size > 0 ||
                        detail.categorys != null && detail.categorys.size > 0) {
                        recyclerView?.visibility = View.VISIBLE
                        binding.toolbar.root.visibility = View.GONE
                        binding.emptyState.root.visibility = View.GONE
                    } else {
                        recyclerView?.visibility = View.GONE
                        binding.toolbar.root.visibility = View.VISIBLE
                        binding.emptyState.root?.visibility = View.GONE
                    }
                    // Stops the pull-to-refresh spinner.
                    listener?.freshFinish()

                    // Report usage
                    UsageApiImpl.get().report(mContext, "event_room_party_display", tabId)
                } else {
                    // A null detail gets the same view state as a failed request.
                    recyclerView?.visibility = View.GONE
                    binding.toolbar.root.visibility = View.VISIBLE
                    binding.emptyState.root.visibility = View.GONE
                    listener?.freshFinish()
                }
            }, { e: Throwable ->
                // Error
                e.printStackTrace()
                handler.removeCallbacks(timeoutTask)
                if (view == null) return@subscribe
                recyclerView?.visibility = View.GONE
                binding.toolbar.root.visibility = View.VISIBLE
                binding.emptyState.root.visibility = View.GONE
                listener?.freshFinish()
            })

    }


    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private val handler: Handler = Handler()

    /**
     * Categories from the last non-null response, used only to detect which cards to remove on the
     * next load.
     */
    private val categories = mutableListOf<RoomActiveCategory>()

    private val timeoutTask: Runnable = Runnable {
        showEmptyState()
    }

    /**
     * Unlike the failure path, this hides the toolbar as well and shows the emptyState layout.
     */
    private fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        binding.toolbar.root.visibility = View.GONE
        binding.emptyState.root.visibility = View.VISIBLE
    }

    /**
     * Installing a listener also starts a reload, so each swipe both replaces the listener and
     * fetches again.
     */
    fun setListener(listener: FreshFinishListener) {
        this.listener = listener
        loadDetail()
    }

    override fun handleError(throwable: Throwable?) {

    }

    /**
     * Only room messages of type 40 are accepted, and handleEvent repeats the same check.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean {
        return event is RoomMessage && event.type == 40L
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun handleEvent(event: Any?) {
        if (event is RoomMessage && event.type == 40L) {
            refreshCards()
        }
    }

    /**
     * Redraws the existing cards only. No request is made and the category list is unchanged.
     */
    private fun refreshCards() {
        adapter?.notifyDataSetChanged()
    }

    interface FreshFinishListener {
        fun freshFinish()
    }

    /**
     * Clears the swipe spinner once a reload finishes.
     */
    private class FreshFinishListenerImpl(private val fragment: RallaTroFragment) : FreshFinishListener {
        /**
         * Holds the fragment so that it can reach the binding's swipe layout.
         */
        override fun freshFinish() {
            fragment.binding.swipeRefresh.isRefreshing = false
        }
    }


    private fun setupRefresh() {
        binding.swipeRefresh.setColorSchemeColors(
            resources.getColor(ColorRes.colorPrimary),
            resources.getColor(android.R.color.holo_blue_bright),
            resources.getColor(android.R.color.holo_purple),
            resources.getColor(android.R.color.holo_green_light)
        )
        // Each swipe creates a fresh FreshFinishListenerImpl and triggers loadDetail through
        // setListener.
        binding.swipeRefresh.setOnRefreshListener {
            registerFreshListener()
        }
    }


    private fun registerFreshListener() {
        setListener(FreshFinishListenerImpl(this))
    }

    /**
     * The bus registration spans attach to detach, so events can arrive while no view exists. In
     * that case refreshCards goes through the adapter kept from the last view.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        tabId = arguments?.getString(BUNDLE_TAB_ID)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater built from mContext is cached on first use and reused whenever the view is
        // recreated.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(mContext)
        }
        binding = ListRefreshBinding.inflate(layoutInflater!!)
        return binding.root
    }

    /**
     * Cancels a pending timeout so that it cannot change the views of a destroyed layout.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(timeoutTask)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * The adapter is set before loadDetail runs, because results reach the list only through
     * adapter?. and would otherwise be dropped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(mContext)
        recyclerView = view.findViewById(ResourceIds2.recyclerView)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager

        adapter = RallaTroAdapter()
        recyclerView?.swapAdapter(adapter, false)

        binding.toolbar.textLabel.text = getString(RelationStrings.emptyText)
        loadDetail()
        setupRefresh()
    }

    companion object {
        private const val BUNDLE_TAB_ID = "tabId"

        fun newInstance(tabId: String): RallaTroFragment {
            val fragment = RallaTroFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_TAB_ID, tabId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
