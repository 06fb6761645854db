/*
 * Base for the app model. onCreate creates a UI handler on the calling thread and starts one
 * background HandlerThread. It then runs init_1 right away on the caller and posts init_2 to the
 * worker thread, so init_2 always runs after init_1 returns. onDestroy quits the worker thread.
 */
package com.prilelor.base.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.prilelor.base.AppBase;

public abstract class ModelBase {

	private static final int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;

	private Handler mHandler;
	private Handler mWorkers;
	private HandlerThread mWorkerThreads;
	private AppBase mApp;
	public ModelBase(AppBase app) {
		mApp = app;
	}

	public final AppBase getApp(){
		return mApp;
	}

	public String getThreadName(){
		return "model-base-";
	}

	public final void onCreate(){
		mHandler = new Handler();
		mWorkers = new Handler();
        // Named from getThreadName plus "0", so by default "model-base-0".
        mWorkerThreads = new HandlerThread(getThreadName() + "0", THREAD_PRIORITY);
        mWorkerThreads.start();
		mWorkers = new Handler(mWorkerThreads.getLooper());

		init_1();
		mWorkers.post(() -> {
            init_2();
        });

	}

	public final void onDestroy() {
		if (mWorkerThreads != null) {
			mWorkerThreads.quit();
			mWorkerThreads = null;
		}
	}

	public final Handler uiHandler(){
		return mHandler;
	}

	public int getThreadNumber(){
		return 1;
	}


	public abstract void init_1();
	public abstract void init_2();
}
