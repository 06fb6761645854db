/*
 * Runs the app's start-up work in two phases: init_1 hands the Application to the live-voice and
 * SVGA modules, and init_2 starts the Facebook SDK, app logging, the task engine and the storage
 * directories.
 */
package com.pelvefen.masti.model;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.pelvefen.masti.HapiApp;
import com.prilelor.base.model.ModelBase;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.uikit.svgaplayer.SvgaApplication;

import app.engine.TaskEngine;

import app.storage.StoragePaths;

import applog.startup.AppLogStarter;

public class AppModel extends ModelBase {

    public AppModel(HapiApp app) {
        super(app);
    }

    @Override
    public void init_1() {
        Application app = getApp();
        LiveVoiceApplication.setInstance(app);
        SvgaApplication.init(app);
    }

    @Override
    public void init_2() {
        Application app = getApp();
        FacebookSdk.sdkInitialize(app);
        AppLogStarter.start(app);
        // Called only to create or touch the shared engine; the returned instance is not kept.
        TaskEngine.getInstance();
        StoragePaths.setupDirectories();
    }

}
