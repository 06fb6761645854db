/*
 * Contract for an observable item that runs named operations and reports on them to attached
 * ItemObserver instances. Each operation is an IWhichOperate runnable with a name, parameters and
 * a URL. Observers hear of its start, progress, success and errors. Result hooks receive the
 * operation's HTTP headers. The notify methods take an optional ItemBeforeNotifyInUiThread
 * callback that runs before observers are told of the event.
 */
package com.prilelor.base.model;

import java.util.Map;

import org.apache.http.Header;

public interface IModuleItem extends IModule {
    /**
     * Operation names that an IWhichOperate can return from operate().
     */
    String OPERATE_ITEM_POST_MEDIA = "OperatePostMedia";
    String OPERATE_ITEM_POST_MOMENT = "OperatePostMoment";

    public static interface IWhichOperate extends Runnable {
        public String operate();
        public Map<String, String> paramsOfOperate();
        public String urlOfOperate();
    }

    /**
     * An upload operation that also holds a progress value, read with progress and changed with
     * updateProgress.
     */
    public static interface IWhichUpload extends IWhichOperate {
        public int progress();
        public void updateProgress(int progress);
    }
    public static interface ItemObserver {

        public void onItemOperated(IModuleItem item, IWhichOperate whichOperate);

        public void onItemProgress(IModuleItem item, IWhichOperate whichOperate, float progress);

        public void onItemError(IModuleItem item, IWhichOperate whichOperate, int errorCode, String errorStatus);

        public void onItemStarted(IModuleItem item, IWhichOperate whichOperate);
    }

    /**
     * Callback is executed in the main thread before observers are notified for item event
     */
    public static interface ItemBeforeNotifyInUiThread {

        public void beforeNotify();
    }

    public void attach(ItemObserver observer);

    public void detach(ItemObserver observer);

    /**
     * Hooks for an operation's outcome; the notify methods below are what pass events on to
     * observers.
     */
    public void onOperateSuccess(IWhichOperate whichOperate, Header[] headers, String resultInfo);

    public void onOperateError(IWhichOperate whichOperate, Header[] headers, int errorCode);

    public void onOperateProgress(IWhichOperate whichOperate, float progress);

    public void notifyItemOperated(final IWhichOperate whichOperate, final ItemBeforeNotifyInUiThread beforeNotify);

    public void notifyItemProgress(final IWhichOperate whichOperate, final float progress, final ItemBeforeNotifyInUiThread beforeNotify);

    public void notifyItemError(final IWhichOperate whichOperate, final int errorCode, final String errorStatus, final ItemBeforeNotifyInUiThread beforeNotify);

    public void notifyItemStarted(final IWhichOperate whichOperate, final ItemBeforeNotifyInUiThread beforeNotify);

}
