/*
 * Lists room kick-out records. Each row shows the admin and the removed user by name and id, plus
 * the date and time of the kick. Tapping an underlined name opens that user's page. addKickOuts
 * appends a batch of records while setKickOuts replaces them, and both redraw every row.
 * onBindViewHolder delegates to bindKickOut for each position.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemRoomKickOut;
import com.prilelor.livevoice.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.gift.action.PageLauncher;

public class KickOutAdapter extends RecyclerView.Adapter {

    private List kickOuts = new ArrayList();

    /**
     * Appends without removing duplicates, so adding the same records twice shows them twice.
     */
    public void addKickOuts(List data) {
        kickOuts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public KickOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.item_kick_out, parent, false);
        return new KickOutViewHolder(itemView);
    }

    /**
     * A null or empty adminUid makes the tap do nothing. Each of the two taps passes its own
     * constant string to PageLauncher.
     */
    private static void onAdminClick(final ItemRoomKickOut kickOutItem, View view) {
        if (!TextUtils.isEmpty(kickOutItem.adminUid)) {
            PageLauncher.openUserPage(view.getContext(), kickOutItem.adminUid, "LiveVoice_kick_admin", "");
        }
    }

    private static void onUserClick(final ItemRoomKickOut kickOutItem, View view) {
        if (!TextUtils.isEmpty(kickOutItem.userUid)) {
            PageLauncher.openUserPage(view.getContext(), kickOutItem.userUid, "LiveVoice_kick_user", "");
        }
    }

    /**
     * Unlike the honor adapters, there is no null check here: a null entry throws
     * NullPointerException on the first field read.
     */
    public void bindKickOut(KickOutViewHolder viewHolder, int position) {
        KickOutViewHolder holder = viewHolder;
        final ItemRoomKickOut kickOutItem = (ItemRoomKickOut) kickOuts.get(position);
        holder.adminNameView.setText(kickOutItem.adminName);
        // setFlags replaces the paint's whole flag set with underline alone rather than adding
        // underline to the existing flags.
        holder.adminNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.adminIdView.setText(kickOutItem.adminFunId);
        holder.userNameView.setText(kickOutItem.userName);
        holder.userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.userIdView.setText(kickOutItem.userFunId);
        // Locale.US keeps month abbreviations in English whatever the device language. For the 5th
        // of March this pattern gives 05-Mar, and the next pattern gives a 24-hour time such as
        // 14:07:09.
        holder.timeDateView.setText(FormatUtils.formatDate(kickOutItem.time, new SimpleDateFormat("dd-MMM", Locale.US)));
        holder.timeView.setText(FormatUtils.formatDate(kickOutItem.time, new SimpleDateFormat("HH:mm:ss", Locale.US)));
        // Listeners are set again on every bind, so a recycled row opens the pages for its current
        // record.
        holder.adminNameView.setOnClickListener(view -> KickOutAdapter.onAdminClick(kickOutItem, view));
        holder.userNameView.setOnClickListener(view -> KickOutAdapter.onUserClick(kickOutItem, view));
    }

    /**
     * Replaces all records with a copy of data's elements. Null data throws after the list has
     * been cleared.
     */
    public void setKickOuts(List data) {
        kickOuts.clear();
        kickOuts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return kickOuts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindKickOut((KickOutViewHolder) viewHolder, position);
    }

    static class KickOutViewHolder extends RecyclerView.ViewHolder {
        TextView adminIdView;
        TextView adminNameView;
        TextView timeDateView;
        TextView timeView;
        TextView userIdView;
        TextView userNameView;

        public KickOutViewHolder(View itemView) {
            super(itemView);
            this.adminNameView = (TextView) itemView.findViewById(IdResources.admin_name);
            this.userNameView = (TextView) itemView.findViewById(IdResources.user_name);
            this.timeDateView = (TextView) itemView.findViewById(IdResources.time_date);
            this.adminIdView = (TextView) itemView.findViewById(IdResources.admin_id);
            this.userIdView = (TextView) itemView.findViewById(IdResources.user_id);
            this.timeView = (TextView) itemView.findViewById(IdResources.time);
        }
    }
}
