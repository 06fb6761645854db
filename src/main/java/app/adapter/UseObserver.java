/*
 * Turns the result of a use or unuse request from the owned-goods dialog into a toast, a listener
 * callback and closing that dialog.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Handles the use and unuse result for the owned dialog. Errors show their message and leave the
 * dialog open.
 */
class UseObserver implements Observer {

    final Activity activity;
    final Dialog dialog;
    final BaseGoodsAdapter outer;

    UseObserver(BaseGoodsAdapter baseGoodsAdapter, Activity activity, Dialog dialog) {
        this.outer = baseGoodsAdapter;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object obj) {
        onUseResult((Gson_Result) obj);
    }

    @Override
    public void onError(Throwable th) {
        // Nothing is shown once the activity is finishing. An empty error message falls back to
        // the throwable's toString.
        if (!activity.isFinishing()) {
            String message = th.getMessage();
            ToastUtils.showShort(activity, TextUtils.isEmpty(message) ? th.toString() : message);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Any non-null result counts as success whatever it contains. The listener is read at
     * delivery, so after release() only the toast and the dismiss happen.
     */
    public void onUseResult(Gson_Result gson_Result) {
        if (!activity.isFinishing()) {
            if (gson_Result != null) {
                if (!TextUtils.isEmpty(gson_Result.message)) {
                    ToastUtils.showShort(activity, gson_Result.message);
                }
                BaseGoodsAdapter.StoreActionCallback callback = outer.listener;
                if (callback != null) {
                    callback.onUseSuccess();
                }
                dialog.dismiss();
            }
        }
    }
}
