/*
 * Handles the banner adapter's load result for the voice room activity. Success clears the shared
 * reported-position list, shows the header when a room is present, and either starts auto-rotation
 * for several banners or reports the single banner's display at once; failure hides the header.
 */
package com.prilelor.livevoice.ui.activity

import app.adapter.BannerPagerAdapter as LiveRoomActivesPagerAdapter
import android.view.View
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.VoiceRoomState

class ActiveViewLoadListener(private val uploadIndex: ArrayList<Int>, private val activity: LiveVoiceRoomActivity) : LiveRoomActivesPagerAdapter.OnLoadFinishedListener {
    override fun onLoadFinished(size: Int) {
        uploadIndex.clear()
        activity.mHasActive = true
        if (VoiceRoomState.getInstance().room != null) {
            activity.binding.headerLayout.visibility =  View.VISIBLE

        }
        activity.binding.mainIndicator.setViewPager(activity.binding.mainPager, size)
        if (size > 1) {
            activity.mActiveBannerHandler?.postDelayed(activity.switchPage, 5000)
            // Largest multiple of size up to 5000, e.g. size 3 gives 4998, so the starting item
            // maps to banner 0.
            val position = 5000 - 5000 % size
            activity.runOnUiThread { activity.binding.mainPager.setCurrentItem(position, false) }
        } else {
            val pagerAdapter = activity.binding.mainPager.adapter as LiveRoomActivesPagerAdapter
            val active = pagerAdapter.items.firstOrNull()
            active?.let { UsageApiImpl.get().report(activity, "event_live_active_display", it.usage) }
        }
    }

    fun onLoadFailed() {
        activity.mHasActive = false
        activity.binding.headerLayout.visibility = View.INVISIBLE
    }

}
