/*
 * Handles the reply to a use or unuse request from either store dialog. On a non-null result it
 * shows any server message, notifies the adapter's callback, clears the dialog's friend uid and
 * dismisses the dialog. On an error it shows the error text. Both handlers do nothing once the
 * activity is finishing.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class UseResultObserver implements Observer<Gson_Result> {
    private final Activity activity;
    private final Dialog dialog;
    private final BaseGoodsAdapter outer;

    /**
     * The two package constructors are the only ways in, so outer is always a StoreGoodsDialog or
     * StoreGoodsDialog2, which the cast in onNext relies on.
     */
    UseResultObserver(StoreGoodsDialog outer, Activity activity, Dialog dialog) {
        this((BaseGoodsAdapter) outer, activity, dialog);
    }

    UseResultObserver(StoreGoodsDialog2 outer, Activity activity, Dialog dialog) {
        this((BaseGoodsAdapter) outer, activity, dialog);
    }

    private UseResultObserver(BaseGoodsAdapter outer, Activity activity, Dialog dialog) {
        this.outer = outer;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Gson_Result result) {
        if (!this.activity.isFinishing()) {
            // A null result does nothing, so the dialog stays open.
            if (result != null) {
                Context context = this.activity;
                if (!TextUtils.isEmpty(result.message)) {
                    String message = result.message;
                    ToastUtils.showShort(context, message);
                }

                BaseGoodsAdapter.StoreActionCallback callback = this.outer.listener;
                if (callback != null) {
                    callback.onUseSuccess();
                }

                // instanceof picks the matching static setter because friendUid is private to each
                // dialog class.
                if (this.outer instanceof StoreGoodsDialog2) {
                    StoreGoodsDialog2.setFriendUid((StoreGoodsDialog2) this.outer, "");
                } else {
                    StoreGoodsDialog.setFriendUid((StoreGoodsDialog) this.outer, "");
                }
                this.dialog.dismiss();
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        if (!this.activity.isFinishing()) {
            // An empty message falls back to e.toString(). The dialog is not dismissed on error.
            String message = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
            ToastUtils.showShort(this.activity, message);
        }
    }

    @Override
    public void onComplete() {
    }
}
