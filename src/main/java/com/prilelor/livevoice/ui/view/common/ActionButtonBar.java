/*
 * Builds a horizontal bar of action buttons from one inflated layout, hides a subset of them
 * chosen by an integer status, and sends the clicks of every button to one listener supplied by
 * the caller. The constructor calls setupButtons once, and that call does both the hiding and the
 * listener wiring.
 */
package com.prilelor.livevoice.ui.view.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class ActionButtonBar extends LinearLayout {

    public ActionButtonBar(Context context, int status, OnClickListener clickListener) {
        super(context);
        setupButtons(context, status, clickListener);
    }

    /**
     * Status 1 hides the exit button, 2 hides undone, and 3 hides done and undone. Any other value
     * hides no-come, done and undone, which leaves exit as the only visible button.
     */
    public void setupButtons(Context context, int status, OnClickListener listener) {

        View rootView = inflate(context, IdResources.layout_action_button_bar, this);

        // the status decides which buttons are hidden
        if (status == 1 ) {
            View muteBtn = rootView.findViewById(ResourceIds2.btn_exit);
            muteBtn.setVisibility(GONE);
        } else if (status == 2) {
            View nomuteBtn = rootView.findViewById(ResourceIds2.btn_undone);
            nomuteBtn.setVisibility(GONE);
        } else if (status == 3) {
            View mute = rootView.findViewById(ResourceIds2.btn_done);
            mute.setVisibility(GONE);
            View nomute = rootView.findViewById(ResourceIds2.btn_undone);
            nomute.setVisibility(GONE);

        } else  {
            View noCome = rootView.findViewById(ResourceIds2.btn_no_come);
            noCome.setVisibility(GONE);

            View muteBtn = rootView.findViewById(ResourceIds2.btn_done);
            muteBtn.setVisibility(GONE);
            View nomuteBtn = rootView.findViewById(ResourceIds2.btn_undone);
            nomuteBtn.setVisibility(GONE);
        }


        // The same listener is attached to all four buttons, hidden ones included, so it receives
        // clicks from whichever buttons are visible.
        View noComeBtn = rootView.findViewById(ResourceIds2.btn_no_come);
        noComeBtn.setOnClickListener(listener);

        View doneBtn = rootView.findViewById(ResourceIds2.btn_done);
        doneBtn.setOnClickListener(listener);

        View unDoneBtn = rootView.findViewById(ResourceIds2.btn_undone);
        unDoneBtn.setOnClickListener(listener);

        View exitBtn = rootView.findViewById(ResourceIds2.btn_exit);
        exitBtn.setOnClickListener(listener);
    }
}
