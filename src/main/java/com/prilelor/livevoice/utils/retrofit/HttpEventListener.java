/*
 * Times each phase of an OkHttp call and reports network quality data. FACTORY creates one
 * listener per call and notes the start time. Each event callback stores its offset in
 * milliseconds from that start under the event's name and appends it to a text log; a few
 * callbacks also store the HTTP code, X-Cache header, body size and server IP. When the call ends
 * or fails, recordEventLog decides whether to report, and reportServer turns the stored offsets
 * into durations on an IO thread and sends them as JSON through the usage API.
 */
package com.prilelor.livevoice.utils.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilelor.apisdk.dns.DnsUtils;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ChannelUtil;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.NetworkPing;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener  extends EventListener {

    /**
     * Wall-clock time when FACTORY created this listener; every stored offset is measured from it.
     */
    private final long callStartTimeMillis;
    /**
     * Text trace like "<url> :callStart-0;dnsStart-3;" that is written to the debug log when a
     * report is made.
     */
    private StringBuilder sbLog;
    /**
     * Holds event names mapped to offsets, plus the keys httpCode, xCache, bodyLength and
     * serverIp. reportServer casts offsets and httpCode to Long, so they must be stored as long
     * values.
     */
    private LinkedHashMap<String, Object> recordMaps;


    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener(call.request().url(), System.currentTimeMillis());
        }
    };

    public HttpEventListener(HttpUrl url, long callStartTimeMillis) {
        this.callStartTimeMillis = callStartTimeMillis;
        sbLog = new StringBuilder(url.toString()).append(" ").append(":");
        recordMaps = new LinkedHashMap<>();
    }

    /**
     * Short form for events other than callEnd and callFailed, which are the only names that lead
     * to a report.
     */
    private void recordEventLog(String name) {
        recordEventLog(name,"","");
    }

    /**
     * API 接口上报
     */
    private void reportServer(String name,String reportUrl,String msg) {
        CommonUtils.logDebug("EventListenerDebug", sbLog.toString());
        CommonUtils.logDebug("EventListenerDebug", recordMaps.toString());
        // defer holds the work until subscription, so the IP lookup for failed calls runs on the
        // IO scheduler and not on the thread that fired the event. A null or empty IP becomes ""
        // and leaves Ip out of the report.
        Observable.defer(()->{
            String ip = "";
            if (name.equalsIgnoreCase("callFailed")){
                ip = NetworkPing.resolveIp(reportUrl);
            }
            return Observable.just(TextUtils.isEmpty(ip)?"":ip);
            }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> {
                    Map map = new HashMap<>();
                    map.put("Url",reportUrl);
                    if (!TextUtils.isEmpty(s)) {
                        map.put("Ip",s);
                    }
                    // A missing entry is concatenated as the text "null", so HttpCode,
                    // ContentLength and ServerIp read "null" when they were never recorded.
                    map.put("HttpCode",recordMaps.get("httpCode") + "");
                    //Exception 异常信息
                    map.put("Error",msg);
                    // TotalTime is the triggering event's offset minus callStart's offset, e.g.
                    // callEnd at 250 and callStart at 1 give 249.
                    if (recordMaps.get(name) != null && recordMaps.get("callStart") != null){
                        map.put("TotalTime",((Long)recordMaps.get(name) - (Long)recordMaps.get("callStart")) + "");
                    }
                    if (recordMaps.get("dnsEnd") != null && recordMaps.get("dnsStart") != null){
                         map.put("DnsTime",((Long)recordMaps.get("dnsEnd") - (Long)recordMaps.get("dnsStart")) + "");
                    }
                    if (recordMaps.get("responseHeadersStart") != null && recordMaps.get("requestHeadersStart") != null){
                        long requestTime = (Long)recordMaps.get("responseHeadersStart") - (Long)recordMaps.get("requestHeadersStart");
                        map.put("RequestTime",requestTime + "");
                    }
                    if (recordMaps.get("secureConnectEnd") != null && recordMaps.get("secureConnectStart") != null){
                        //TLS 耗时
                        map.put("ssl",((Long)recordMaps.get("secureConnectEnd") - (Long)recordMaps.get("secureConnectStart")) + "");
                    }
                    if (recordMaps.get("connectEnd") != null && recordMaps.get("connectStart") != null) {
                        //TCP 耗时
                        map.put("connect",((Long)recordMaps.get("connectEnd") - (Long)recordMaps.get("connectStart")) + "");
                    }
                    // Time to first byte counts from dnsStart when a DNS lookup was recorded, and
                    // otherwise from requestHeadersStart. For example, dnsStart 5 and
                    // responseHeadersStart 120 give 115; without dnsStart, requestHeadersStart 40
                    // gives 80.
                    if (recordMaps.get("responseHeadersStart")!= null && (recordMaps.get("dnsStart") != null || recordMaps.get("requestHeadersStart") != null)) {
                        long ttfb = 0;
                        if (recordMaps.get("dnsStart") != null) {
                            ttfb = (Long)recordMaps.get("dnsStart");
                        }
                        else {
                            if (recordMaps.get("requestHeadersStart") != null) {
                                ttfb = (Long)recordMaps.get("requestHeadersStart");
                            }
                        }
                        ttfb = (Long)recordMaps.get("responseHeadersStart") - ttfb;
                        //首字节
                        map.put("ttfb",ttfb + "");
                    }
                    if (recordMaps.get("responseBodyEnd")!= null && recordMaps.get("responseHeadersStart") != null){
                        //下载时间
                        map.put("download",((Long)recordMaps.get("responseBodyEnd") - (Long)recordMaps.get("responseHeadersStart")) + "");
                    }
                    // duration uses the same start point as ttfb but ends at connectionReleased.
                    if (recordMaps.get("connectionReleased")!= null && (recordMaps.get("dnsStart") != null || recordMaps.get("requestHeadersStart") != null)) {
                        long duration = 0;
                        if (recordMaps.get("dnsStart") != null) {
                            duration = (Long)recordMaps.get("dnsStart");
                        }
                        else if (recordMaps.get("requestHeadersStart") != null) {
                            duration = (Long)recordMaps.get("requestHeadersStart");
                        }
                        duration = (Long)recordMaps.get("connectionReleased") - duration;
                        //总全过程耗时
                        map.put("duration",duration +"");
                    }
                    if (recordMaps.get("xCache") != null) {
                        map.put("xCache",recordMaps.get("xCache") + "");
                    }
                    //下载文件大小
                    map.put("ContentLength",recordMaps.get("bodyLength") + "");
                    //手机运营商
                    map.put("MccMnc", CommonUtils.getSimOperator2());
                    //IP 地址
                    map.put("ServerIp",recordMaps.get("serverIp") + "");
                    //是否是Wifi
                    if (ChannelUtil.isWifiConnected(LiveVoiceApplication.getInstance())) {
                        map.put("NetWork","Wifi");
                    }
                    else {
                        map.put("NetWork","4g");
                    }
                    map.put("FunId", GeneralPreference.getFunId());
                    // Because of operator precedence, this is Failed when no code was stored, when
                    // the code is below 200 or above 399, or when the trigger isn't callEnd. For
                    // example, callEnd with 200 is Success, while callEnd with 404 or any
                    // callFailed is Failed.
                    if (recordMaps.get("httpCode") == null || (recordMaps.get("httpCode") != null && ((Long)recordMaps.get("httpCode")) < 200 || ((Long)recordMaps.get("httpCode")) > 399 || !name.equalsIgnoreCase("callEnd"))) {
                        map.put("Status","Failed");
                    }
                    else {
                        map.put("Status", "Success");
                    }
                    map.put("Ts",System.currentTimeMillis() + "");
                    // DnsUtils decides the DNS type for this URL, and the DNS server IP is added
                    // only for DoH lookups that have a non-empty server IP.
                    boolean usingDoh = DnsUtils.INSTANCE.isUsingDoh(reportUrl);
                    map.put("dnsType", usingDoh ? "doh" : "local");
                    if (!TextUtils.isEmpty(DnsUtils.INSTANCE.getDnsServerIp()) && usingDoh){
                        map.put("dnsServer", DnsUtils.INSTANCE.getDnsServerIp());
                    }
                    map.put("versionCode", CommonUtils.getAppVersionCode() + "");
                    map.put("versionName", CommonUtils.getAppVersionName());
                    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "NetWorkUpload", new Gson().toJson(map));
                    },t->{
                // An error from the lookup or from building or sending the report ends here and is
                // only logged.
                CommonUtils.logDebug("EventListenerDebug","SystemError : " + t.getMessage());
                    });
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEventLog("callEnd", call.request().url().toString(),"");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordEventLog("callFailed",call.request().url().toString(),ioe.getMessage());
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEventLog("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // serverIp is overwritten by each later event that knows an address, so the last one to
        // run, such as connectionReleased, sets the reported value.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            recordMaps.put("serverIp",inetSocketAddress.getAddress().getHostAddress());
        }
        recordEventLog("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            recordMaps.put("serverIp",inetSocketAddress.getAddress().getHostAddress());
        }
        recordEventLog("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEventLog("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEventLog("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (connection != null && connection.socket() != null && connection.socket().getInetAddress() != null) {
            recordMaps.put("serverIp",connection.socket().getInetAddress().getHostAddress());
        }
        recordEventLog("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEventLog("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEventLog("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEventLog("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEventLog("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEventLog("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEventLog("requestHeadersStart");
    }

    /**
     * 下载文件长度
     * @param call
     * @param byteCount
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // Byte count of the finished response body, sent as ContentLength.
        recordMaps.put("bodyLength",byteCount);
        recordEventLog("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEventLog("responseBodyStart");
    }

    /**
     * The status is stored as a long because every reader casts httpCode to Long. X-Cache is
     * stored even when the header is absent, as null, and reportServer then leaves it out.
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        //HTTP CODE
        recordMaps.put("httpCode",(long)response.code());
        //X-Cache 命中情况
        recordMaps.put("xCache",response.header("X-Cache"));
        recordEventLog("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEventLog("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEventLog("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEventLog("secureConnectStart");
    }

    private void recordEventLog(String name, String url, String msg) {
        // Offset from call start in ms; a repeated event name, such as a second connectStart,
        // overwrites the earlier value.
        long record = System.currentTimeMillis() - callStartTimeMillis;
        recordMaps.put(name,record);
        sbLog.append(String.format(Locale.CHINA, "%s-%d", name, record)).append(";");

        Object code =  recordMaps.get("httpCode");
        // callEnd reports every code of 400 or more, and about 10% of codes from 200 to 399 (a
        // draw from 0–99 that falls below 10). A call that ends with no stored code, or with one
        // below 200, is not reported.
        if (name.equalsIgnoreCase("callEnd")) {
            if (code != null && (Long)code >= 400){
                //上报
                reportServer(name,url,msg);
            }
            else if (code != null && (Long)code >= 200){
                int randomNumber = (int)(Math.random()*100);
                if (randomNumber < 10) {
                    //上报
                    reportServer(name,url,msg);
                }
            }
        }
        else if (name.equalsIgnoreCase("callFailed")) {
            // A failure is reported when its message is non-null and not "Canceled", or when an
            // HTTP code had already arrived. A cancel before any response, or a null message with
            // no code, is skipped.
            if ((msg != null && !msg.equals("Canceled")) || code != null) {
                //上报
                reportServer(name,url,msg);
            }
        }
    }
}
