/*
 * Tracks banner paging to pause auto-rotation while the user drags and to report each banner
 * impression once per pager position. The position list is shared with the load listener, which
 * clears it on reload.
 */
package com.prilelor.livevoice.ui.activity

import app.adapter.BannerPagerAdapter as LiveRoomActivesPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.prilelor.livevoice.model.useage.UsageApiImpl

class ActiveViewPageChangeListener(private val uploadIndex: ArrayList<Int>, private val activity: LiveVoiceRoomActivity) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        // State 1 is dragging; any other state removes the pending switch before rescheduling, so
        // only one 5000 ms switch stays queued.
        if (state == 1) {
            activity.mActiveBannerHandler?.removeCallbacks(activity.switchPage)
        } else {
            activity.mActiveBannerHandler?.removeCallbacks(activity.switchPage)
            activity.mActiveBannerHandler?.postDelayed(activity.switchPage, 5000)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        if (uploadIndex.contains(position)) {
            return
        }
        val pagerAdapter = activity.binding.mainPager?.adapter as LiveRoomActivesPagerAdapter
        val active = pagerAdapter.items.let { if (it.isEmpty()) null else it[position % it.size] }
        active?.let {
            uploadIndex.add(position)
            UsageApiImpl.get().report(activity, "event_live_active_display", it.usage)
        }

    }
}
