/*
 * Shows a room's gift log as a paged RecyclerView list with a load-more footer, covering gifts
 * received or sent depending on the request type. The constructor requests page 0 right away, and
 * each page that comes back is handed to appendPage, which also records the page number and
 * whether more pages exist. onLoadMore asks for the next page only while hasMore is true. A null
 * as the last list entry is drawn as the footer row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtGetRoomGiftLogRequest;
import com.prilelor.livevoice.net.message.NtGiftLog;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 * 房间礼物记录列表
 */
public class GiftLogAdapter extends RecyclerView.Adapter implements LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Holds NtGiftLog entries, possibly followed by a trailing null that stands for the footer.
     */
    private List items = new ArrayList();
    private int page = 0;
    private boolean hasMore;
    private LayoutInflater inflater;
    NtGetRoomGiftLogRequest.Type type;

    public GiftLogAdapter(NtGetRoomGiftLogRequest.Type type) {
        this.type = type;
        RoomCommandHelper.getRoomGiftLog(type, 0);
    }

    public void appendPage(List items, int page, boolean hasMore) {
        // The last entry is dropped before the new page is added. Since getItemViewType treats
        // only a null in the last slot as the footer, a page must bring its own trailing null to
        // keep a footer shown.
        if (this.items.size() > 0) {
            this.items.remove(this.items.size() - 1);
        }
        this.items.addAll(items);
        notifyDataSetChanged();
        // page and hasMore are stored for onLoadMore; for example, appendPage(list, 2, true) makes
        // the next load request page 3.
        this.page = page;
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the footer, needs both a null entry and that entry being the last one; a null
        // anywhere else still gets type 0.
        if (items.size() > 0 && items.get(position) == null && position + 1 == items.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through with no binding, and the size check guards positions past
        // the current list.
        if (holder instanceof GiftLogViewHolder) {
            if (items == null || items.size() <= position) {
                return;
            }
            GiftLogViewHolder itemHolder = (GiftLogViewHolder) holder;
            NtGiftLog item = (NtGiftLog) items.get(position);
            NtUser self = item.getUser();
            // INCOME switches three things together: the label prefix, the amount (plus
            // compact-formatted beans, or minus raw diamonds) and the currency icon.
            boolean income = type == NtGetRoomGiftLogRequest.Type.INCOME;
            ImageLoader.loadRoundedUrlWithContext(holder.itemView.getContext(), self.getAvatar(), ResourceIds.defaultAvatar, itemHolder.avatarView);
            itemHolder.nameView.setText((income ? holder.itemView.getContext().getString(ResourceIds3.giftReceivedFrom) : holder.itemView.getContext().getString(ResourceIds3.giftSentTo)) + " " + self.getName());
            itemHolder.timeView.setText(item.getTime());
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), item.getGift().getIcon(), itemHolder.giftIconView);
            itemHolder.countView.setText(" x" + item.getGift().getCount());
            itemHolder.beansView.setText(type == NtGetRoomGiftLogRequest.Type.INCOME ? " +" + FormatUtils.formatCompactLong(item.getFunnyBeans()) : "  -" + item.getDiamonds());
            itemHolder.arrowView.setImageResource(type == NtGetRoomGiftLogRequest.Type.INCOME ? ResourceIds.iconBeans : ResourceIds.iconDiamonds);
        }
    }

    /**
     * The inflater is created from the first context seen and reused for all later rows.
     */
    private LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 inflates a gift row; every other type inflates the load-more footer.
        if (viewType == 0) {
            View loadingView = getInflater(parent.getContext()).inflate(ResourceIds2.itemGiftLog, null);
            holder = new GiftLogViewHolder(loadingView);
        } else {
            View loadingView = getInflater(parent.getContext()).inflate(ResourceIds2.itemLoadMore, null);
            holder = new FooterViewHolder(loadingView);
        }
        return holder;
    }

    @Override
    public void onLoadMore() {
        // With no more pages nothing is requested; otherwise the request is for the page after the
        // last one appended.
        if (!hasMore) {
            return;
        }
        RoomCommandHelper.getRoomGiftLog(type, page + 1);
    }

    public class GiftLogViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private ImageView giftIconView;
        private TextView countView;
        private TextView beansView;
        private ImageView arrowView;

        public GiftLogViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(IdResources.avatar);
            nameView = itemView.findViewById(IdResources.name);
            timeView = itemView.findViewById(IdResources.time);
            giftIconView = itemView.findViewById(IdResources.giftIcon);
            countView = itemView.findViewById(IdResources.giftCount);
            arrowView = itemView.findViewById(IdResources.currencyIcon);
            beansView = itemView.findViewById(IdResources.currencyAmount);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
