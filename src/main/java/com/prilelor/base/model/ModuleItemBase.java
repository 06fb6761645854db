/*
 * Default IModuleItem that keeps an ordered list of observers. It delivers every item event by
 * posting to a handler on the thread that built the item; the optional beforeNotify callback runs
 * first, then each observer in attach order. The operation hooks mostly only log, but
 * onOperateError also forwards the error to observers with a default message. onDestroy drops
 * pending posts and the observer list, after which the item can no longer notify or attach.
 */
package com.prilelor.base.model;

import android.content.Context;
import android.os.Handler;

import com.prilelor.base.AppBase;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.MimeUtils;

import java.util.ArrayList;

import res.ErrorStrings;

import org.apache.http.Header;

public class ModuleItemBase implements IModuleItem {

	/**
	 * Handler() binds to the constructing thread's Looper, so the item must be created on a thread
	 * that has one; when built on the main thread, all observer callbacks run on the UI thread.
	 */
	Handler mHandler = new Handler();
	protected ArrayList<IModuleItem.ItemObserver> mObservers = new ArrayList<>();
	Context mAppContext;
	public ModuleItemBase(Context context){
		mAppContext = context;
	}

	public Context appContext(){
		return mAppContext;
	}

	@Override
	public final void attach(IModuleItem.ItemObserver observer) {
		// Null and already attached observers are ignored, so each observer is called once per
		// event.
		if (observer != null && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	@Override
	public final void detach(IModuleItem.ItemObserver observer) {

		if (observer != null && mObservers.contains(observer)) {
			mObservers.remove(observer);
		}

	}

	@Override
	public void onCreate(Handler ui, Handler worker) {
	}

	@Override
	public ModelBase getModel(){
		// Only works when the context passed to the constructor is the AppBase application; any
		// other context fails the cast.
		return ((AppBase) mAppContext).getModel();
	}

	@Override
	public final void notifyItemError(final IModuleItem.IWhichOperate whichOperate, final int errorCode, final String errorStatus, final ItemBeforeNotifyInUiThread beforeNotify){
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (beforeNotify != null) {
					beforeNotify.beforeNotify();
				}

				for (int i = 0; i < mObservers.size(); i++) {
					final IModuleItem.ItemObserver observer = mObservers.get(i);
                    // A null or blank status is replaced by the defaultError string; for example,
                    // onOperateError passes null, so observers receive that default text. Without
                    // a context, the blank value is passed through as is.
                    if(MimeUtils.isBlank(errorStatus) && mAppContext != null)
                        observer.onItemError(ModuleItemBase.this, whichOperate, errorCode, mAppContext.getString(ErrorStrings.defaultError));
                    else
					    observer.onItemError(ModuleItemBase.this, whichOperate, errorCode, errorStatus);

				}

			}
		});
	}
	@Override
	public final void notifyItemOperated(final IModuleItem.IWhichOperate whichOperate, final ItemBeforeNotifyInUiThread beforeNotify){
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (beforeNotify != null) {
					beforeNotify.beforeNotify();
				}

				for (int i = 0; i < mObservers.size(); i++) {
					mObservers.get(i).onItemOperated(ModuleItemBase.this, whichOperate);
				}

			}
		});
	}

	@Override
	public final void notifyItemProgress(final IModuleItem.IWhichOperate whichOperate, final float progress, final ItemBeforeNotifyInUiThread beforeNotify){
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (beforeNotify != null) {
					beforeNotify.beforeNotify();
				}

				for (int i = 0; i < mObservers.size(); i++) {
					mObservers.get(i).onItemProgress(ModuleItemBase.this, whichOperate, progress);
				}

			}
		});
	}

	@Override
	public final void notifyItemStarted(final IModuleItem.IWhichOperate whichOperate, final ItemBeforeNotifyInUiThread beforeNotify){
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (beforeNotify != null) {
					beforeNotify.beforeNotify();
				}

				for (int i = 0; i < mObservers.size(); i++) {
					mObservers.get(i).onItemStarted(ModuleItemBase.this, whichOperate);
				}

			}
		});
	}

	@Override
	public void onDestroy(){
		// Removing pending posts with a null token stops queued notifications from reaching
		// observers after destruction.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mObservers.clear();
		mObservers = null;
	}

	@Override
	public void onOperateSuccess(IModuleItem.IWhichOperate whichOperate, Header[] headers, String resultInfo){
        AppUtils.LogUtils2.info("ModuleItemBase onOperateSuccess operate["+whichOperate.operate()+"] and json["+resultInfo+"]");
	}

	@Override
	public void onOperateError(IModuleItem.IWhichOperate whichOperate, Header[] headers, int errorCode){
        AppUtils.LogUtils2.error("ModuleItemBase onOperateError operate["+whichOperate.operate()+"] and err["+errorCode+"]");
		// The null status makes notifyItemError substitute the default error message.
		notifyItemError(whichOperate, errorCode, null, null);
	}


	@Override
	public void onOperateProgress(IModuleItem.IWhichOperate whichOperate, float progress){
        AppUtils.LogUtils2.info("ModuleItemBase onOperateProgress operate["+whichOperate.operate()+"] and progress["+progress+"]");
	}

}
