/*
 * Pages through one room list type for a fragment. It tracks the current page number and whether
 * the server reported more rooms, and asks the shared RoomListRepo for that page with a
 * transformer bound to the fragment's DESTROY event. Results are relayed to the given listener.
 * Both reset and refresh restart at page 1, and loadNextPage advances only after a response has
 * said more exists. When more exists and the load is not a refresh, a marker item of type 1100 is
 * appended to the list.
 */
package family.members

import android.text.TextUtils
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoData
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.trello.rxlifecycle3.android.FragmentEvent
import room.list.RoomListRepo
import room.list.RoomListener

class RoomListPager(private val mFragment: BaseFragment,
                    private val mRepo: RoomListRepo,
                    private val mCallback: RoomListener,
                    private var mListType: String) {
    companion object {
    }

    /**
     * Page number sent with the next request, starting at 1. loadNextPage increments it, and reset
     * and refresh set it back to 1.
     */
    private var mPage = 1

    /**
     * Copied from the last response's isMore flag. If a request fails, the flag stays false, so
     * paging stops.
     */
    private var mHasNext = false

    @Synchronized
    fun reset() {
        mPage = 1
        mHasNext = false
        // Starts again as a load-more request, so loadSuccess is told that loadMore is true and
        // refresh is false.
        loadPage(loadMore = true)
    }

    fun loadPage(refresh: Boolean = false, loadMore: Boolean = false) {
        val context = mFragment.context
        // With no attached context or an empty list type, nothing is requested and no listener
        // callback fires.
        if (context == null || TextUtils.isEmpty(mListType)) {
            return
        }
        val userToken = RoomState2.getInstance().loadUserToken(context)
        mRepo.loadRoomInfo(userToken,
                mListType,
                mPage,
                refresh,
                mFragment.bindUntilEvent<Any>(FragmentEvent.DESTROY),
                object : RoomListener {
                    override fun onError(t: Throwable?) {
                        mCallback.onError(t)
                    }

                    override fun handleRoomInfo(data: RoomInfoData?): Boolean {
                        return mCallback.handleRoomInfo(data)
                    }

                    override fun loadSuccess(response: BasicResponse<*>,
                                             roomInfoList: ArrayList<Any?>,
                                             isSuccess: Boolean,
                                             requestMore: Boolean) {
                        val bizData = response.data as RoomInfoData?
                        mHasNext = bizData != null && bizData.isMore
                        if (mHasNext && !refresh) {
                            roomInfoList.add(RoomInfo().apply { itemType =  1100 })
                        }

                        // Forwards this pager's own refresh and loadMore flags instead of the
                        // values the repo passed in.
                        mCallback.loadSuccess(response, roomInfoList, refresh, loadMore)
                    }

                    override fun validate(message: String?): Boolean {
                        return mCallback.validate(message)
                    }
                })
    }

    // fetch next fetching if there is more
    @Synchronized
    fun loadNextPage() : Boolean {
        if (!mHasNext) {
            return false
        }

        // Cleared before loading, so repeated calls return false until a response reports more.
        // This stops the same page from being requested twice.
        mHasNext = false
        mPage ++
        loadPage()
        return true
    }

    @Synchronized
    fun refresh() {
        mPage = 1
        loadPage(refresh = true)
    }
}
