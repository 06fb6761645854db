/*
 * Click handler for the room owner task entry: it reports a task-entrance event with only the task
 * name and completion flag as Gson JSON, then opens the response's task action, which is null
 * without a response.
 */
package com.prilelor.livevoice.ui.activity

import action.ActionRouter
import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtRoomTaskResponse
import com.prilelor.livevoice.net.message.RoomOwnerTask

class OwnerTaskClickListener(
    private val ownerTask: RoomOwnerTask,
    private val activity: LiveVoiceRoomActivity,
    private val response: NtRoomTaskResponse?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = HashMap<String, Any>()
        params["taskName"] = "RoomOwnerTask"
        params["complete"] = ownerTask.complete
        UsageApiImpl.get()
            .report(activity, "event_task_entrance", Gson().toJson(params))
        ActionRouter.startTarget(activity, response?.taskAction, "")
    }

}
