/*
 * Fetches one page of rooms for a list type and turns it into display items. loadRoomInfo
 * subscribes to the room API through the caller's lifecycle transformer. On a response with data,
 * it stores room settings in RoomState2 and CustomIccHolder, builds the item list and hands it to
 * the listener's loadSuccess. A response without data goes to handleRoomInfo and then onError. One
 * lazily created shared instance serves all callers.
 */
package room.list

import android.text.TextUtils
import com.google.android.gms.common.util.CollectionUtils
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoData
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import rarity.CustomIccHolder
import com.trello.rxlifecycle3.LifecycleTransformer

class RoomListRepo private constructor() {
    companion object {
        private val tag = "RoomListRepo"
        private val sInstance by lazy { RoomListRepo() }
        fun getInstance() = sInstance
    }

    fun loadRoomInfo(token: String,
                     type: String,
                     page: Int,
                     refresh: Boolean,
                     bindUntilEvent: LifecycleTransformer<*>,
                     listener: RoomListener?) {
        // The caller's transformer is cast to the response type so it can be composed into the
        // request. It ends delivery once the bound lifecycle event fires.
        @Suppress("UNCHECKED_CAST")
        val untilEvent = bindUntilEvent as com.trello.rxlifecycle3.LifecycleTransformer<BasicResponse<RoomInfoData>>
        RoomApiImpl.get().getRoomInfo(token, type, page).compose(untilEvent).subscribe({ basicResponse ->
            CommonUtils.logTrace("Load room info success in success")

            // When the response is flagged isCnUser and the listener's validate returns true,
            // processing stops here and the listener gets no further callback.
            if (basicResponse.isCnUser && listener != null && listener.validate(basicResponse.message)) {
                return@subscribe
            }

            val roomInfoData: RoomInfoData? = basicResponse.data as RoomInfoData?
            if (roomInfoData != null) {
                // A missing session id becomes an empty string, which is then stamped on every
                // item.
                val sessionId = roomInfoData.sessionId
                    ?: ""

                saveRoomConfig(roomInfoData!!)

                CustomIccHolder.customIcc = roomInfoData.customIcc

                // create item list
                val roomInfoList: List<RoomInfo> = roomInfoData.list
                CollectionUtils.isEmpty(roomInfoList)

                // convert
                val itemList = ArrayList<RoomInfo>()
                buildItemList(roomInfoList,
                    itemList,
                    sessionId,
                    type,
                    page,
                    roomInfoData.isCanCreate,
                    refresh)

                // The isSuccess and requestMore arguments are always false here, and RoomListPager
                // replaces them with its own flags.
                listener?.loadSuccess(basicResponse, itemList, false, false)
            } else {
                // handleRoomInfo always receives null here, because this branch runs only when
                // data is null. onError follows with the server message.
                listener?.handleRoomInfo(roomInfoData)
                listener?.onError(IllegalStateException(basicResponse.message))
            }
        }, { throwable: Throwable ->
            CommonUtils.logTrace("Load room info failed in throw : "
                + throwable.message)
            listener?.onError(throwable)
        })
    }

    /**
     * Fills itemList in order: an optional create-room entry first, then every returned room with
     * its item type set and the session id stamped.
     */
    private fun buildItemList(roomInfoList: List<RoomInfo>,
                              itemList: MutableList<RoomInfo>,
                              sessionId: String,
                              type: String,
                              page: Int,
                              canCreate: Boolean,
                              refresh: Boolean) {
        // This is equivalent to page 1 or any refresh, meaning whenever the list starts from the
        // top. The create-room item (type 101) is added only then, and only for the holder type
        // when canCreate is true.
        if ((page == 1 && !refresh) || refresh) {
            if (canCreate && type == Constants.holder.code) {
                // Add create room item at first position.
                itemList.add(RoomInfo().apply {
                    itemType = 101
                    this.sessionId = sessionId
                })
            }
        }

        CommonUtils.logDebug("DataDebug", roomInfoList.toString())

        // add room info items
        roomInfoList.forEachIndexed { index, roomInfo ->
            if (index == 0 && page == 1 && (!canCreate) && type == Constants.holder.code && roomInfo.id == GeneralPreference.getFunId()) {
                roomInfo.itemType = 102
            } else {
                val roomType: Int = roomInfo.roomType
                // roomType 3, 4 and 6 map to item types 103, 104 and 105. Any other roomType keeps
                // the itemType the room already had.
                if (roomType == 3) {
                    roomInfo.itemType = 103
                } else if (roomType == 4) {
                    roomInfo.itemType = 104
                } else if (roomType == 6) {
                    roomInfo.itemType = 105
                }
            }

            roomInfo.sessionId = sessionId
            itemList.add(roomInfo)
        }
    }

    /**
     * Applies settings only when god is non-empty. Loading is true only for the exact string
     * "true", and autoPlay and viewMode are copied from searchAgency and txLevel.
     */
    private fun saveRoomConfig(roomInfoData: RoomInfoData) {
        val god = roomInfoData.god
        if (!TextUtils.isEmpty(god)) {
            val loading = god == "true"
            RoomState2.getInstance().setLoading(loading)
            RoomState2.getInstance().autoPlay = roomInfoData.searchAgency
            RoomState2.getInstance().viewMode = roomInfoData.txLevel
        }
    }
}
