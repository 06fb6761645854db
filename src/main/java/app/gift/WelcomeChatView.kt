/*
 * Shows a list of room welcome entries. It inflates the profile layout, makes the header and
 * subtitle open the welcome edit screen for toUid and createTime, and requests the welcome list
 * once at construction. A non-empty result switches to the list state. An empty, null or failed
 * result shows the empty state. welcomeLoaded and welcomeRequest together decide whether a later
 * attach fetches again, because detaching disposes a pending request.
 */
package app.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.ProfileBinding
import app.welcome.WelcomeAdapter
import com.prilelor.livevoice.model.chat.ChatApiImpl
import com.prilelor.livevoice.ui.activity.chat.ActivityWelcomeChatEdit
import com.prilelor.livevoice.utils.DialogHelper
import io.reactivex.disposables.Disposable

class WelcomeChatView(
    context: Context,
    private val toUid: String,
    private val createTime: String,
    private val dialogUtil: DialogHelper
) :
    LinearLayout(context) {
    private lateinit var binding: ProfileBinding
    private var adapter: WelcomeAdapter? = null
    private var welcomeRequest: Disposable? = null
    /**
     * Set by both the success and error callbacks; once true, onAttachedToWindow never requests
     * again.
     */
    private var welcomeLoaded = false

    init {
        initView()
    }

    private fun initView() {
        binding = ProfileBinding.inflate(
            LayoutInflater.from(
                context
            ), this, true
        )
        binding.listView.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.listView.setLayoutManager(mLayoutManager)
        binding.headerLayout.setOnClickListener { v: View? ->
            ActivityWelcomeChatEdit.start(
                context,
                toUid,
                createTime
            )
            // Closes through dialogUtil right after starting the edit screen; the subtitle click
            // below does the same.
            dialogUtil.dismiss()
        }
        binding.subtitleText.setOnClickListener { v: View? ->
            ActivityWelcomeChatEdit.start(
                context,
                toUid,
                createTime
            )
            dialogUtil.dismiss()
        }
        // The listener lets the adapter's items close the panel through the same dialogUtil.
        adapter = WelcomeAdapter(true, object : WelcomeAdapter.WelcomeListener {
            override fun dismiss() {
                dialogUtil.dismiss()
            }
        })
        binding.listView.swapAdapter(adapter, true)
        requestWelcomeList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the view is detached before the first response, welcomeRequest is nulled while
        // welcomeLoaded stays false, so the next attach refetches. While the init request is still
        // pending, welcomeRequest is non-null and no second request starts.
        if (!welcomeLoaded && welcomeRequest == null) {
            requestWelcomeList()
        }
    }

    override fun onDetachedFromWindow() {
        // Dropping the subscription means a late response no longer reaches the binding's views.
        welcomeRequest?.dispose()
        welcomeRequest = null
        super.onDetachedFromWindow()
    }

    private fun requestWelcomeList() {
        val welcomeList = ChatApiImpl.get().getRoomWelcomeList()
        welcomeRequest = welcomeList.subscribe({ res ->
            welcomeLoaded = true
            // A null or empty list takes the same empty-state path as an error.
            if (res != null && res.size > 0) {
                showListState()
                adapter?.updateData(res, toUid, createTime)
            } else {
                showEmptyState()
            }
        }) { throwable ->
            welcomeLoaded = true
            throwable.printStackTrace()
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        binding.infoLayout.setVisibility(VISIBLE)
        binding.actionLayout.setVisibility(GONE)
        binding.listView.setVisibility(GONE)
        // Whether or not the list is shown, actionLayout stays hidden in both states.
        if (binding.subtitleText != null) {
            binding.subtitleText.setVisibility(GONE)
        }
    }

    private fun showListState() {
        binding.infoLayout.setVisibility(GONE)
        binding.actionLayout.setVisibility(GONE)
        binding.listView.setVisibility(VISIBLE)
        if (binding.subtitleText != null) {
            binding.subtitleText.setVisibility(VISIBLE)
        }
    }
}
