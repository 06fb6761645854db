/*
 * Action panel for one family member, inflated into this LinearLayout: depending on the mode
 * passed as callType it offers an admin toggle, a remove button and a cancel button. Each action
 * opens a confirmation alert and at once dismisses this panel through the DismissCallback; the
 * alert's listener (AdminToggleListener, or MemberRankListener leading to RemoveMemberListener)
 * later reads the DismissCallback and MemberActionCallback back through the package-private
 * getters. Each clicked view's context is cast to Activity to show the alerts, so the panel must
 * live in an Activity.
 */
package app.family2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.DismissCallback;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class FamilyMemberView extends LinearLayout {
    private View rootView;
    private DismissCallback listener;
    private MemberActionCallback callback;
    /**
     * Set from callType and read only by initViews to decide which actions appear.
     */
    private final int viewMode;

    DismissCallback getListener() {
        return listener;
    }

    MemberActionCallback getCallback() {
        return callback;
    }

    public FamilyMemberView(Context context, ItemFamilyMember member, DismissCallback listener,
                            MemberActionCallback callback, int callType) {
        super(context);
        this.callback = callback;
        this.listener = listener;
        this.viewMode = callType;
        initViews(context, member);
    }

    private void initViews(Context context, ItemFamilyMember member) {
        rootView = View.inflate(context, IdResources.view_family_member, this);
        // 设为管理员
        View adminView = rootView.findViewById(ResourceIds2.admin_button);
        TextView textView = rootView.findViewById(ResourceIds2.admin_text);

        View removeView = rootView.findViewById(ResourceIds2.remove_button);
        // Mode 1 binds the admin toggle, modes 3 and 4 hide it, and any other mode leaves the
        // admin button shown with no click listener set here.
        switch (viewMode) {
            case 1:
                bindRoleAction(member, adminView, textView);
                break;
            case 3:
            case 4:
                adminView.setVisibility(View.GONE);
                break;
        }
        // The remove action is wired in every mode.
        removeView.setOnClickListener(view -> onRemoveClicked(member, context, view));
        // 取消
        rootView.findViewById(ResourceIds2.cancel_button).setOnClickListener(view -> onCloseClicked(view));
    }

    private void bindRoleAction(ItemFamilyMember member, View adminView, TextView textView) {
        // The label names the action a click will perform, so role 3 gets the remove-admin text;
        // AdminToggleListener uses the same test to pick the API call.
        if (member.role == 3) {
            textView.setText(ResourceIds3.remove_admin);
        } else {
            textView.setText(ResourceIds3.set_admin);
        }
        adminView.setOnClickListener(view -> onRoleToggleClicked(member, view));
    }

    private void onCloseClicked(View view) {
        if (this.listener != null) {
            this.listener.dismiss();
        }
    }

    private void onRemoveClicked(ItemFamilyMember member, Context context, View view) {
        Activity activity = (Activity) view.getContext();
        DialogHelper.showAlertDialog(activity, member.avatar,
                activity.getString(ResourceIds3.remove_member_title),
                String.format(activity.getString(ResourceIds3.remove_member_message), member.name),
                activity.getString(ResourceIds3.dialog_confirm),
                activity.getString(ResourceIds3.dialog_cancel),
                ResourceIds.dialog_icon,
                new MemberRankListener(FamilyMemberView.this, member, context, activity));
        // The panel is dismissed right after the alert is shown, not on confirm, so later steps
        // reach the panel only through its stored callbacks.
        if (this.listener != null) {
            this.listener.dismiss();
        }
    }

    private void onRoleToggleClicked(ItemFamilyMember member, View view) {
        Activity activity = (Activity) view.getContext();
        // Title and message use the same role-3 test as the label, with member.name substituted
        // into the chosen message format.
        DialogHelper.showAlertDialogNoIcon(activity, member.avatar,
                activity.getString(member.role == 3
                        ? ResourceIds3.remove_admin
                        : ResourceIds3.set_admin),
                member.role == 3
                        ? String.format(activity.getString(ResourceIds3.remove_admin_message), member.name)
                        : String.format(activity.getString(ResourceIds3.set_admin_message), member.name),
                activity.getString(ResourceIds3.dialog_confirm),
                activity.getString(ResourceIds3.dialog_cancel),
                new AdminToggleListener(this, member));
        if (this.listener != null) {
            this.listener.dismiss();
        }
    }

    /**
     * Implemented by the panel's owner: AdminToggleListener calls onAdminToggled and
     * RemoveMemberListener calls onMemberRemoved after an OK response, each only when the callback
     * is non-null.
     */
    public interface MemberActionCallback {
        void onAdminToggled();
        void onMemberRemoved();
    }
}
