/*
 * Wraps the family member-room request in a lazily created shared instance that subscribes to the
 * request and reports the outcome to a ListCallback.
 */
package family.api

import com.prilelor.livevoice.model.family.FamilyApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.disposables.Disposable

class FamilyMemberRoomApi {
    companion object {
        private val sInstance by lazy { FamilyMemberRoomApi() }
        fun getInstance() = sInstance
    }

    fun fetchMemberRoom(familyId: String, callback: ListCallback): Disposable {
        return FamilyApiImpl.get().memberRoom(familyId).subscribe({ resp: BasicResponse<*> ->
            if (resp.isOk) {
                callback.onSuccess(resp.data as List<RoomInfo>)
            } else {
                // A response that is not ok becomes an IllegalStateException carrying the server
                // message. Stream errors go straight to onError.
                callback.onError(IllegalStateException(resp.message))
            }
        }, callback::onError)
    }
}
