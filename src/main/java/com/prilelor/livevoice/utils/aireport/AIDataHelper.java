/*
 * Builds AI report events and sends them as JSON. Each AIDataHelper owns one DataItem, and the
 * constructor pre-fills it with the app version code, SDK level, client type, device id, selected
 * language and stored location. Callers then set the event fields and entries of the extra map,
 * and getJsonStr serializes the whole item with Gson. reportAIDataExposure shows the full order:
 * create a helper, set event type, session, list type and user, reset the extra map and add the
 * play records, then pass the JSON to UsageApiImpl.aiReport.
 */
package com.prilelor.livevoice.utils.aireport;

import android.app.Application;
import android.os.Build;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.DeviceId;
import com.prilelor.livevoice.utils.GeneralPreference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIDataHelper {

    public static final int LIST_TYPE_1003 = 1003;
    public static final int LIST_TYPE_5 = 5;
    public static final int LIST_TYPE_54 = 54;

    public static final String LOG_TAG = "AIReport";

    private Gson gson = new Gson();
    /**
     * Public so callers can assign event fields directly; Gson writes every field of it, private
     * ones included.
     */
    public DataItem data = new DataItem();

    public AIDataHelper() {
        Application application = LiveVoiceApplication.getInstance();
        data.appVersion = String.valueOf(CommonUtils.getAppVersionCode());
        data.systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        data.clientType = "android";
        data.deviceId = new DeviceId(application).getDeviceIdString();
        data.languageType = GeneralPreference.getSelectLanguage("en");
        try {
            // lat and lng start at 0 on a new DataItem, so these checks pass here and the stored
            // values are read. A stored value that isn't a number ends the block and leaves the
            // rest at 0, so a bad latitude also skips the longitude.
            if (data.lat == 0) {
                data.lat = Double.parseDouble(GeneralPreference.getLocationLat("0"));
            }
            if (data.lng == 0) {
                data.lng = Double.parseDouble(GeneralPreference.getLocationLng("0"));
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * This method and getJsonStr both lock on the helper, so a clear can't run while the map is
     * being serialized.
     */
    public synchronized void clearExtractMap() {
        data.extractMap.clear();
    }

    public synchronized String getJsonStr() {
        return gson.toJson(data);
    }

    /**
     * Reads the second dash-separated part of the session id as the list type, e.g. "abc-54-x"
     * gives 54. With no dash, or a part that isn't a number, the caught exception leaves 0. A null
     * id throws, because split runs outside the try.
     */
    public int getPlayListBySessionId(String sessionId) {
        //当前播放列列表类型
        int playListType = 0;
        String[] params = sessionId.split("-");
        if (params != null && params.length > 0) {
            try {
                playListType = Integer.parseInt(params[1]);
            } catch (Exception e) {
            }
        }
        return playListType;
    }

    public void setList(String key, String value) {
        data.extractMap.put(key, value);
    }

    public void setList(String key, List<?> value) {
        data.extractMap.put(key, value);
    }

    public class DataItem implements Serializable {

        /*session会话唯一id*/
        public String sessionId;
        /*事件类型*/
        public int eventType;
        /*主播ID*/
        public long postId;
        /*用户发送用户行为的 UID*/
        public String uid = "";
        /*约定的播放列表类型*/
        public int playPostFromListType;
        /*约定更多类型字典*/
        private Map<String, Object> extractMap = new HashMap<>();
        /*app版本号*/
        private String appVersion;
        /*应用运行系统版本*/
        private String systemVersion;
        /*应用类型 eg: android*/
        private String clientType;
        /*设备id*/
        private String deviceId;
        /*用于拓展用的参数1*/
        public String params1;
        /*用于拓展用的参数2*/
        public String params2;

        /*用户选择的语言类型 eg:en*/
        public String languageType;

        public long videoTime;

        /*主播发布的post 的UID*/
        public String postUid;
        /*地理位置维度*/
        public double lat;
        /*地理位置经度*/
        public double lng;
    }

    public static void reportAIDataExposure (String sessionId,int playPostFromListType, List<AIReportItem> playRecord){
        AIDataHelper helper = new AIDataHelper();
        helper.data.eventType = 2;
        helper.data.sessionId = sessionId;
        helper.data.playPostFromListType = playPostFromListType;
        helper.data.uid = GeneralPreference.getUserId();
        helper.clearExtractMap();
        helper.setList(String.valueOf(2), playRecord);
        UsageApiImpl.get().aiReport(LiveVoiceApplication.getInstance(), helper.getJsonStr());
    }
}
