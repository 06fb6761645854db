/*
 * Handles the confirm button of the set-admin or remove-admin dialog opened from FamilyMemberView.
 * Confirm picks the API call from the member's current role, and an OK response notifies the
 * view's MemberActionCallback and then dismisses through the view's DismissCallback. Errors are
 * only printed, and cancel does nothing.
 */
package app.family2;

import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

class AdminToggleListener implements DialogHelper.ConfirmCancelCallback {
    final FamilyMemberView view;
    final ItemFamilyMember member;

    AdminToggleListener(FamilyMemberView view, ItemFamilyMember member) {
        this.view = view;
        this.member = member;
    }

    @Override
    public void confirm() {
        Observable task;
        // Role 3 is the role labelled as admin in FamilyMemberView, so confirming toggles it: a
        // role-3 member is demoted and a member with any other role is promoted.
        if (member.role == 3) {
            task = FamilyApiImpl.Companion.get().removeAdmin(member.fid, member.uid);
        } else {
            task = FamilyApiImpl.Companion.get().setAdmin(member.fid, member.uid);
        }
        task.subscribe((Consumer<BasicResponse>) response -> onAdminResponse(response),
                (Consumer<Throwable>) e -> logError(e));
    }

    private void onAdminResponse(BasicResponse response) {
        // The server message is toasted whether or not the call succeeded; the callbacks run only
        // on an OK response.
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(view.getContext(), response.message);
        }
        if (response.isOk()) {
            if (view.getCallback() != null) {
                view.getCallback().onAdminToggled();
            }
            if (view.getListener() != null) {
                view.getListener().dismiss();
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
