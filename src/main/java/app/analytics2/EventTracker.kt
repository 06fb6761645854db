/*
 * Keeps one shared tracker, created lazily by the first getInstance call and returned on every
 * later call.
 */
package app.analytics2

class EventTracker {
  private val capacity = 20
  private var events = ArrayList<Any>()

  companion object {
    private var t: EventTracker? = null

    fun getInstance(): EventTracker {
      if (t == null) {
        t = EventTracker()
      }
      return t!!
    }
  }

  fun flush() {

  }

  fun track(eventId: String, values: String) {

  }
}
