/*
 * Exposes a static facade over one process-wide tracking setup. init builds the config manager,
 * data manager and tracker once and stores them in shared static fields, and the other methods
 * read those fields. Many accessors check the fields for null and return an empty string or null,
 * so most calls made before init do nothing rather than fail. Events pass through trackEvent or
 * trackEventBundle, which turn attributes into JSON and hand an event object to the tracker's
 * static receive. Status and picker requests are posted as messages to the tracker's handler and
 * are processed there.
 */
package applog.core;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.obvibex.applog.picker.DomSender;
import com.obvibex.bdtracker.EventV3;
import com.obvibex.bdtracker.Tracker2;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import app.log.core.AppConfig;
import app.log.core.BaseTask;
import app.log.core.ConfigReader;
import app.log.core.DataManager;
import app.log.core.DeviceRegisterFactory;
import app.log.core.ListenerRegistry;
import app.log.core.LogMarker;
import app.log.core.Logger2;
import app.log.core.SessionManager;
import app.log.core.ActivityTracker;
import network.HttpTransport;

import org.json.JSONObject;

public abstract class AppLog {

    /**
     * Stays 0 until the first init finishes, then becomes 1; it is set only after every component
     * has been created.
     */
    public static int initState;
    /**
     * Copied from InitConfig.isSendEnabled during init, so later changes to the config object are
     * not seen here.
     */
    public static volatile boolean trackingEnabled;
    /**
     * Defaults to true; in this class it is only read and written through isEnabled and
     * setEnabled.
     */
    public static boolean enabled = true;
    /**
     * Null until init; init also uses it as its run-once guard, so only the first call builds
     * anything.
     */
    public static Application application;

    public static Tracker2 tracker;
    /**
     * The following volatile fields are assigned once by init in dependency order; sessionManager
     * is never assigned in this class.
     */
    public static volatile AppConfig configManager;
    public static volatile DataManager dataManager;
    public static volatile ActivityTracker activityCallbacks;
    public static volatile SessionManager sessionManager;

    public static void registerListener(EventListener2 listener) {
        ListenerRegistry.addListener(listener);
    }

    public static void flush() {
        // Reads the field once into a local so that the null check and the call use the same
        // reference.
        Tracker2 tracker = AppLog.tracker;
        if (tracker != null) {
            tracker.flush(null, true);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        AppLog.enabled = enable;
    }

    /**
     * Must run after init or it throws. Turning the flag off also clears the sim_serial_number
     * header by writing null to it.
     */
    public static void setSimSerialEnabled(boolean enable) {
        if (dataManager == null) {
            throw new IllegalStateException("Applog还未init()");
        } else {
            dataManager.simSerialEnabled = enable;

            if (!dataManager.isSimSerialEnabled()) {
                dataManager.updateHeader("sim_serial_number", null);
            }
        }
    }

    public static boolean isSimSerialDisabled() {
        // Has no null guard, so calling it before init dereferences a null dataManager.
        return !dataManager.simSerialEnabled;
    }

    public static void setUserId(String userId) {
        Tracker2 tracker = AppLog.tracker;
        if (tracker != null) {
            tracker.setUserId(userId);
        }
    }

    /**
     * Always returns null.
     */
    public static LogMarker getUserInfo() {
        return null;
    }

    public static Session getSession() {
        // Always returns null.
        return null;
    }

    public static InitConfig getConfig() {
        // Returns null before init, otherwise the config that was passed to init.
        return configManager != null ? configManager.initConfig : null;
    }

    public static HttpTransport getNetClient() {
        // Requires init. It yields the caller's client, or the config's default client when none
        // was set.
        return configManager.initConfig.getHttpClient();
    }

    public static String getVersion() {
        return dataManager != null ? dataManager.getVersion() : "";
    }

    public static String getChannel() {
        return dataManager != null ? dataManager.getChannel() : "";
    }

    public static String getAppId() {
        // Returns an empty string when the aid key is missing or before init.
        return dataManager != null ? dataManager.header.optString("aid", "") : "";
    }

    public static String getDeviceId() {
        return dataManager != null ? dataManager.getDeviceId() : "";
    }

    /**
     * Returns null before init, unlike the other getters, which return an empty string.
     */
    public static String getAbSdkVersion() {
        if (dataManager != null) {
            DataManager manager = dataManager;
            String version = "";
            // Once the header is ready its value is used; before that the value comes from the
            // config, and stays empty when the config is null.
            if (manager.headerReady) {
                version = manager.header.optString("ab_sdk_version", "");
            } else {
                AppConfig config = manager.config;
                if (config != null) {
                    version = config.getAbSdkVersion();
                }
            }
            return version;
        }
        return null;
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isNewUserMode(Context context) {
        return DeviceRegisterFactory.isNewUserMode(context);
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    /**
     * Synchronized on the class so concurrent callers cannot both pass the null check. Calls after
     * the first are ignored, even when they pass a different config.
     */
    public static void init(Context context, InitConfig config) {
        synchronized (AppLog.class) {
            if (application == null) {
                config.getExtraConfig();
                Logger2.init(context, null);
                Logger2.log("Inited Begin", null);
                // The application context is cast to Application so that lifecycle callbacks can
                // be registered on it.
                application = (Application) context.getApplicationContext();
                // Order matters here: the data manager takes the config manager, and the tracker
                // takes both.
                configManager = new AppConfig(application, config);
                dataManager = new DataManager(application, configManager);
                tracker = new Tracker2(application, configManager, dataManager);
                config.getSecurityInfo();
                activityCallbacks = new ActivityTracker(null);
                // Activity lifecycle callbacks are registered only when auto start is enabled;
                // otherwise the tracker object exists but is never registered.
                if (config.isAutoStartEnabled()) {
                    application.registerActivityLifecycleCallbacks(activityCallbacks);
                }

                // Optional module, initialised only when it is on the classpath
                try {
                    // Any exception, including a missing class or method, is swallowed so that
                    // init still goes on to finish.
                    Class.forName("com.obvibex.applog.metasec.MetaSecHelper").getMethod("init", Context.class)
                            .invoke(null, context);
                } catch (Exception e) {
                }

                initState = 0x1;
                trackingEnabled = config.isSendEnabled();
                Logger2.log("Inited End", null);
            }
        }
    }

    public static void setTracerData(JSONObject data) {
        if (dataManager != null) {
            dataManager.updateHeader("tracer_data", data);
        }
    }

    /**
     * Copies each bundle entry into a JSON object; for example, a bundle with a=1 becomes {"a":1}.
     * A null or empty bundle leaves data null. If a put fails, the error is logged and any partly
     * filled object is still tracked.
     */
    public static void trackEventBundle(String eventName, Bundle bundle) {
        JSONObject data = null;
        if (bundle != null) {
            try {
                if (!bundle.isEmpty()) {
                    data = new JSONObject();
                    for (String key : bundle.keySet()) {
                        data.put(key, bundle.get(key));
                    }
                }
            } catch (Throwable e) {
                Logger2.log("U SHALL NOT PASS!", e);
            }
        }
        trackEvent(eventName, data);
    }

    /**
     * An empty or null name is logged and dropped. Attributes are passed on as a JSON string, or
     * null when none are given.
     */
    public static void trackEvent(String eventName, JSONObject attrs) {
        if (TextUtils.isEmpty(eventName)) {
            Logger2.log("event name is empty", null);
        } else {
            EventV3 event = new EventV3(eventName, false, attrs != null ? attrs.toString() : null);
            Tracker2.receive(event);
        }
    }

    /**
     * Before init it logs a RuntimeException for its stack trace and returns null instead of
     * throwing.
     */
    public static JSONObject getHeader() {
        if (dataManager == null) {
            Logger2.log("U SHALL NOT PASS!", new RuntimeException("init come first"));
            return null;
        } else {
            return dataManager.getHeader();
        }
    }

    /**
     * Returns null before init, even when a default value is supplied; after init the lookup is
     * delegated to ConfigReader on the header.
     */
    public static Object getSetting(String setting, Object defaultValue, Class type) {
        return dataManager != null ? ConfigReader.getValue(dataManager.header, setting, defaultValue, type) : null;
    }

    public static void setCustomHeader(HashMap headerMap) {
        if (dataManager != null) {
            dataManager.setCustomHeader(headerMap);
        }
    }

    public static void sendStatusMessage(boolean init, String domain) {
        if (tracker != null) {
            // Removes any pending message with code 0xf first, so only the latest init/domain pair
            // stays queued.
            tracker.handler.removeMessages(0xf);
            tracker.handler.obtainMessage(0xf, new Object[]{init, domain}).sendToTarget();
        }
    }

    /**
     * Stops the current picker task, if there is one, before creating a new DomSender through its
     * (Tracker2, String) constructor. The new task is stored on the tracker and posted to the
     * handler as message 9. On failure the error is logged, and the old task remains stopped.
     */
    public static void startDomPicker(String url) {
        if (tracker != null) {
            BaseTask task = tracker.pickerTask;
            if (task != null) {
                task.setStop(true);
            }
            try {

                Class[] types = new Class[]{Tracker2.class, String.class};
                Constructor<DomSender> constructor = DomSender.class.getConstructor(types);
                HandlerThread thread = new HandlerThread("bd_tracker_d");
                thread.start();
                thread.quit();
                // The constructor receives the static Tracker2.instance, not the tracker field
                // read above.
                tracker.pickerTask = constructor.newInstance(Tracker2.instance, url);
                tracker.handler.sendMessage(tracker.handler.obtainMessage(9, tracker.pickerTask));
            } catch (Exception e) {
                Logger2.log("U SHALL NOT PASS!", e);
            }
        }
    }
}
