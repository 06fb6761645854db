/*
 * Keeps at most one member-room request running per fetcher, because a new fetch disposes any
 * previous subscription that is still active. The callback it hands to the API tags each returned
 * room with item type 106 before passing the same list on. Calling cancel disposes the current
 * subscription and clears it, so no callback arrives for a request that was cancelled before it
 * finished.
 */
package family.members

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.utils.CommonUtils
import family.api.FamilyMemberRoomApi
import family.api.ListCallback
import io.reactivex.disposables.Disposable

class FamilyMemberListFetcher {

    /**
     * Subscription of the latest fetch. It is null before the first fetch and after cancel.
     */
    private var disposable: Disposable? = null

    companion object {
        fun log(msg: String) = CommonUtils.logDebug("MemberRoomList", msg)
    }

    fun cancel() {
        if (disposable != null && !disposable!!.isDisposed) {
            log("清理FamilyMemberListFetcher的disposable")
            disposable!!.dispose()
        }
        disposable = null
    }

    fun fetchMemberRooms(familyId: String, callback: ListCallback) {
        if (disposable != null && !disposable!!.isDisposed) {
            log("last disposable is still active, disposing it first")
            disposable!!.dispose()
        }

        disposable = FamilyMemberRoomApi.getInstance().fetchMemberRoom(familyId, object : ListCallback {
            override fun onError(t: Throwable?) {
                // The caller hears about the error first. The message is logged only when a
                // throwable is present.
                callback.onError(t)
                if (t != null) {
                    log(t.message ?: "Family member room list fetch failed with unknown error")
                }
            }

            override fun onSuccess(list: List<*>) {
                log("Family member room list fetched successfully, size: ${list.size}. converting item types into ROOM_LIST_NEW_TYPE .")

                // Each element is cast to RoomInfo and changed in place, so the caller receives
                // the same list object with its item types rewritten.
                list.forEach { (it as RoomInfo).itemType = 106 }
                callback.onSuccess(list)
            }
        })
    }
}
