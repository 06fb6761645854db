package app.animation

import app.event.model.RoomMessage
import events.AppEventBus

abstract class RecentIds {
  companion object {
    private val pendingIds = ArrayList<String>()

    fun touch(id: String) {
      // Move the id to the end so the list stays ordered by last use.
      pendingIds.remove(id)
      pendingIds.add(id)
      // Posts an event on every touch, even when the id was already last.
      AppEventBus.getInstance().post(RoomMessage.forType(111L))
    }

    fun clear() {
      pendingIds.clear()
    }
  }
}
