/*
 * Shows ItemWalletHistory entries in a RecyclerView. Each row has a description, a signed
 * whole-number amount coloured by its sign, and a date and time from creatTime. appendHistories
 * adds entries to the end and replaceHistories swaps out the whole list; both refresh every row
 * through notifyDataSetChanged. onBindViewHolder casts the holder and hands off to bindItem, so
 * every holder must come from onCreateViewHolder here.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemWalletHistory;
import com.prilelor.livevoice.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class WalletHistoryAdapter extends RecyclerView.Adapter {
    private List histories = new ArrayList();

    static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView descText;
        TextView dateText;
        TextView timeText;

        public WalletHistoryViewHolder(View view) {
            super(view);
            this.amountText = (TextView) view.findViewById(ResourceIds2.tv_amount);
            this.descText = (TextView) view.findViewById(ResourceIds2.tv_desc);
            this.dateText = (TextView) view.findViewById(ResourceIds2.tv_date);
            this.timeText = (TextView) view.findViewById(ResourceIds2.tv_time);
        }
    }

    public void appendHistories(List list) {
        this.histories.addAll(list);
        notifyDataSetChanged();
    }

    public void bindItem(WalletHistoryViewHolder walletHistoryViewHolder, int i) {
        ItemWalletHistory itemWalletHistory = (ItemWalletHistory) this.histories.get(i);
        walletHistoryViewHolder.descText.setText(itemWalletHistory.desc);
        // The sign is decided by a "-" anywhere in count, and everything from the first "." on is
        // cut off. For example, "-12.50" becomes "-12", parses to -12, becomes 12 after Math.abs,
        // and shows as "-" plus the formatted 12 in red. "300" shows as "+" plus the formatted 300
        // in #333333. A null count, or text that is not a long after cutting, throws.
        if (itemWalletHistory.count.contains("-")) {
            walletHistoryViewHolder.amountText.setTextColor(Color.parseColor("#F94040"));

            String str = itemWalletHistory.count;
            if (itemWalletHistory.count.contains(".")) {
                str = itemWalletHistory.count.substring(0, itemWalletHistory.count.indexOf("."));
            }
            // Math.abs is needed because str still carries its own minus sign, which would
            // otherwise be doubled by the "-" prefix.
            walletHistoryViewHolder.amountText.setText("-" + FormatUtils.formatLong(Math.abs(Long.parseLong(str))));
        } else {
            walletHistoryViewHolder.amountText.setTextColor(Color.parseColor("#333333"));
            String str2 = itemWalletHistory.count;
            if (itemWalletHistory.count.contains(".")) {
                str2 = itemWalletHistory.count.substring(0, itemWalletHistory.count.indexOf("."));
            }
            walletHistoryViewHolder.amountText.setText("+" + FormatUtils.formatLong(Long.parseLong(str2)));
        }
        // Locale.US fixes the digits and separators; the date reads day/month year and the time
        // uses a 24-hour clock. New formatters are created on every bind.
        walletHistoryViewHolder.dateText.setText(FormatUtils.formatDate(itemWalletHistory.creatTime, new SimpleDateFormat("dd/MM yyyy", Locale.US)));
        walletHistoryViewHolder.timeText.setText(FormatUtils.formatDate(itemWalletHistory.creatTime, new SimpleDateFormat("HH:mm:ss", Locale.US)));
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing viewGroup with attachToRoot false gives the row layout params without attaching
        // it, which RecyclerView does itself.
        return new WalletHistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                IdResources.item_wallet_history, viewGroup, false));
    }

    public void replaceHistories(List list) {
        this.histories.clear();
        this.histories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.histories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((WalletHistoryViewHolder) holder, i);
    }
}
