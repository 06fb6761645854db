/*
 * Inflates the button panel layout into this LinearLayout and sends clicks from its recharge,
 * fireworks and backpack buttons to one shared listener. The constructor stores the listener
 * before calling initViews, because initViews reads it.
 */
package app.gift;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class ButtonPanelView extends LinearLayout {
    private View rootView;
    private OnClickListener clickListener;

    public ButtonPanelView(Context ctx,
                           View.OnClickListener toolBtnlistener
    ) {
        super(ctx);
        this.clickListener = toolBtnlistener;
        initViews(ctx);

    }

    private void initViews(Context ctx) {
        // The inflated layout must contain all three button ids, or findViewById returns null and
        // the setOnClickListener call that follows throws.
        rootView = inflate(ctx, IdResources.buttonPanelView, this);
        View vBtnRecharge = rootView.findViewById(ResourceIds2.buttonPanelRecharge);
        vBtnRecharge.setOnClickListener(this.clickListener);
        View vBtnFireworks = rootView.findViewById(ResourceIds2.buttonPanelFireworks);
        vBtnFireworks.setOnClickListener(this.clickListener);
        View vBackpack = rootView.findViewById(ResourceIds2.buttonPanelBackpack);
        vBackpack.setOnClickListener(this.clickListener);
    }
}
