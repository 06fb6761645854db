/*
 * Confirm handler for the disband-family dialog: it sends the disband request for the stored
 * family id and, on an OK response, posts a RoomMessage of type 133 on the MessageBus and
 * dismisses through the DisbandFamilyView's DismissCallback. Any server message is toasted first;
 * errors are printed and cancel is a no-op.
 */
package app.family2;

import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import app.event.model.RoomMessage;

import events.MessageBus;

class DisbandConfirmListener implements DialogHelper.ConfirmCancelCallback {
    final DisbandFamilyView view;
    final String familyId;
    final Context context;

    DisbandConfirmListener(DisbandFamilyView view, String familyId, Context context) {
        this.view = view;
        this.familyId = familyId;
        this.context = context;
    }

    @Override
    public void confirm() {
        FamilyApiImpl.Companion.get().disbandFamily(familyId)
                .subscribe(response -> onDisbandResponse(context, response),
                        e -> logError(e));
    }

    private void onDisbandResponse(Context context, BasicResponse response) {
        // Unlike the other family listeners, this handler checks for a null response and ignores
        // it.
        if (response != null) {
            if (!TextUtils.isEmpty(response.message)) {
                ToastUtils.showShort(context, response.message);
            }
            if (response.isOk()) {
                // 133: the type FamilyHomeActivity and CreateFamilyActivity close on.
                MessageBus.getInstance().post(RoomMessage.forType(133L));
                // Dismissal happens only after the server accepted the disband, so a failed
                // request leaves the view shown.
                if (view.getListener() != null) {
                    view.getListener().dismiss();
                }
            }
        }
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void cancel() {
    }
}
