/*
 * Lists family members, each row showing a formatted name, an online marker, a time string and an
 * avatar that opens that member's profile. `addMembers` appends to the member list and
 * `replaceMembers` swaps it out wholesale; both then redraw the whole list. There is one row
 * layout, so every holder is a `FamilyMemberViewHolder` and `onBindViewHolder` casts to it before
 * delegating to `bindMember`.
 */
package app.family;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.gift.action.PageLauncher;

public class FamilyMemberAdapter2 extends RecyclerView.Adapter {

    private int mode;
    /**
     * An untyped list. Its entries are cast to `ItemFamilyMember` at bind time, so anything else
     * added here fails when its row is bound.
     */
    private ArrayList members = new ArrayList();
    private int normalType = 1;
    private int secondaryType = 2;


    static class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nameView;
        private View onlineView;
        private TextView timeView;

        public FamilyMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ResourceIds2.avatarId);
            nameView = itemView.findViewById(ResourceIds2.nameId);
            onlineView = itemView.findViewById(ResourceIds2.onlineId);
            timeView = itemView.findViewById(ResourceIds2.timeId);
        }

    }

    /**
     * The mode is stored for the adapter's lifetime and is not read by the binding code shown.
     */
    public FamilyMemberAdapter2(int mode) {
        this.mode = mode;
    }

    /**
     * Opens the member's user page, tagging the launch with "family_member" and passing the avatar
     * along with the uid.
     */
    private static void openUserProfile(FamilyMemberViewHolder familyMemberViewHolder, ItemFamilyMember member, View view) {
        PageLauncher.openUserPage(familyMemberViewHolder.itemView.getContext(), member.uid, "family_member", member.avatar);
    }

    public void addMembers(List members) {
        this.members.addAll(members);
        this.notifyDataSetChanged();
    }

    /**
     * Every view is set on each bind because holders are recycled. Skipping a branch would leave
     * the previous member's online marker or listener in place.
     */
    public void bindMember(FamilyMemberViewHolder familyMemberViewHolder, int pos) {
        ItemFamilyMember member = (ItemFamilyMember) members.get(pos);
        // The name text comes from the member's `log` field, passed through the shared custom text
        // formatter.
        TextViewUtils.setCustomText(familyMemberViewHolder.nameView, member.log);

        if (member.online) {
            familyMemberViewHolder.onlineView.setVisibility(View.VISIBLE);
        } else {
            familyMemberViewHolder.onlineView.setVisibility(View.GONE);
        }

        ImageLoader.loadKeyedUrl(familyMemberViewHolder.itemView.getContext(), member.avatar, familyMemberViewHolder.avatarView);
        // The lambda captures this member, and each rebind replaces the listener, so a recycled
        // avatar always opens the member now shown.
        familyMemberViewHolder.avatarView.setOnClickListener(view -> openUserProfile(familyMemberViewHolder, member, view));
        familyMemberViewHolder.timeView.setText(member.time);
    }

    /**
     * Clears the list first, so the result holds exactly `mems`. This is the way to reload,
     * whereas `addMembers` accumulates.
     */
    public void replaceMembers(List mems) {
        this.members.clear();
        this.members.addAll(mems);
        this.notifyDataSetChanged();
    }

    @Override
    public FamilyMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(IdResources.familyMemberItem, parent, false);
        return new FamilyMemberViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((FamilyMemberViewHolder) holder, position);
    }
}
