/*
 * A horizontal bar of three action buttons inflated from a layout. The constructor's one click
 * listener is attached to all three buttons, so the caller must tell them apart by the view passed
 * to onClick.
 */
package app.gift;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class ItemActionsView extends LinearLayout {
    private View.OnClickListener clickListener;
    private View contentView;

    public ItemActionsView(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.clickListener = onClickListener;
        initViews(context);
    }


    private void initViews(Context context) {
        // Inflating with this as root adds the layout's views as children of this view, so the
        // returned view is this view itself.
        this.contentView = View.inflate(context, IdResources.itemActionsLayout, this);
        contentView.findViewById(ResourceIds2.buttonFirst).setOnClickListener(clickListener);
        contentView.findViewById(ResourceIds2.buttonSecond).setOnClickListener(clickListener);
        contentView.findViewById(ResourceIds2.sendButton).setOnClickListener(clickListener);
    }

}
