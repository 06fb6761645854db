/*
 * First step of removing a member: confirming the remove dialog fetches the member's family rank,
 * and an OK response opens a second alert showing the returned username and credit, whose confirm
 * is handled by RemoveMemberListener. The listener keeps the originating FamilyMemberView so the
 * next step can reach its MemberActionCallback. Errors are printed, and cancel ends the flow
 * without a request.
 */
package app.family2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.model.bean.ItemFamilyRank;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

class MemberRankListener implements DialogHelper.ConfirmCancelCallback {
    final FamilyMemberView view;
    final ItemFamilyMember member;
    final Context context;
    final Activity activity;

    MemberRankListener(FamilyMemberView view, ItemFamilyMember member, Context context, Activity activity) {
        this.view = view;
        this.member = member;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void confirm() {
        // The family id is passed as a string here, while the other family calls take member.fid
        // directly.
        FamilyApiImpl.Companion.get().getFamilyMemberRank(member.uid, String.valueOf(member.fid))
                .subscribe(response -> onRankResponse(context, activity, member, response),
                        e -> logError(e));
    }

    private void onRankResponse(Context context, Activity activity, ItemFamilyMember member, BasicResponse response) {
        // The message is toasted even when the rank lookup fails, in which case no second dialog
        // appears.
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(context, response.message);
        }
        if (response.isOk()) {
            // response.data is cast to ItemFamilyRank, and the rank message format receives the
            // username and credit in that order.
            DialogHelper.showAlertDialog(activity, member.avatar,
                    activity.getString(ResourceIds3.member_rank_title),
                    String.format(activity.getString(ResourceIds3.member_rank_message),
                            ((ItemFamilyRank) response.data).username,
                            ((ItemFamilyRank) response.data).credit),
                    activity.getString(ResourceIds3.dialog_confirm),
                    activity.getString(ResourceIds3.dialog_cancel),
                    ResourceIds.dialog_icon,
                    new RemoveMemberListener(MemberRankListener.this, member, context));
        }
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void cancel() {
    }
}
