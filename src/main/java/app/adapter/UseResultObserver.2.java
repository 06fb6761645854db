package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * This is a raw Observer: onNext casts every emission to Gson_Result, so the stream must emit only
 * that type. Errors and completion are ignored.
 */
class UseResultObserver implements Observer {
    final StoreGoodsDialog2 owner;
    final Activity activity;
    final Dialog dialog;

    UseResultObserver(StoreGoodsDialog2 owner, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Nothing happens once the activity is finishing. Any non-null result counts as success: it
     * shows the message if there is one, notifies the listener, clears friendUid and dismisses the
     * dialog.
     */
    public void handleResult(Gson_Result result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result != null) {
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtils.showShort(activity, result.message);
            }
            BaseGoodsAdapter.StoreActionCallback listener = owner.listener;
            if (listener != null) {
                listener.onUseSuccess();
            }
            StoreGoodsDialog2.setFriendUid(owner, "");
            dialog.dismiss();
        }
    }

    @Override
    public void onNext(Object o) {
        handleResult((Gson_Result) o);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
