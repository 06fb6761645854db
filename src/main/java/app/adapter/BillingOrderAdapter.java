/*
 * Binds billing order records into a RecyclerView list, one row per order. setItems fills or
 * extends the backing list and redraws every row. onCreateViewHolder inflates the row layout, and
 * the holder looks up its child views once. onBindViewHolder hands each row to bindOrder, which
 * fills in text, fonts and icons and picks the action button's look from order.state. A click on
 * that button either opens the order's Android action through ActionRouter or, for a state 0 order
 * without one, reports the button's visible screen rectangle to the ItemVisibleListener given at
 * construction.
 */
package app.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemBillingOrder;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.util.TypeFaceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.gift.action.ActionRouter;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class BillingOrderAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of ItemBillingOrder entries; bindOrder casts each element, so any other type added
     * through setItems fails with a ClassCastException when its row is bound.
     */
    private List items = new ArrayList();
    private String headerTitle;

    /**
     * May be null; handleButtonClick checks it before each call.
     */
    private ItemVisibleListener listener;

    public BillingOrderAdapter(ItemVisibleListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(IdResources.item_billing_order, parent, false);
        return new OrderViewHolder(v);
    }

    /**
     * Installed only by the state 0 branch of bindOrder. With no Android action string it measures
     * the button and passes the rectangle to the listener; otherwise it opens the action, with its
     * default action as fallback, through ActionRouter.
     */
    private void handleButtonClick(ItemBillingOrder order, OrderViewHolder holder, View v) {
        if (order.actions == null || TextUtils.isEmpty(order.actions.getAndroid().getAction())) {
            Rect rect = new Rect();
            // Fills rect with the part of the button that is currently visible, in global
            // coordinates.
            holder.actionButton.getGlobalVisibleRect(rect);
            if (listener != null) {
                listener.onVisibleRect(rect);
            }

        } else {
            ActionRouter.startTarget(holder.itemView.getContext(), order.actions.getAndroid().getAction(), order.actions.getAndroid().getDefaultAction());
        }
    }

    /**
     * Called by onBindViewHolder for each row; a null element returns before any view is touched.
     */
    public void bindOrder(OrderViewHolder holder, int position) {
        ItemBillingOrder order = (ItemBillingOrder) items.get(position);
        if (order == null) return;

        holder.idText.setText("ID:" + order.id);
        // A new formatter is built per call, with a day/month year and 24-hour time pattern, in
        // Locale.US so digits and separators do not follow the device locale.
        holder.createTimeText.setText(FormatUtils.formatDate(order.createTime, new SimpleDateFormat("dd/MM yyyy HH:mm:ss", Locale.US)));
        // A finish time of zero or less counts as none, and the text falls back to a message
        // chosen by state, with state 3 getting its own wording.
        if (order.finishTime > 0) {
            holder.statusText.setText(FormatUtils.formatDate(order.finishTime, new SimpleDateFormat("dd/MM yyyy HH:mm:ss", Locale.US)));
        } else {
            holder.statusText.setText(order.state == 3 ? holder.itemView.getContext().getString(ResourceIds3.order_no_finish_time_state_3) : holder.itemView.getContext().getString(ResourceIds3.order_no_finish_time));
        }

        holder.amountText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
        // Product type 0 shows a diamond count with a diamond icon at the start; every other type
        // shows the product title and name, and the icon is cleared so a recycled row does not
        // keep it.
        if (order.productType == 0) {
            holder.titleText.setText(holder.itemView.getContext().getString(ResourceIds3.order_diamonds_title));
            holder.amountText.setText(FormatUtils.formatLong(order.diamonds));
            holder.amountText.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.ic_diamond, 0, 0, 0);
        } else {
            holder.titleText.setText(order.productTitle);
            holder.amountText.setText(String.valueOf(order.productName));
            holder.amountText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.priceText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
        holder.priceText.setText(order.priceDesc);

        holder.channelText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
        // A null or empty channel hides the whole channel row instead of showing a blank value.
        if (TextUtils.isEmpty(order.channel)) {
            holder.channelLayout.setVisibility(View.GONE);
        } else {
            holder.channelLayout.setVisibility(View.VISIBLE);
            holder.channelText.setText(order.channel);
        }

        // Background, icons, padding, listener and text are reset before the state branches, so a
        // recycled row never keeps another order's look or click handler; a state outside 0 to 4
        // ends with a blank, inert button on the default background.
        holder.statusBackground.setBackgroundResource(ResourceIds.bg_order_status_default);
        holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.actionButton.setCompoundDrawablePadding(0);
        holder.actionButton.setOnClickListener(null);
        holder.actionButton.setText("");
        // State 0 always gets the icon and a click handler, whether or not an action exists;
        // handleButtonClick decides at click time.
        if (order.state == 0) {
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.order_state_0));
            holder.actionButton.setCompoundDrawablePadding(ScreenMetrics.dpToPx(holder.itemView.getContext(), 3.0F));
            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_order_action, 0, 0, 0);
            holder.actionButton.setOnClickListener((v -> handleButtonClick(order, holder, v)));
        } else if (order.state == 1) {
            // State 1 shows text and its own background but no icon or click handler.
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.order_state_1));
            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.statusBackground.setBackgroundResource(ResourceIds.bg_order_status_1);
        } else if (order.state == 2) {
            // States 2, 3 and 4 get the icon and a click handler only when the order has a
            // non-empty Android action; otherwise the button shows text alone and does nothing on
            // click.
            if (order.actions == null || TextUtils.isEmpty(order.actions.getAndroid().getAction())) {
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.actionButton.setCompoundDrawablePadding(ScreenMetrics.dpToPx(holder.itemView.getContext(), 3.0F));
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_order_action, 0, 0, 0);
                holder.actionButton.setOnClickListener(v -> onStateTwoClick(holder, order, v));
            }

            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.order_state_2));
            holder.statusBackground.setBackgroundResource(ResourceIds.bg_order_status_2);
        } else if (order.state == 3) {
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.order_state_3));
            if (order.actions == null || TextUtils.isEmpty(order.actions.getAndroid().getAction())) {
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.actionButton.setCompoundDrawablePadding(ScreenMetrics.dpToPx(holder.itemView.getContext(), 3.0F));
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_order_action, 0, 0, 0);
                holder.actionButton.setOnClickListener(v -> onStateThreeClick(holder, order, v));
            }
            holder.statusBackground.setBackgroundResource(ResourceIds.bg_order_status_3);
        } else if (order.state == 4) {
            if (order.actions == null || TextUtils.isEmpty(order.actions.getAndroid().getAction())) {
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.actionButton.setCompoundDrawablePadding(ScreenMetrics.dpToPx(holder.itemView.getContext(), 3.0F));
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_order_action, 0, 0, 0);
                holder.actionButton.setOnClickListener(v -> onStateFourClick(holder, order, v));
            }
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.order_state_4));
            // State 4 reuses the state 2 background.
            holder.statusBackground.setBackgroundResource(ResourceIds.bg_order_status_2);
        }
    }

    /**
     * These three handlers do the same thing; each is registered only after bindOrder has seen a
     * non-empty action, so the chained calls are reached only for orders that had one at bind
     * time.
     */
    private static void onStateTwoClick(OrderViewHolder holder, ItemBillingOrder order, View v) {
        ActionRouter.startTarget(holder.itemView.getContext(), order.actions.getAndroid().getAction(), order.actions.getAndroid().getDefaultAction());
    }

    private static void onStateThreeClick(OrderViewHolder holder, ItemBillingOrder order, View v) {
        ActionRouter.startTarget(holder.itemView.getContext(), order.actions.getAndroid().getAction(), order.actions.getAndroid().getDefaultAction());
    }

    private static void onStateFourClick(OrderViewHolder holder, ItemBillingOrder order, View v) {
        ActionRouter.startTarget(holder.itemView.getContext(), order.actions.getAndroid().getAction(), order.actions.getAndroid().getDefaultAction());
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrder((OrderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views so bindOrder avoids a findViewById per bind.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView idText;
        TextView actionButton;
        TextView createTimeText;
        TextView statusText;
        TextView titleText;
        TextView amountText;
        TextView priceText;
        TextView channelText;
        View channelLayout;
        View statusBackground;

        public OrderViewHolder(View itemView) {
            super(itemView);
            idText = itemView.findViewById(ResourceIds2.order_id);
            actionButton = itemView.findViewById(ResourceIds2.order_action);
            createTimeText = itemView.findViewById(ResourceIds2.order_create_time);
            statusText = itemView.findViewById(ResourceIds2.order_finish_time);
            titleText = itemView.findViewById(ResourceIds2.order_title);
            amountText = itemView.findViewById(ResourceIds2.order_amount);
            priceText = itemView.findViewById(ResourceIds2.order_price);
            channelText = itemView.findViewById(ResourceIds2.order_channel);
            channelLayout = itemView.findViewById(ResourceIds2.order_channel_layout);
            statusBackground = itemView.findViewById(ResourceIds2.order_status_bg);
        }
    }


    /**
     * Receives the action button's visible rectangle when a state 0 order has no action to open.
     */
    public interface ItemVisibleListener {
        void onVisibleRect(Rect rect);
    }

    /**
     * With clearBefore true the list is replaced, with false the new items are appended; items
     * must not be null because addAll reads it, and notifyDataSetChanged redraws every row either
     * way.
     */
    public void setItems(List items, boolean clearBefore, String header) {
        this.headerTitle = header;
        if (clearBefore) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
