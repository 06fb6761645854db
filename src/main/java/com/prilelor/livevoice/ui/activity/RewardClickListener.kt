/*
 * Claims the room daily task reward on click: it reports a task-entrance event, sending a null
 * reward count as 0, then asks the room API for the reward and plays the reward animation on an OK
 * response; errors are only printed.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.RoomDailyTask

class RewardClickListener(
    private val dailyTask: RoomDailyTask,
    private val activity: LiveVoiceRoomActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = HashMap<String, Any>()
        params["taskName"] = "RoomDailyTask"
        params["complete"] = dailyTask.complete
        params["rewardCount"] = dailyTask.rewardCount ?: 0
        UsageApiImpl.get()
            .report(activity, "event_task_entrance", Gson().toJson(params) )
        RoomApiImpl.get().receiveDividerReward().subscribe({ response ->
            if (response != null && response.isOk) {
                // The Number cast accepts whatever numeric type the parser produced.
                activity.startRoomRewardAnimation((response.data as Number).toLong())
            }
        }) { throwable -> throwable.printStackTrace() }
    }

}
