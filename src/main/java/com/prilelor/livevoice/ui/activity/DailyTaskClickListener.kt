/*
 * Click handler for the room daily task entry: it reports a task-entrance event carrying the task
 * name, completion flag and reward count as Gson JSON, then opens the response's task action,
 * which is null when no response was given.
 */
package com.prilelor.livevoice.ui.activity

import action.ActionRouter
import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtRoomTaskResponse
import com.prilelor.livevoice.net.message.RoomDailyTask

class DailyTaskClickListener(
    private val dailyTask: RoomDailyTask,
    private val activity: LiveVoiceRoomActivity,
    private val response: NtRoomTaskResponse?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = HashMap<String, Any>()
        params["taskName"] = "RoomDailyTask"
        params["complete"] = dailyTask.complete
        params["rewardCount"] = dailyTask.rewardCount
        UsageApiImpl.get()
            .report(activity, "event_task_entrance", Gson().toJson(params))
        ActionRouter.startTarget(activity, response?.taskAction, "")
    }
}
