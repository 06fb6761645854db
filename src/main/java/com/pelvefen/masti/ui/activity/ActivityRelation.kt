/*
 * Shows a vertical message list filled by RelationAdapter, switching between a loading view, the
 * list and an empty view as loads finish or fail. onCreate inflates the binding, may replace the
 * status text from the "title" extra, and wires the back icon and the badge. The adapter's
 * callback decides which of the three views is visible. The recycler's load-more listener asks the
 * adapter for another page only while it reports more. The badge fetches a rule string and hands
 * it to ActionRouter.
 */
package com.pelvefen.masti.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import resources.StringIds
import app.router.ActionRouter
import app.ui.binding.MessageListBinding
import com.pelvefen.masti.R
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl
import com.pelvefen.masti.ui.adatper.RelationAdapter
import com.pelvefen.masti.ui.view.MessageRecyclerView
import com.prilelor.base.ui.ActivityBaseAppCompat
import com.prilelor.livevoice.utils.DensityUtils

class ActivityRelation : ActivityBaseAppCompat(),
    MessageRecyclerView.MessageLoadMoreListener {

    private lateinit var binding: MessageListBinding

    private var messageAdapter: RelationAdapter? = null

    /**
     * Sets up the empty view hidden, with its title hidden and the shared empty-message text, so
     * failed() only has to make it visible.
     */
    private fun setupEmptyView() {
        (binding.root.findViewById<View>(R.id.empty_view)).let {
            it.visibility = View.GONE
            val title = it.findViewById<View>(R.id.empty_title)
            title?.visibility = View.GONE

            val icon = it.findViewById<ImageView>(R.id.empty_icon)
            icon?.setBackgroundResource(R.drawable.ic_empty)

            it.findViewById<TextView>(R.id.empty_text)?.text =
                getString(StringIds.emptyMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MessageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The "title" extra replaces the layout's status text only when it is non-empty; a missing
        // or "" extra keeps the default.
        intent?.let {
            val titleIcon = it.getStringExtra("title")
            if (!TextUtils.isEmpty(titleIcon))
                binding.status.text = titleIcon
        }

        binding.icon.setOnClickListener(this::onBackClicked)
        binding.badge.setOnClickListener(this::subscribeRelationRule)

        setupEmptyView()

        binding.itemFooter.root.visibility = View.VISIBLE
        messageAdapter = RelationAdapter(object : RelationAdapter.RelationCallback {
            // A scrollTo of 0 leaves the list where it is; for example, 5 places item 5 about 24dp
            // below the top edge.
            override fun onLoaded(scrollTo: Int) {
                if (scrollTo != 0) {
                    binding.messages?.let {
                        // This cast needs the LinearLayoutManager set further down in onCreate,
                        // which is in place before any load can report back.
                        val lm = (binding.messages.layoutManager as LinearLayoutManager)
                        lm.scrollToPositionWithOffset(
                            scrollTo,
                            DensityUtils.dpToPx(this@ActivityRelation, 24f)
                        )
                    }
                }
                binding.root.findViewById<View>(R.id.loading_view).visibility =
                    View.GONE
                binding.root.findViewById<View>(R.id.empty_view)
                    ?.visibility = View.GONE
                binding.messages?.visibility = View.VISIBLE
            }

            // On failure the list and loading view are hidden and the empty view is shown instead.
            override fun failed() {
                binding.root.findViewById<View>(R.id.loading_view).visibility =
                    View.GONE
                binding.root.findViewById<View>(R.id.empty_view)?.visibility =
                    View.VISIBLE
                binding.messages?.visibility = View.GONE
            }
        })
        binding.messages?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.messages?.setLoadMoreListener(this)
        binding.messages?.swapAdapter(messageAdapter, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun subscribeRelationRule(view: View) {
        // The emitted value is cast to String for the router; errors are only printed.
        val notifyDisposable = NotifyMessageApiImpl.get().relationRule
        addDisposable(notifyDisposable.subscribe({
            showRelationRule(it as String)
        }, {
            it.printStackTrace()
        }))
    }

    private fun showRelationRule(rule: String) {
        ActionRouter.startAction(this, rule, rule)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    override fun onLoadMore() {
        // hasMore is cleared before loadData, so repeated scroll signals during a load start no
        // second request until the flag is set true again.
        if (messageAdapter?.isHasMore() == true) {
            messageAdapter?.setHasMore(false)
            messageAdapter?.loadData()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
