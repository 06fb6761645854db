/*
 * Inflates a two-button panel into this LinearLayout. The first button calls
 * RoomCommandHelper.sendCalcReset, and the second switches the room to
 * NtVoiceRoomGameType.NORMAL_ROOM through RoomCommandHelper.enterGameMode. Each button then closes
 * the surrounding dialog through the DialogHelper given to the constructor, when one was supplied.
 */
package app.gift;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prilelor.livevoice.net.message.NtVoiceRoomGameType;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.DialogHelper;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class ActionPanelView extends LinearLayout {

    private View rootView;
    /**
     * May be null; both click handlers check it before dismissing, so the panel still sends its
     * command when there is no dialog to close.
     */
    private DialogHelper callback;

    public ActionPanelView(Context context, DialogHelper callback) {
        super(context);
        this.callback = callback;
        initViews(context);
    }

    private void initViews(final Context context) {
        rootView = View.inflate(context, IdResources.view_action_panel, this);
        View resetButton = rootView.findViewById(ResourceIds2.reset_button);
        View counterButton = rootView.findViewById(ResourceIds2.close_button);

        resetButton.setOnClickListener(v->onOptionOneClicked(v));
        counterButton.setOnClickListener(v->onOptionTwoClicked(v));
    }

    private void onOptionOneClicked(View view) {
        // The command goes out before the dismiss call, so it is sent even though the panel is
        // being closed.
        RoomCommandHelper.sendCalcReset();
        if(callback != null) {
            callback.dismiss();
        }
    }

    private void onOptionTwoClicked(View view) {
        RoomCommandHelper.enterGameMode(NtVoiceRoomGameType.NORMAL_ROOM);
        if(callback != null) {
            callback.dismiss();
        }
    }
}
