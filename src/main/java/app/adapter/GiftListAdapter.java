/*
 * Shows received gifts as a grid of square icons, each with its name and count, and opens a detail
 * dialog with the price when a gift is tapped. setGifts converts each ItemGiftReceived into an
 * ItemHonorGift. Lists of up to 30 go straight into the shown list. Longer lists are kept whole in
 * allGifts and fed into gifts 20 at a time by loadNextPage, which the caller invokes to reveal
 * more. page counts the slices already appended, and setGifts resets it to zero.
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

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.ItemGiftReceived;
import com.prilelor.livevoice.model.bean.ItemHonorGift;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class GiftListAdapter extends RecyclerView.Adapter {
    private ArrayList<ItemHonorGift> gifts = new ArrayList<>();
    private ArrayList<ItemHonorGift> allGifts = new ArrayList<>();

    public void setGifts(List<ItemGiftReceived> list) {
        this.gifts.clear();
        this.page = 0;
        // Lists longer than 30 are shown page by page
        if (list.size() > 30) {
            // allGifts is cleared in both branches, so a short list that follows a long one leaves
            // loadNextPage nothing to add.
            allGifts.clear();
            for (ItemGiftReceived gift : list) {
                allGifts.add(toHonorGift(gift));
            }
            // The first slice is added here, so 45 gifts first show as 20. loadNextPage notifies
            // once, and setGifts then notifies again.
            loadNextPage();
        } else {
            allGifts.clear();
            for (ItemGiftReceived gift : list) {
                gifts.add(toHonorGift(gift));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only name, url, count, desc and price are carried over.
     */
    private ItemHonorGift toHonorGift(ItemGiftReceived giftReceived) {
        ItemHonorGift gift = new ItemHonorGift();
        gift.name = giftReceived.name;
        gift.url = giftReceived.url;
        gift.count = giftReceived.count;
        gift.desc = giftReceived.desc;
        gift.price = giftReceived.price;
        return gift;
    }

    private int page = 0;

    public void loadNextPage() {
        if (CollectionUtils.isEmpty(allGifts)) {
            return;
        }
        // With 45 gifts, page 0 takes 0 to 20, page 1 takes 20 to 40, and page 2 takes 40 to 45
        // after clamping. On page 3, from is 60 and to clamps to 45, so the loop adds nothing
        // while page still increments.
        int from = (page) * 20;
        int to = (page + 1) * 20;
        if (to > allGifts.size()) {
            to = allGifts.size();
        }
        page++;
        for (int i = from; i < to; i++) {
            gifts.add(allGifts.get(i));
        }
        notifyDataSetChanged();
    }

    public void bindGift(GiftViewHolder holder, int position) {
        ItemHonorGift item = gifts.get(position);
        if (item != null) {
            ViewGroup.LayoutParams lp = holder.giftIcon.getLayoutParams();
            // Each icon side is a quarter of the screen width minus 72dp; with a width of 1080 and
            // 72dp at 216 px, that gives 216. The size is written into the existing LayoutParams
            // without calling setLayoutParams.
            int width = (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 72.0F)) / 4;
            lp.width = lp.height = width;
            holder.giftNameText.setText(item.name);
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), item.url, holder.giftIcon);
            // A count of 3 shows as "x3".
            holder.giftCountText.setText("x" + item.count);
            holder.itemView.setOnClickListener(v -> onGiftClick(holder, item, v));
        }
    }

    private void onGiftClick(GiftViewHolder holder, ItemHonorGift item, View v) {
        showGiftDialog(holder.itemView.getContext(), item);
    }

    private void showGiftDialog(Context context, ItemHonorGift item) {
        final Dialog dlg = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the dialog takes the view as its content below.
        View view = inflater.inflate(IdResources.dialog_gift_detail, null);
        TextView priceText = view.findViewById(ResourceIds2.number);
        TextView nameText = view.findViewById(ResourceIds2.name);
        priceText.setText(item.price + "");
        nameText.setText(item.name);
        ImageView imageView = view.findViewById(ResourceIds2.gift_image);
        ImageLoader.loadKeyedUrl(context, item.url, imageView);

        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog spans the screen width minus 60dp, set through the window's attributes after
        // the content view is in place.
        params.width = ScreenMetrics.getCachedWidth(context) - ScreenMetrics.dpToPx(context, 60.0F);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(ResourceIds.bg_dialog);
        dlg.show();

        // The close button is wired after show, and dismisses only this dialog instance.
        view.findViewById(ResourceIds2.close).setOnClickListener(view1 -> dismissDialog(dlg, view1));
    }

    private static void dismissDialog(Dialog dlg, View view1) {
        dlg.dismiss();
    }

    @Override
    public GiftListAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_gift, parent, false);
        return new GiftListAdapter.GiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGift((GiftListAdapter.GiftViewHolder) holder, position);
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView giftIcon;
        public TextView giftNameText;
        public TextView giftCountText;

        public GiftViewHolder(View view) {
            super(view);
            giftIcon = view.findViewById(ResourceIds2.image);
            giftNameText = view.findViewById(ResourceIds2.title);
            giftCountText = view.findViewById(ResourceIds2.number);
        }
    }
}
