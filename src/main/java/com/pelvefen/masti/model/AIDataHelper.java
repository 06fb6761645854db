/*
 * Keeps one shared DataItem of device, locale, location and per-event fields and serializes it to
 * JSON. The constructor fills the fields that stay fixed. getInstance returns the single instance
 * and, on every call after the first, clears the per-event fields and the extra map first. Callers
 * then set fields or extra entries and read getJsonStr, so the order is getInstance, then the
 * setters, then getJsonStr.
 */
package com.pelvefen.masti.model;

import android.os.Build;

import com.google.gson.Gson;
import com.pelvefen.masti.model.item.entity.SessionItem;
import com.pelvefen.masti.util.DeviceId;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.bean.AIReportItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIDataHelper {
    public  DataItem data ;
    private Gson gson = new Gson();

    public AIDataHelper() {
        data = new DataItem();
        AppBase app = AppBase.getInstance();

        data.setAppVersion(String.valueOf(DeviceUtils.getVersionCode(app)));
        data.setSystemVersion(String.valueOf(Build.VERSION.SDK_INT));
        data.setClientType("android");
        DeviceId deviceId = new DeviceId(app);
        data.setDeviceId(deviceId.getDeviceUuid());
        data.languageType = SharedPrefs.getSelectLanguage(app, "en");
        try {
            // Coordinates are stored as strings, with "0" passed when none is stored. A stored
            // value that does not parse leaves that coordinate at 0, and if lat fails, lng is
            // skipped and stays 0 too.
            if(data.lat == 0){
                data.lat = Double.parseDouble(SharedPrefs.getLocationLat(app,"0"));
            }
            if(data.lng == 0) {
                data.lng = Double.parseDouble(SharedPrefs.getLocationLng(app, "0"));
            }
        }catch (NumberFormatException e){
            //nothing to do
        }
    }

    private static volatile AIDataHelper mInstance;
    /**
     * Creation is double-checked on the volatile field, locking on UserManager.class. Only the
     * branch that finds an existing instance calls initAllData, so each later getInstance wipes
     * the event data that the previous caller set.
     */
    public static AIDataHelper getInstance(){
        if(mInstance == null) {
            synchronized (UserManager.class) {
                if(mInstance == null) {
                    mInstance = new AIDataHelper();
                }
            }
        } else {
            mInstance.initAllData();
        }
        return mInstance;
    }

    public synchronized String getJsonStr(){
        // Gson writes every non-transient DataItem field, private ones included, so the extra
        // map's lists and strings appear as nested JSON.
        String json = gson.toJson(data);
        AppUtils.LogUtils2.debug(json);
        return json;
    }

    /**
     * Resets only the per-event fields; device details, uid, language and coordinates carry over
     * from one event to the next.
     */
    public synchronized void initAllData(){
        data.getExtractMap().clear();
        data.playPostFromListType = 0;
        data.eventType = 0;
        data.postId = 0L;
        data.sessionId = null;
        data.videoTime = 0L;
        data.postUid = null;
    }
    public synchronized void setExtraData(String key, List<AIReportItem> value){
        data.getExtractMap().put(key,value);
    }

    public synchronized void setPlayVideoFromType(int type){
        // Stored as an Integer under the fixed key "fromType", so any later put with that key
        // replaces it.
        data.getExtractMap().put("fromType",type);
    }

    public synchronized void setType2Data(String key, List<SessionItem> value){
        data.getExtractMap().put(key,value);
    }

    public synchronized void setType178Data(String key, String value){
        data.getExtractMap().put(key,value);
    }

    public class DataItem implements Serializable {
        private String clientType;
        private String deviceId;
        public String uid = "";
        private String appVersion;
        private String systemVersion;
        /**
         * Mixed values: the setters put lists, strings or an Integer under caller-chosen keys, and
         * a repeated key replaces the earlier value.
         */
        private Map<String, Object> extractMap = new HashMap<>();
        public String languageType;
        public int playPostFromListType;
        public int eventType;
        public long postId;
        public String sessionId;
        public long videoTime;
        public String postUid;
        //位置信息定义
        public double lat;
        public double lng;

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public Map<String, Object> getExtractMap() {
            return extractMap;
        }
    }
}
