/*
 * Shows a list of received gifts in a RecyclerView, one row per gift with its name, an
 * "x"-prefixed count and an icon. Callers replace the whole list through setDatas, which refreshes
 * every row. Tapping a row calls showGiftDialog, which builds a new dialog showing the gift's
 * name, price and image; the dialog's close button dismisses it.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemGiftReceived;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class GiftReceivedAdapter extends RecyclerView.Adapter {

    /**
     * Holds ItemGiftReceived elements in an untyped list. Only setDatas fills it, by copying the
     * caller's elements in, so later changes to the caller's list do not reach the adapter.
     */
    private ArrayList gifts = new ArrayList<>();

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup vg, int vt) {
        // The parent supplies layout params but the row is not attached (false), because
        // RecyclerView attaches rows itself.
        View root = LayoutInflater.from(vg.getContext())
                .inflate(IdResources.item_gift_received, vg, false);
        return new GiftViewHolder(root);
    }

    private void onItemClicked(final GiftViewHolder holder, ItemGiftReceived giftReceived, View v){
        showGiftDialog(holder.itemView.getContext(),giftReceived);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGift((GiftViewHolder) holder, position);
    }

    public void bindGift(final GiftViewHolder holder, int i) {

        // An empty list skips binding and leaves the recycled row's old content in place.
        if(gifts != null && gifts.size() > 0){
            final ItemGiftReceived giftReceived = (ItemGiftReceived) gifts.get(i);
            holder.giftName.setText(giftReceived.name);
            // The count is prefixed with "x", so a count of 3 shows as "x3".
            holder.giftCount.setText("x"+giftReceived.count);
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), giftReceived.url, holder.giftIcon);
            // Holders are recycled, so the listener is replaced on every bind; it captures the
            // item bound now.
            holder.itemView.setOnClickListener(v->onItemClicked(holder, giftReceived, v));
        }
    }

    private void showGiftDialog(Context context, ItemGiftReceived giftReceived) {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with a null root because the dialog supplies its own window
        // container.
        View view = inflater.inflate(IdResources.dialog_gift_received, null);

        TextView textView = (TextView) view.findViewById(ResourceIds2.tv_gift_info);
        textView.setText(giftReceived.name + " " + giftReceived.price);
        ImageView imageView = (ImageView) view.findViewById(ResourceIds2.iv_dialog_gift);
        ImageLoader.loadKeyedUrl(context, giftReceived.url, imageView);

        // Android requires this to come before setContentView and throws if content is already
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is fixed at 218 dp, converted to pixels by ScreenMetrics for this context.
        params.width = ScreenMetrics.dpToPx(context, 218.0F);
        dialog.getWindow().setAttributes(params);

        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.bg_gift_dialog);
        dialog.show();
        // The close button's listener only dismisses this dialog instance.
        view.findViewById(ResourceIds2.btn_dialog_close).setOnClickListener(v->dismissDialog(dialog,v));
    }

    private static void dismissDialog(Dialog dialog,View v){
        dialog.dismiss();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        ImageView giftIcon;
        TextView giftName;
        TextView giftCount;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftIcon = (ImageView) itemView.findViewById(ResourceIds2.iv_icon);
            giftName = (TextView) itemView.findViewById(ResourceIds2.tv_gift_name);
            giftCount = (TextView) itemView.findViewById(ResourceIds2.tv_gift_info);
        }
    }

    /**
     * Clears the list, copies the new elements in, then redraws everything. A null argument makes
     * ArrayList.addAll throw.
     */
    public void setDatas(List newDatas){
        gifts.clear();
        gifts.addAll(newDatas);
        notifyDataSetChanged();
    }
}
