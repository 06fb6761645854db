/*
 * Observer for a room password request that, on response code 200, rebuilds the current room in
 * VoiceRoomState with the PASSWORD room type and then runs an optional Runnable. Any non-empty
 * server message is toasted on success or failure alike. Nothing happens once the activity is null
 * or finishing, and errors are swallowed by the empty onError.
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

class RoomPasswordObserver implements Observer<Gson_Result> {
    final Activity activity;
    final Runnable callback;

    RoomPasswordObserver(Activity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onResult(Gson_Result response) {
        if (this.activity != null && !this.activity.isFinishing() && response != null) {
            if (response.code == 200) {
                // Merges the stored room into a fresh builder so that all of its other fields
                // survive and only the room type changes.
                NtVoiceRoom room = NtVoiceRoom.newBuilder()
                        .mergeFrom(VoiceRoomState.getInstance().getRoom())
                        .setRoomType(NtVoiceRoomType.PASSWORD).build();
                VoiceRoomState.getInstance().setRoom(room);

                if (callback != null) {
                    callback.run();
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
