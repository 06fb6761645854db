/*
 * Shows a user's badges in a four-column grid inside a dialog and lets the user put on or take off
 * the selected badge. Building the view inflates the layout, wires the clicks and at once requests
 * the badge list. Three sections share one area: the grid container, bottomSection and topSection,
 * which holds the no-badge text. A 500 ms handler timer shows bottomSection if no answer has
 * arrived, and the result handlers cancel it. A successful wear or take-off posts a room message
 * and dismisses the dialog.
 */
package com.prilelor.livevoice.ui.view.badge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.BadgeDetailAdapter
import app.event.model.RoomMessage
import app.ui.binding2.NestedContentBinding
import com.prilelor.livevoice.model.badge.BadgeApiImpl
import com.prilelor.livevoice.model.badge.Badges
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.DialogHelper
import io.reactivex.functions.Consumer
import events.EventBus

@SuppressLint("CheckResult")
class BottomBadgeView : LinearLayout {

    private var binding: NestedContentBinding? = null

    private var mAdapter: BadgeDetailAdapter? = null

    /**
     * Created with no looper, the handler binds to the thread that builds the view, so the empty
     * runnable runs there.
     */
    private val handler = Handler()

    private val emptyRunnable = Runnable {
        showEmptyView(this@BottomBadgeView)
    }

    private var mDialogUtil: DialogHelper? = null

    private var userId = 0

    /**
     * userId is set before initViews because initViews calls getDetails, which requests badges for
     * that id.
     */
    constructor(context: Context, userId: Int, util: DialogHelper, clickListener: OnClickListener) : super(
        context
    ) {
        this.mDialogUtil = util
        this.userId = userId
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {

        val binding = NestedContentBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = binding

        binding.topSection.emptyText.text = "You haven't got badge yet"

        binding.avatarImage.setOnClickListener { v ->
            onInfoClick(this@BottomBadgeView, v)
        }

        // The adapter gets actionBtn, so the adapter can work with the button that onWearClick
        // handles.
        mAdapter = BadgeDetailAdapter(binding.actionBtn)
        binding.itemList.setHasFixedSize(true)

        val layoutManager = GridLayoutManager(context, 4)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.swapAdapter(mAdapter, false)

        getDetails()

        binding.actionBtn.setOnClickListener { v ->
            onWearClick(this@BottomBadgeView, v)
        }
    }

    private fun onWearClick(view: BottomBadgeView, v: View) {
        // With no badge selected the click does nothing: no request and no report.
        if (view.mAdapter!!.getSelectedDetail() != null) {

            val detail = view.mAdapter!!.getSelectedDetail()
            BadgeApiImpl
                .get()
                .wearAction(detail?.id, if (detail?.isWorn!!) 0 else 1, view.userId)
                .subscribe(
                Consumer {
                    onWearSuccess(view, it)
                }, Consumer {
                    view.logError(it)
                    Toast.makeText(view.context, "Operation failed, please try again", Toast.LENGTH_SHORT).show()
                })
            // The report goes out when the request starts, not when it succeeds, and its label
            // comes from the worn state before the toggle.
            UsageApiImpl.get().report(v.context, "event_bottom_badge_wear_btn_click",
                if (detail?.isWorn!!) "take off" else "wear")
        }
    }

    private fun onInfoClick(view: BottomBadgeView, v: View) {
        view.mDialogUtil!!.dismiss()
    }

    private fun onWearSuccess(view: BottomBadgeView, t: Badges?) {
        EventBus.getInstance().post(RoomMessage.forType(36L))
        view.mDialogUtil!!.dismiss()
    }

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }

    private fun showEmptyView(view: BottomBadgeView) {
        view.binding!!.bottomSection.root.visibility = View.VISIBLE
    }

    private fun getDetails() {

        // All three sections start hidden, so nothing shows until a result arrives or the 500 ms
        // timer fires.
        binding!!.container.visibility = View.GONE
        binding!!.bottomSection.root.visibility = View.GONE
        binding!!.topSection.root.visibility = View.GONE

        handler.postDelayed(emptyRunnable, 500)

        BadgeApiImpl.get().getAllBadges(userId).subscribe(
            Consumer {
                onBadgesLoaded(this@BottomBadgeView, it)
            }, Consumer {
                onLoadError(this@BottomBadgeView, it)
            })
    }

    /**
     * A null result leaves the timer pending, so bottomSection still appears at 500 ms. For
     * example, three badges arriving after 800 ms: bottomSection shows at 500 ms, then this hides
     * it and shows the grid.
     */
    private fun onBadgesLoaded(view: BottomBadgeView, badges: Badges?) {
        if (badges != null) {
            view.handler.removeCallbacks(view.emptyRunnable)
            view.mAdapter!!.setDatas(badges.badges)
            view.mAdapter!!.notifyDataSetChanged()

            if (badges.badges.size > 0) {
                view.binding!!.container.visibility = View.VISIBLE
                view.binding!!.bottomSection.root.visibility = View.GONE
                view.binding!!.topSection.root.visibility = View.GONE
            } else {
                view.binding!!.container.visibility = View.GONE
                view.binding!!.bottomSection.root.visibility = View.GONE
                view.binding!!.topSection.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Unlike a null success, an error cancels the timer and shows the same topSection message as
     * an empty list.
     */
    private fun onLoadError(view: BottomBadgeView, throwable: Throwable?) {
        view.handler.removeCallbacks(view.emptyRunnable)

        view.binding!!.container.visibility = View.GONE
        view.binding!!.bottomSection.root.visibility = View.GONE
        view.binding!!.topSection.root.visibility = View.VISIBLE
        throwable!!.printStackTrace()
    }
}
