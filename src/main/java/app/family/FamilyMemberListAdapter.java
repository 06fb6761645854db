/*
 * Renders a family member list whose per-row controls depend on both the member's role and the
 * viewer's `memberMode`. `setMembersAndMode` sets the mode and members together, and
 * `bindMemberView` then styles the name by SVIP colour type and decides whether the row opens a
 * management dialog. Tapping such a row builds a `FamilyMemberView` inside a `DialogHelper`
 * dialog. A `MemberActionHandler` bound to that member receives the dialog's results: it toggles
 * the member's role or removes the member from this adapter's list, then refreshes the whole list.
 */
package app.family;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.view.common.FamilyRoleItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.family2.FamilyMemberView;

import app.gift.action.PageLauncher;

public class FamilyMemberListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of `ItemFamilyMember` entries. `MemberActionHandler` removes from it directly when
     * a member is deleted.
     */
    private ArrayList members = new ArrayList();
    private int memberMode;

    static class MemberListViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private NenoRobotoRegularTextView nameView;
        private LevelItemView levelView;
        private TextView actionView;
        private FamilyRoleItemView roleView;
        private ImageView svipTagView;
        private TextView lastActiveView;
        private View onlineView;

        public MemberListViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ResourceIds2.avatarId);
            nameView = itemView.findViewById(ResourceIds2.nameId);
            levelView = itemView.findViewById(ResourceIds2.levelId);
            actionView = itemView.findViewById(ResourceIds2.actionId);
            roleView = itemView.findViewById(ResourceIds2.roleId);
            svipTagView = itemView.findViewById(ResourceIds2.svipTagId);
            lastActiveView = itemView.findViewById(ResourceIds2.lastActiveId);
            onlineView = itemView.findViewById(ResourceIds2.onlineId);
        }

    }

    /**
     * Appends without changing `memberMode`, so new rows use whichever mode was set last.
     */
    public void addMembers(List members) {
        this.members.addAll(members);
        this.notifyDataSetChanged();
    }

    public void bindMemberView(MemberListViewHolder viewHolder, int position) {
        ItemFamilyMember member = (ItemFamilyMember) members.get(position);
        viewHolder.nameView.setText(member.name);
        // The name width is capped at 105/360 of the screen width, with integer division applied
        // before the 0.5 is added. For example, a 1080px-wide screen gives 1080*105/360 = 315, and
        // 315.5 casts to a 315px cap.
        DisplayMetrics dm = viewHolder.itemView.getContext().getResources().getDisplayMetrics();
        viewHolder.nameView.setMaxWidth((int) ((dm.widthPixels * 105 / 360) + 0.5f));

        boolean isNormalAdmin;
        boolean isAdmin;
        boolean isOwner;
        boolean isSelf;

        // Colour type 2 enables the drawable name style; type 1 draws gold text; any other type,
        // or no SVIP data at all, resets to normal text. Resetting is needed because a recycled
        // view may still hold a previous member's style.
        if (member.apiSvip != null) {
            if (member.apiSvip.colorNameType == 2) {
                viewHolder.nameView.setNeedDrawable(true);
            } else {
                viewHolder.nameView.setNeedDrawable(false);
                if (member.apiSvip.colorNameType == 1) {
                    viewHolder.nameView.setDrawGoldText();
                } else {
                    viewHolder.nameView.setNormalText();
                }
            }
        } else {
            viewHolder.nameView.setNormalText();
        }

        ImageLoader.loadKeyedUrl(viewHolder.itemView.getContext(), member.avatar, viewHolder.avatarView);

        // The listener captures the member bound now, so recycled rows never open a stale profile.
        viewHolder.avatarView.setOnClickListener(view -> openUserProfile(viewHolder, member, view));

        // With these flags, the action entry stays hidden for role-1 members, for the viewer's own
        // row, and whenever the mode is neither 1 nor 3. In mode 3 it is also hidden for role-3
        // members. For example, mode 1 with a role-3 member shows the action, while mode 3 with
        // the same member hides it.
        isNormalAdmin = member.role == 1;
        isAdmin = memberMode == 1;
        isOwner = memberMode == 3;
        isSelf = member.uid != null && member.uid.equals(GeneralPreference.getUserId());

        // The action entry is offered only for other members the current mode may manage
        if (isNormalAdmin || isSelf || !(isAdmin || isOwner) || (member.role == 3 && isOwner)) {
            // The click listener is cleared too, not just the action hidden, so a recycled row
            // cannot keep a listener from a previously manageable member.
            viewHolder.actionView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            viewHolder.actionView.setVisibility(View.VISIBLE);
            // A click opens the management dialog for this member under the current `memberMode`.
            viewHolder.itemView.setOnClickListener(view -> onItemClicked(member, view));
        }

        if (TextUtils.isEmpty(member.svipTagUrl)) {
            viewHolder.svipTagView.setVisibility(View.GONE);
        } else {
            viewHolder.svipTagView.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(viewHolder.itemView.getContext(), member.svipTagUrl, viewHolder.svipTagView);
        }

        viewHolder.lastActiveView.setText(member.lastActiveTime);

        if (member.online) {
            viewHolder.onlineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.onlineView.setVisibility(View.GONE);
        }

        ImageLoader.loadKeyedUrl(viewHolder.itemView.getContext(), member.svipTagUrl, viewHolder.svipTagView);
        viewHolder.levelView.setVisibility(View.VISIBLE);
        viewHolder.levelView.setLevel(member.wealthLevel);

        // Roles below 4 have a badge. Role 4, which is what `onAdminToggled` sets when leaving
        // role 3, hides the badge entirely.
        if (member.role < 4) {
            viewHolder.roleView.setRole(member.role);
            viewHolder.roleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.roleView.setVisibility(View.GONE);
        }

    }

    @Override
    public MemberListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(IdResources.memberListItem, parent, false);
        return new MemberListViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberView((MemberListViewHolder)holder, position);
    }


    private static void openUserProfile(MemberListViewHolder viewHolder, ItemFamilyMember member, View view) {
        PageLauncher.openUserPage(viewHolder.itemView.getContext(), member.uid, "family_member", member.avatar);
    }

    /**
     * Each click creates a new handler tied to this adapter and the clicked member, so dialog
     * results apply to that member object.
     */
    private void onItemClicked(ItemFamilyMember member, View view) {
        showMemberDialog(view, member, memberMode, new MemberActionHandler(this, member));
    }

    /**
     * A fresh `DialogHelper` is passed into the view as well as used to show it, so the view
     * shares the dialog it is displayed in.
     */
    private void showMemberDialog(View view, ItemFamilyMember member, int memberMode, FamilyMemberView.MemberActionCallback memberActionCallback) {
        DialogHelper dialogHelper = new DialogHelper();
        FamilyMemberView familyMemberView = new FamilyMemberView(view.getContext(), member, dialogHelper, memberActionCallback, memberMode);
        dialogHelper.showSimpleDialog(view.getContext(), familyMemberView, true);
    }

    /**
     * The mode is stored before the list is refreshed, so every rebound row already evaluates its
     * action visibility against the new mode.
     */
    public void setMembersAndMode(List<ItemFamilyMember> members, int memberMode) {
        this.memberMode = memberMode;
        this.members.clear();
        this.members.addAll(members);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the adapter and member explicitly, and mutates both directly rather than going through
     * the public setters.
     */
    class MemberActionHandler implements FamilyMemberView.MemberActionCallback {

        final FamilyMemberListAdapter adapter;
        final ItemFamilyMember member;

        public MemberActionHandler(FamilyMemberListAdapter adapter, ItemFamilyMember member) {
            this.adapter = adapter;
            this.member = member;
        }

        @Override
        public void onAdminToggled() {
            // Flips between roles 3 and 4; any other role, such as 1 or 2, becomes 3. The list is
            // then redrawn so both the role badge and the action visibility are recomputed.
            if (member.role == 3) {
                member.role = 4;
            } else {
                member.role = 3;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMemberRemoved() {
            // Removes by object identity or equality from the backing list; if the member is
            // already absent, nothing is removed but the list still redraws.
            adapter.members.remove(member);
            adapter.notifyDataSetChanged();
        }
    }
}
