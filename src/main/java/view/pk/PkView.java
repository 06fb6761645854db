/*
 * Shows the PK setup panel built from a PkTimeConfig: a horizontal list of durations, a rank
 * button shown only when the config has a rank action, a rule button and a confirm button. The id
 * picked in the list is kept in selectedId, and confirm sends it with the current voice room's id
 * to createPk. Whatever the response, its message is toasted if present and the dialog is
 * dismissed through the DialogHelper.
 */
package view.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.game.GameApiImpl;
import com.prilelor.livevoice.model.liveroom.common.entrance.pk.PkTimeConfig;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import app.gift.action.ActionRouter;
import app.pk.adapter.PkTimeAdapter;
import app.resources2.IdResources;
import app.resources.LayoutResources;

public class PkView extends RelativeLayout {
    private PkTimeConfig config;

    private View view;
    /**
     * Set only by the time adapter's callback; it is null until a duration is picked.
     */
    private String selectedId;

    private DialogHelper listener;

    public PkView(Context context, PkTimeConfig config, DialogHelper listener) {
        super(context);

        this.listener = listener;
        this.config = config;
        initViews(context);
    }

    private void onCloseClicked(View sender) {
        if (listener != null) {
            listener.dismiss();
        }
    }

    private void initViews(Context context) {
        view = inflate(context, LayoutResources.pk_view, this);

        view.findViewById(IdResources.close_button).setOnClickListener(this::onCloseClicked);

        // The record_button id serves here as the rank entry.
        View mRankView = view.findViewById(IdResources.record_button);
        // A null or empty rank action hides the button completely, so it takes up no space.
        if (!TextUtils.isEmpty(config.getRankAction())) {
            mRankView.setVisibility(VISIBLE);
            mRankView.setOnClickListener(this::onRankClicked);
        } else {
            mRankView.setVisibility(GONE);
        }
        //规则
        view.findViewById(IdResources.rule_button).setOnClickListener(this::onRuleClicked);

        RecyclerView timeList = view.findViewById(IdResources.time_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeList.setLayoutManager(layoutManager);
        timeList.setHasFixedSize(true);
        RecyclerView.Adapter<?> adapter = new PkTimeAdapter(config.getTimes(), this::onTimeSelected);
        timeList.swapAdapter(adapter, true);

        view.findViewById(IdResources.confirm_button).setOnClickListener(v -> onCreatePkClicked(context, v));
    }

    private void onRankClicked(View view) {
        // Uses the clicked view's context, not the constructor's, to start the target.
        ActionRouter.startTarget(view.getContext(), config.getRankAction(), "");
    }

    private void onRuleClicked(View view) {
        ActionRouter.startTarget(view.getContext(), config.getRuleAction(), "");
    }

    private void onTimeSelected(String id) {
        selectedId = id;
    }

    private static void printError(Throwable e) {
        e.printStackTrace();
    }


    private void onCreatePkResponse(Context context, BasicResponse response) {
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(context, response.message);
        }

        // The panel closes after any response, ok or not, once the message has been shown.
        if (listener != null) {
            listener.dismiss();
        }
    }

    private void onCreatePkClicked(Context context, View view) {
        // The room id is read when confirm is tapped, so it reflects the room in VoiceRoomState at
        // that moment.
        String roomId = VoiceRoomState.getInstance().getRoom().getId();
        // A thrown error is only printed and leaves the panel open.
        GameApiImpl.get().createPk(roomId, selectedId).subscribe(
                response -> onCreatePkResponse(context, response),
                PkView::printError);
    }
}
