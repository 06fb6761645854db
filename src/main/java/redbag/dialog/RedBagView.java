/*
 * Builds the red-bag sending panel: it inflates a layout, wires the close, help, record and rule
 * buttons, and fills two horizontal lists from the RedBagInfo, one of coin amounts and one of
 * quantities. Picks from those lists are held in amount and quantity, and the confirm button sends
 * both to sendRedBag. The response message is toasted, and the dialog is dismissed through the
 * DialogHelper only when the response is ok. The diamond balance is shown once during setup and
 * again whenever refreshDiamonds is called.
 */
package redbag.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.game.GameApiImpl;
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagInfo;
import com.prilelor.livevoice.ui.activity.redbag.ActivityRedBagRecord;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import app.event.model.RoomMessage;
import app.gift.action.ActionRouter;
import app.redbag.adapter.CoinAdapter;
import app.redbag.adapter.QuantityAdapter;
import app.resources2.IdResources;
import app.resources.LayoutResources;
import events.AppEventBus;

public class RedBagView extends RelativeLayout {
    /**
     * Supplies the coin list, the quantity list and the rule action URL, and must be assigned
     * before initViews runs.
     */
    private RedBagInfo redBagInfo;

    private View view;
    /**
     * Last coin amount reported by the coin adapter; it stays null until a coin is picked and is
     * sent as is on confirm.
     */
    private String amount;
    private String quantity;

    /**
     * May be null, in which case neither close nor a successful send removes the panel.
     */
    private DialogHelper listener;

    public RedBagView(Context context, RedBagInfo redBagInfo, DialogHelper listener) {
        super(context);

        this.listener = listener;
        // Assigned before initViews because building the lists reads redBagInfo.
        this.redBagInfo = redBagInfo;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout to the panel; every later lookup,
        // including refreshDiamonds, goes through the stored view.
        view = inflate(context, LayoutResources.red_bag_view, this);

        view.findViewById(IdResources.close_button).setOnClickListener(this::onCloseClicked);
        view.findViewById(IdResources.help_button).setOnClickListener(RedBagView::onHelpClicked);
        view.findViewById(IdResources.record_button).setOnClickListener(v -> onRecordClicked(context, v));
        view.findViewById(IdResources.rule_button).setOnClickListener(v -> onActionUrlClicked(context, v));

        RecyclerView coinList = view.findViewById(IdResources.coin_list);
        LinearLayoutManager coinLayout = new LinearLayoutManager(context);
        coinLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        coinList.setLayoutManager(coinLayout);
        coinList.setHasFixedSize(true);
        RecyclerView.Adapter<?> coinAdapter = new CoinAdapter(redBagInfo.getCoinsList(), this::onCoinSelected);
        // The true flag makes RecyclerView remove and recycle any views left from a previous
        // adapter.
        coinList.swapAdapter(coinAdapter, true);

        RecyclerView quantityList = view.findViewById(IdResources.quantity_list);
        LinearLayoutManager quantityLayout = new LinearLayoutManager(context);
        quantityLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        quantityList.setLayoutManager(quantityLayout);
        quantityList.setHasFixedSize(true);
        RecyclerView.Adapter<?> quantityAdapter = new QuantityAdapter(redBagInfo.getQuantityList(), this::onQuantitySelected);
        quantityList.swapAdapter(quantityAdapter, true);

        // Fills the balance during setup so the panel never opens with an empty count.
        refreshDiamonds();

        view.findViewById(IdResources.confirm_button).setOnClickListener(v -> onSendClicked(context, v));
    }

    private void onCloseClicked(View sender) {
        if (listener != null) {
            listener.dismiss();
        }
    }

    private static void onHelpClicked(View sender) {
        // Help opens nothing directly; it posts a fixed room message on the app-wide event bus for
        // its subscribers to handle.
        AppEventBus.getInstance().post(RoomMessage.forRatedAmountNoText(54L, 0L, 0.0, 0));
    }

    private void onActionUrlClicked(Context context, View sender) {
        // The rule link is routed through ActionRouter with an empty third argument, so it works
        // for any action the RedBagInfo carries.
        ActionRouter.startTarget(context, redBagInfo.getActionUrl(), "");
    }

    private static void onRecordClicked(Context context, View sender) {
        Intent intent = new Intent(context, ActivityRedBagRecord.class);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the
        // flag lets any context open the record screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private void onCoinSelected(String amount) {
        this.amount = amount;
    }

    private void onQuantitySelected(String quantity) {
        this.quantity = quantity;
    }

    private static void printError(Throwable e) {
        e.printStackTrace();
    }

    private void onSendResponse(Context context, BasicResponse response) {
        // The message is shown for failures as well as successes, provided the server sent one.
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(context, response.message);
        }

        // Only an ok response closes the panel, so after a failed send the user keeps the current
        // choices and can retry.
        if (response.isOk() && listener != null) {
            listener.dismiss();
        }
    }

    private void onSendClicked(Context context, View sender) {
        // A thrown error is only printed, which leaves the panel open with no toast.
        GameApiImpl.get().sendRedBag(amount, quantity).subscribe(
                response -> onSendResponse(context, response),
                RedBagView::printError
        );
    }

    public void refreshDiamonds() {
        // Guards calls that arrive while no layout has been inflated.
        if (view == null) return;

        TextView diamonds = view.findViewById(IdResources.diamond_count);
        // Reads the current user's diamond balance from RoomState2 each time the method is called.
        diamonds.setText(FormatUtils.formatLong(RoomState2.getInstance().getRoomUser().getUser().getDiamond()));
    }
}
