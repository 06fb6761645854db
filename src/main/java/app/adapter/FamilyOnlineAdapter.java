/*
 * Shows online family members as rows with an avatar and a name; tapping a row enters that
 * member's room under the "live_family_online_member" source tag. setMembers replaces the list,
 * addMembers appends to it, and both then redraw every row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.livevoice.model.bean.ItemFamilyOnline;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class FamilyOnlineAdapter extends RecyclerView.Adapter {
    /**
     * A raw list whose items are cast to ItemFamilyOnline on bind, so callers must add only that
     * type.
     */
    private ArrayList members = new ArrayList();

    /**
     * A new click listener is set on every bind, so a reused row always opens the room of the
     * member it currently shows.
     */
    public void bindMember(MemberViewHolder memberViewHolder, int position) {
        final ItemFamilyOnline itemFamilyOnline = (ItemFamilyOnline) this.members.get(position);
        memberViewHolder.nameView.setText(itemFamilyOnline.username);
        ImageLoader.loadKeyedUrl(memberViewHolder.itemView.getContext(), itemFamilyOnline.avatar, memberViewHolder.avatarView);
        memberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onMemberClick(memberViewHolder, itemFamilyOnline, view);
            }
        });
    }

    /**
     * Starts the room entry with the row's own context and the member's roomId.
     */
    private static void onMemberClick(MemberViewHolder memberViewHolder, ItemFamilyOnline itemFamilyOnline, View view) {
        RoomCommandHelper.enterRoomNoOpen(memberViewHolder.itemView.getContext(), itemFamilyOnline.roomId, "live_family_online_member");
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MemberViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(IdResources.item_family_online, viewGroup, false));
    }

    public void setMembers(List list) {
        this.members.clear();
        this.members.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMember((MemberViewHolder) viewHolder, i);
    }

    /**
     * Appends a page of members but redraws every row, not just the added range.
     */
    public void addMembers(List list) {
        this.members.addAll(list);
        notifyDataSetChanged();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView animationView;
        private CircleImageView avatarView;
        private TextView nameView;

        /**
         * Looks up the avatar, name and animation views once per inflated row.
         */
        public MemberViewHolder(View view) {
            super(view);
            this.avatarView = (CircleImageView) view.findViewById(ResourceIds2.iv_avatar);
            this.nameView = (TextView) view.findViewById(ResourceIds2.tv_name);
            this.animationView = (LottieAnimationView) view.findViewById(ResourceIds2.lottie_animation);
        }
    }
}
