/*
 * Final step of the member-removal flow: confirming the rank dialog sends the remove request for
 * the member's family and user ids, toasts any server message, and on an OK response notifies the
 * original FamilyMemberView's MemberActionCallback through the MemberRankListener it was built
 * from. Errors are printed and cancel does nothing.
 */
package app.family2;

import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

class RemoveMemberListener implements DialogHelper.ConfirmCancelCallback {
    final MemberRankListener rankListener;
    final ItemFamilyMember member;
    final Context context;

    RemoveMemberListener(MemberRankListener rankListener, ItemFamilyMember member, Context context) {
        this.rankListener = rankListener;
        this.member = member;
        this.context = context;
    }

    @Override
    public void confirm() {
        FamilyApiImpl.Companion.get().removeMember(member.fid, member.uid)
                .subscribe(response -> onRemoveResponse(context, response),
                        e -> logError(e));
    }

    private void onRemoveResponse(Context context, BasicResponse response) {
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(context, response.message);
        }
        if (response.isOk()) {
            // The FamilyMemberView is reached through rankListener.view; dismiss was already
            // requested when the first dialog opened, but the stored callback still receives
            // onMemberRemoved.
            if (rankListener.view.getCallback() != null) {
                rankListener.view.getCallback().onMemberRemoved();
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
