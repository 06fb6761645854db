/*
 * Shows a room's cinema play list as a bottom dialog. newInstance stores the room id in the
 * fragment arguments, and onCreate reads it back. setupViews builds the list, schedules a loading
 * indicator for 500 ms later and requests the list. Both request callbacks cancel that indicator,
 * then switch between the list footer and the empty state. show sets isShowing and onDismiss
 * clears it. onResume dismisses the dialog whenever that flag is false, so an instance the system
 * recreates without a call to show closes itself.
 */
package cinema.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.cinema.CinemaPlaylistAdapter
import app.event.model.RoomMessage
import app.resources2.ResourceIds3
import app.resources2.StringResources
import app.ui.binding2.ListPageBinding
import com.prilelor.livevoice.model.cinema.CinemaPlayListData
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import events.EventBus

class CinemaPlayListDialog : DialogFragment() {
    private lateinit var binding: ListPageBinding
    private var adapter: CinemaPlaylistAdapter? = null
    /**
     * Bound to the looper of the thread that constructs the fragment. loadingRunnable is posted to
     * it and removed from it.
     */
    private val handler = Handler()
    // Shows the loading view when the play list has not arrived within 500 ms
    private val loadingRunnable = Runnable { showLoading(this) }
    private var dialog: Dialog? = null
    private var roomId: String? = null
    /**
     * True only between show and onDismiss. A newly created instance starts as false.
     */
    private var isShowing = false
    companion object {
        fun newInstance(roomId: String?): CinemaPlayListDialog {
            return CinemaPlayListDialog().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onCreate.
                    putString("roomId", roomId)
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments or the key is missing.
        roomId = arguments?.get("roomId") as String?
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bottom gravity and full width are set here. The height is applied later, in onResume.
        dialog = Dialog(activity!!, StringResources.bottom_dialog)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return dialog!!
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListPageBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(context)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }
    override fun onDismiss(dialog: DialogInterface) {
        isShowing = false
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        if (isShowing){
            // Fixes the window height at 600 dp, converted to pixels for this activity.
            getDialog()?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.dpToPx(activity, 600f)
            )
        }else{
            dismiss()
        }
    }
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            isShowing = true
            // Removes this instance in its own transaction, then adds it again through super.show.
            // Any exception, such as one from committing after state is saved, is printed and
            // swallowed, and isShowing stays true.
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    private fun setupViews(context: Context?) {
        binding.titleText.setOnClickListener {
            // The context is cast to Activity. The callback from the input dialog fetches the list
            // again through reloadPlayList.
            DialogHelper.showInviteInputDialog(context as Activity) { url: String? ->
                reloadPlayList(this, url)
            }
        }
        binding.emptyState.textLabel.setText(ResourceIds3.cinema_playlist_empty)
        binding.recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = linearLayoutManager
        adapter = CinemaPlaylistAdapter().apply {
            // When the adapter reports it is empty, the footer and loading view are hidden and the
            // empty state is shown.
            setOnEmptyListener { showList(this@CinemaPlayListDialog) }
        }
        binding.recyclerView.swapAdapter(adapter, true)
        // The loading view appears only if no response arrives within 500 ms. A response at 300 ms
        // removes the runnable before it runs, so the loading view is never shown.
        handler.postDelayed(loadingRunnable, 500)
        loadPlayList()
        binding.container.setOnClickListener {
            // Posts a room message of type 138 before closing the dialog.
            EventBus.getInstance().post(RoomMessage.forType(138))
            dismiss()
        }
        binding.image.setOnClickListener { dismiss() }
    }
    private fun reloadPlayList(cinemaPlayListDialog: CinemaPlayListDialog, url: String?) {
        loadPlayList()
    }
    private fun showList(cinemaPlayListDialog: CinemaPlayListDialog) {
        binding.footer.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
        binding.emptyState.root.visibility = View.VISIBLE
    }
    private fun loadPlayList() {
        GameApiImpl.get().getCinemaPlayList(roomId).subscribe({ response: BasicResponse<*> ->
            handler.removeCallbacks(loadingRunnable)
            if (response != null && response.isOk() && response.data != null) {
                // Shows size over maxSize; for example, size 3 and maxSize 10 give "3/10".
                binding.hintText.text = ((response.data as CinemaPlayListData?)?.size)
                    .toString() + "/" + ((response.data as CinemaPlayListData?)?.maxSize)
                adapter?.setItems(
                    (response.data as CinemaPlayListData).list,
                    (response.data as CinemaPlayListData).getTips()
                )
            }
            // Also runs when the response is not OK. A null list counts as 0 items, so the empty
            // state is shown.
            if (((response.data as CinemaPlayListData?)?.list?.size ?: 0) > 0) {
                binding.footer.visibility = View.VISIBLE
                binding.loadingView.visibility = View.GONE
                binding.emptyState.root.visibility = View.GONE
            } else {
                binding.footer.visibility = View.GONE
                binding.loadingView.visibility = View.GONE
                binding.emptyState.root.visibility = View.VISIBLE
            }
        }, { error: Throwable ->
            handler.removeCallbacks(loadingRunnable)
            // On a request error, the footer and loading view are hidden and the empty state is
            // shown.
            binding.footer.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
            binding.emptyState.root.visibility = View.VISIBLE
            error.printStackTrace()
        })
    }
    /**
     * Only loadingRunnable calls this, and only once the 500 ms delay has passed.
     */
    private fun showLoading(cinemaPlayListDialog: CinemaPlayListDialog) {
        binding.loadingView.visibility = View.VISIBLE
    }


}
