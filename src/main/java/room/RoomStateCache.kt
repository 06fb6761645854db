package room

/**
 * What the app keeps for the room the user is in; emptied whenever a room is left or switched.
 */
object RoomStateCache {
    private val values = HashMap<String, Any?>()

    fun clear() {
        values.clear()
    }
}
