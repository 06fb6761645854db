/*
 * Observer for a room password request. When the response code is 200, it marks the current voice
 * room as password-protected in the shared VoiceRoomState and hands the submitted password to the
 * callback. The server message is toasted whether or not the request succeeded. Results are
 * dropped when the activity is null or finishing, and subscribe, error and completion events are
 * ignored.
 */
package com.prilelor.livevoice.ui.base.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomType;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.VoiceRoomState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RoomPasswordCallbackObserver implements Observer<Gson_Result> {
    final Activity activity;
    final DialogHelper.PasswordSubmitCallback callback;
    final String password;

    RoomPasswordCallbackObserver(Activity activity, DialogHelper.PasswordSubmitCallback callback, String password) {
        this.activity = activity;
        this.callback = callback;
        this.password = password;
    }


    public void onResult(Gson_Result response) {
        if (this.activity != null && !this.activity.isFinishing() && response != null) {
            if (response.code == 200) {
                // Copies every field of the current room, overrides only the room type, and then
                // stores the rebuilt room back into the shared state.
                NtVoiceRoom room = NtVoiceRoom.newBuilder()
                        .mergeFrom(VoiceRoomState.getInstance().getRoom())
                        .setRoomType(NtVoiceRoomType.PASSWORD).build();
                VoiceRoomState.getInstance().setRoom(room);

                // The callback is optional and runs before the toast, and only on code 200.
                if (callback != null) {
                    callback.onPasswordSubmitted(password);
                }
            }

            if (!TextUtils.isEmpty(response.message)) {
                ToastUtils.showShort(activity, response.message);
            }
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull Gson_Result basicResp) {
        onResult(basicResp);
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
