/*
 * Periodically posts the device header to the log settings URL, reads back a config object, and
 * persists its validated intervals and switches into the app preferences. syncConfig can generate
 * a random AES key and IV, send them in the body, and decrypt the reply with them. If that
 * encrypted post returns nothing, it repeats the call as a plain string request. The
 * fetch_interval and app_log_last_config_time values written on success are what getInterval and
 * the constructor read back, so each accepted config sets the next schedule.
 */
package app.log.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import applog.core.AppLog;
import applog.core.SwitchMode;

import com.obvibex.bdtracker.Tracker2;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取配置参数
 */

public class ConfigTask extends BaseTask {

    public ConfigTask(Tracker2 eventManager) {
        super(eventManager);

        // Restores the time of the last accepted config, which syncConfig writes on each success,
        // so scheduling survives a restart; 0 means no sync has succeeded yet.
        this.lastConfigTime = eventManager.appConfig.prefs.getLong("app_log_last_config_time", 0L);
    }

    @Override
    public String getName() {
        return "configer";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getInterval() {
        // Interval is in milliseconds; the default 21600000 is six hours, the same fallback
        // syncConfig stores when the server value is missing or out of range.
        return this.tracker.appConfig.prefs.getLong("fetch_interval", 21600000L);
    }

    @Override
    public long[] getTimerIntervals() {
        return CountryItemBinding.timerIntervals;
    }

    /**
     * 同步 Config 配置
     *
     * @return 是否同步成功
     */
    @Override
    public boolean syncConfig() throws JSONException {
        DataManager dataManager = this.tracker.dataManager;
        JSONObject header = dataManager.getHeader();

        // Nothing is sent until the data manager has a non-zero version and a header; otherwise
        // the method returns false and stored config is untouched.
        if (dataManager.getVersion() != 0L && header != null) {
            // 创建 Config 请求时的 POST body
            JSONObject postBody = new JSONObject();
            postBody.put("magic_tag", "ss_app_log");
            postBody.put("header", header);
            postBody.put("_gen_time", System.currentTimeMillis());

            if (this.tracker.appConfig.options.isEventFilter()) {
                postBody.put("event_filter", 1);
            }

            if (AppLog.isEnabled()) {
                String[] aesKeyAndIV = new String[2];
                try {
                    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                    //使用随机源初始化密钥生成器。
                    SecureRandom secRandom = new SecureRandom();
                    // A fresh 128-bit key and 8 random IV bytes are made on every sync, so each
                    // reply is decrypted with its own key.
                    keyGen.init(128, secRandom);
                    aesKeyAndIV[0] = RtmProtoMessageHolder.bytesToBase64(keyGen.generateKey().getEncoded());
                    byte[] ivBt = new byte[8];
                    secRandom.nextBytes(ivBt);
                    aesKeyAndIV[1] = RtmProtoMessageHolder.bytesToBase64(ivBt);

                    // 编码后的 key 须为 32 位，iv 须为 16 位
                    if (TextUtils.isEmpty(aesKeyAndIV[0]) || aesKeyAndIV[0].length() != 32
                            || TextUtils.isEmpty(aesKeyAndIV[1]) || aesKeyAndIV[1].length() != 16) {
                        // Any other encoded length, or any failure while generating, drops both
                        // values, so the body carries no key or iv and the plain request path
                        // below is taken.
                        aesKeyAndIV = null;
                    }
                } catch (Throwable ignored) {
                    aesKeyAndIV = null;
                }
                if (aesKeyAndIV != null) {
                    postBody.put("key", aesKeyAndIV[0]);
                    postBody.put("iv", aesKeyAndIV[1]);
                }
            }

            String configUrl = ConfigReader.buildUrl(this.tracker.context, dataManager.getHeader(), tracker.getUrlConfig().getLogSettingsUrl(),
                    true, SwitchMode.ENABLED);
            configUrl = ApiRequest.signUrl(configUrl, ApiRequest.encodeMode);
            //请求头
            HashMap<String, String> extraHeader = ApiRequest.newHeaders();

            String response = null;
            byte[] postBodyBytes = null;
            try {
                postBodyBytes = RtmProtoMessageHolder.stringToBytes(postBody.toString());
                String eventKey = postBody.optString("key");
                String eventIV = postBody.optString("iv");
                // key 和 iv 同时存在时，响应为加密内容
                boolean needEncrypt = (!TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(eventIV));
                // Encryption is used only when both key and iv made it into the body.
                if (needEncrypt) {
                    byte[] postRes = AppLog.getNetClient().postBytes(configUrl, postBodyBytes, extraHeader);
                    if (postRes != null) {
                        byte[] responseBytes = null;
                        try {
                            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");

                            // key 和 iv 的每个字符直接作为一个字节
                            byte[] key = new byte[eventKey.length()];
                            for (int i = 0;i<key.length;i++) {
                                key[i] = (byte)eventKey.charAt(i);
                            }
                            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                            int ivLen = eventIV.length();
                            byte[] ivb = new byte[ivLen];
                            for (int i = 0;i<ivLen;i++) {
                                ivb[i] = (byte)eventIV.charAt(i);
                            }
                            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivb));
                            responseBytes = cipher.doFinal(postRes);
                        } catch (Throwable ignored) {
                            ignored.printStackTrace();
                        }

                        // If decryption threw, responseBytes is null and the raw reply is read as
                        // text, so an unencrypted reply is still accepted; a null result from
                        // decodeBytes leaves response null and no config.
                        if (responseBytes != null) {
                            byte[] decodeBytes = RtmProtoMessageHolder.decodeBytes(responseBytes);
                            response = decodeBytes == null ? null : new String(decodeBytes);
                        } else {
                            response = new String(postRes);
                        }
                    } else {
                        // 加密请求无响应时改用普通请求
                        needEncrypt = false;
                    }
                }
                // Reached when encryption was not requested or the encrypted post returned null;
                // in the latter case the same body, key and iv included, is sent again as a plain
                // string request.
                if (!needEncrypt) {
                    response = AppLog.getNetClient().postString(configUrl, postBodyBytes, extraHeader);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            JSONObject jsonResult = null;
            if (response != null) {
                try {
                    jsonResult = new JSONObject(response);
                    ApiRequest.processResponse(jsonResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject config = null;
            // A reply counts only if it echoes magic_tag ss_app_log; otherwise config stays null.
            if (jsonResult != null && "ss_app_log".equals(jsonResult.optString("magic_tag", ""))) {
                config = jsonResult.optJSONObject("config");
            }

            AppConfig appConfig = this.tracker.appConfig;
            // Listeners are notified even when config is null, with a flag telling whether it
            // differs from the config held now.
            ConfigNotifier.getInstance().notifyConfig(!ConfigUtils.isSameConfig(config, appConfig.config),
                    config);

            if (config != null) {
                if (Logger2.debug) {
                    Logger2.log(StringUtil.newBuilder("setConfig, ").append(config.toString()).toString(), null);
                }

                appConfig.config = config;

                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor editor = appConfig.prefs.edit();
                // session_interval arrives in seconds and is kept in milliseconds only for 1 to
                // 604800 seconds (seven days); zero, a missing key or a larger value removes the
                // stored entry.
                long frequency = config.optInt("session_interval", 0);
                if (frequency > 0L && frequency <= 604800L) {
                    editor.putLong("session_interval", frequency * 1000L);
                } else {
                    editor.remove("session_interval");
                }
                // A missing batch_event_interval defaults to 60 seconds, giving 60000 ms, inside
                // the allowed 10000 to 300000 ms, so it is stored; a value of 5 seconds gives 5000
                // ms and removes the key.
                frequency = config.optInt("batch_event_interval", 60) * 1000L;
                if (frequency >= 10000L && frequency <= 300000L) {
                    editor.putLong("batch_event_interval", frequency);
                } else {
                    editor.remove("batch_event_interval");
                }

                // send_launch_timely is stored as given, not converted to milliseconds, when it is
                // between 1 and 604800.
                frequency = config.optInt("send_launch_timely", 0);
                if (frequency > 0 && frequency <= 604800L) {
                    editor.putInt("send_launch_timely", (int) frequency);
                } else {
                    editor.remove("send_launch_timely");
                }
                frequency = config.optInt("abtest_fetch_interval", 0);
                // The A/B test interval must exceed 20 seconds; 20 or less removes the key.
                if (frequency > 20L && frequency <= 604800L) {
                    editor.putLong("abtest_fetch_interval", frequency * 1000L);
                } else {
                    editor.remove("abtest_fetch_interval");
                }

                // When the reply omits bav_log_collect, the option default decides; true is
                // written, false removes the key, and the result is mirrored into
                // appConfig.bavLogCollect as 1 or 0.
                int bavEnable = config.optBoolean("bav_log_collect", appConfig.options.isBavDefault()) ? 1 : 0;
                if (bavEnable != 0) {
                    editor.putBoolean("bav_log_collect", true);
                } else {
                    editor.remove("bav_log_collect");
                }
                appConfig.bavLogCollect = bavEnable;
                if (config.optBoolean("bav_ab_config", false)) {
                    editor.putBoolean("bav_ab_config", true);
                } else {
                    editor.remove("bav_ab_config");
                }

                JSONArray fasterEventsJArray = config.optJSONArray("real_time_events");
                if (fasterEventsJArray != null && fasterEventsJArray.length() > 0) {
                    editor.putString("real_time_events", fasterEventsJArray.toString());
                } else {
                    editor.remove("real_time_events");
                }
                appConfig.cache = null;

                int bavMonitorRate = config.optInt("bav_monitor_rate", 0);
                if (bavMonitorRate > 0 && bavMonitorRate <= 100) {
                    editor.putInt("bav_monitor_rate", bavMonitorRate);
                } else {
                    editor.remove("bav_monitor_rate");
                }
                int bavHttpMonitorPort = config.optInt("http_monitor_port", 0);
                // A missing or non-positive port leaves any earlier stored port in place, unlike
                // the keys above.
                if (bavHttpMonitorPort > 0) {
                    editor.putInt("http_monitor_port", bavHttpMonitorPort);
                }

                editor.putLong("app_log_last_config_time", currentTimeMillis);


                int forbidden = config.optInt("forbid_report_phone_detail_info", -1);
                // -1 marks an absent value and keeps the stored flag; 0 stores false and any
                // positive value stores true.
                if (forbidden >= 0) {
                    editor.putBoolean("forbid_report_phone_detail_info", forbidden > 0);
                }

                // fetch_interval is in seconds. Example: 600 gives 600000 ms, below the 1800000 ms
                // minimum, so the six-hour 21600000 is stored instead; the maximum is 172800000
                // ms, two days.
                long frequencyMs = config.optLong("fetch_interval", 21600L);
                frequencyMs *= 1000L;
                if (frequencyMs < 1800000L || frequencyMs > 172800000L) {
                    frequencyMs = 21600000L;
                }
                editor.putLong("fetch_interval", frequencyMs);

                editor.apply();

                // apply updates the in-memory preferences at once, so this read already sees the
                // flag written above.
                AppLog.setSimSerialEnabled(appConfig.prefs.getBoolean("forbid_report_phone_detail_info", false));

                // Removing any pending message 13 before sending it keeps only one queued on the
                // tracker handler.
                this.tracker.handler.removeMessages(13);
                this.tracker.handler.sendEmptyMessage(13);

                if (this.tracker.appConfig.options.isEventFilter()) {
                    this.tracker.clickListener = ItemClickListener.create(this.tracker.context, config);
                }
                // Returns true only when a config was accepted and stored; every other path
                // returns false.
                return true;
            }
        }
        return false;
    }
}
