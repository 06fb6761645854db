// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package com.obvibex.bdtracker;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import app.log.core.AppConfig;
import app.log.core.BaseEvent;
import app.log.core.BaseTask;
import app.log.core.DataManager;
import app.log.core.DeviceRegistrar;
import app.log.core.ListenerRegistry;
import app.log.core.Logger2;
import applog.core.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker: takes events, stamps them with the user and the header's A/B version, keeps them
 * until a flush and tells the registered listeners. Events taken before init wait for it.
 */
public class Tracker2 {
    public static volatile Tracker2 instance;
    private static final List<BaseEvent> PENDING = new ArrayList<>();

    public final Application application;
    public final AppConfig config;
    public final DataManager dataManager;
    public final Handler handler;
    public final DeviceRegistrar registrar;
    public volatile BaseTask pickerTask;
    private final List<BaseEvent> queue = new ArrayList<>();
    private volatile String userUniqueId;

    public Tracker2(Application application, AppConfig config, DataManager dataManager) {
        this.application = application;
        this.config = config;
        this.dataManager = dataManager;
        this.registrar = new DeviceRegistrar(dataManager);
        HandlerThread thread = new HandlerThread("bd_tracker_w");
        thread.start();
        handler = new Handler(thread.getLooper());
        instance = this;
        synchronized (PENDING) {
            for (BaseEvent event : PENDING) {
                add(event);
            }
            PENDING.clear();
        }
    }

    public static void receive(BaseEvent event) {
        Tracker2 tracker = instance;
        if (tracker == null) {
            synchronized (PENDING) {
                PENDING.add(event);
            }
            return;
        }
        tracker.add(event);
    }

    private void add(BaseEvent event) {
        event.userUniqueId = userUniqueId;
        event.abSdkVersion = dataManager.header.optString("ab_sdk_version", null);
        synchronized (queue) {
            queue.add(event);
        }
        Logger2.log("event " + event.getName(), null);
        ListenerRegistry.dispatch(event.getName());
    }

    public void setUserId(String userId) {
        userUniqueId = userId;
        dataManager.updateHeader("user_unique_id", userId);
    }

    /** The events taken since the last flush. */
    public List<BaseEvent> pending() {
        synchronized (queue) {
            return new ArrayList<>(queue);
        }
    }

    public UrlConfig getUrlConfig() {
        return config.initConfig == null ? null : config.initConfig.getUrlConfig();
    }

    /** Page events go out as v3 events too while the server's config turns on auto-track collection. */
    public static boolean shouldMergePageEvents() {
        Tracker2 tracker = instance;
        return tracker != null && tracker.config.preferences != null
                && tracker.config.preferences.getBoolean("bav_log_collect", false);
    }

    /** Ends the current batch (this stand-in has no server to send it to). */
    public void flush(Object reason, boolean now) {
        synchronized (queue) {
            queue.clear();
        }
    }
}
