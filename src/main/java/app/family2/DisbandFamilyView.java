/*
 * Inflates the disband-family layout into this LinearLayout and wires its two buttons: cancel
 * dismisses through the DismissCallback given to the constructor, while disband opens a
 * confirmation alert whose DisbandConfirmListener sends the request and later reads the same
 * callback back through getListener. The constructor's context must be an Activity, because it is
 * cast to one to show the alert.
 */
package app.family2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.DismissCallback;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class DisbandFamilyView extends LinearLayout {
    private View rootView;
    private DismissCallback listener;

    public DisbandFamilyView(Context context, String familyId, DismissCallback listener) {
        super(context);
        this.listener = listener;
        initViews(context, familyId);
    }

    /**
     * Package-private so DisbandConfirmListener can dismiss this view after a successful disband.
     */
    DismissCallback getListener() {
        return listener;
    }

    private void initViews(Context context, String familyId) {
        // Inflating with this as the root attaches the layout as a child and returns this view, so
        // rootView is the view itself.
        rootView = View.inflate(context, IdResources.view_disband_family, this);
        // 删除
        rootView.findViewById(ResourceIds2.disband_button).setOnClickListener(view -> onDisbandClicked(context, familyId, view));
        // 取消
        rootView.findViewById(ResourceIds2.cancel_button).setOnClickListener(view -> onCancelClicked(view));
    }

    private void onCancelClicked(View view) {
        if (this.listener != null) {
            this.listener.dismiss();
        }
    }

    private void onDisbandClicked(Context context, String familyId, View view) {
        // A new DisbandConfirmListener is built on each click, carrying this view, the family id
        // and the context into the confirm step.
        DialogHelper.showAlertDialog((Activity) context, "",
                context.getString(ResourceIds3.disband_family_title),
                context.getString(ResourceIds3.disband_family_message),
                context.getString(ResourceIds3.dialog_confirm),
                context.getString(ResourceIds3.dialog_cancel),
                ResourceIds.dialog_icon,
                new DisbandConfirmListener(DisbandFamilyView.this, familyId, context));
    }
}
