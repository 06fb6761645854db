/*
 * Callback contract for loading rooms. It reports a successful load with refresh and load-more
 * flags, reports errors, and checks room info and room ids. Defaults.loadSuccess applies defaults
 * chosen by a bitmask before delegating.
 */
package room.list;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoData;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import java.util.ArrayList;

public interface RoomListener {
    void loadSuccess(BasicResponse response, ArrayList roomList, boolean isRefresh, boolean isLoadMore);
    void onError(Throwable error);
    boolean handleRoomInfo(RoomInfoData roomInfo);
    boolean validate(String roomId);
    abstract class Defaults {
        /**
         * Bit 4 forces isRefresh to false and bit 8 forces isLoadMore to false. For example, mask
         * 12 clears both and mask 0 passes the caller's values through. A non-null object throws
         * instead of delegating.
         */
        public static void loadSuccess(RoomListener listener, BasicResponse response, ArrayList list, boolean isRefresh, boolean isLoadMore, int defaultMask, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadSuccess");
            } else {
                if ((defaultMask & 4) != 0) {
                    isRefresh = false;
                }
                if ((defaultMask & 8) != 0) {
                    isLoadMore = false;
                }
                listener.loadSuccess(response, list, isRefresh, isLoadMore);
            }
        }
    }
}
