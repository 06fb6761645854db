/*
 * Feeds a RecyclerView with the members of the current voice room, one row per NtVoiceRoomUser,
 * plus a load-more footer row when the list ends with a null entry. Pages arrive through
 * appendUsers, which drops the trailing entry, skips users whose uid is already held and stores
 * the page number and hasMore flag that onLoadMore later reads to request the next page through
 * RoomCommandHelper. onBindViewHolder fills each row from the user's profile. Only while
 * VoiceRoomState holds a room does it also set the role label, chat, admin and report buttons,
 * tags and name width. Row buttons send admin toggles, reports and user menus, while
 * updateAdminFlag and removeUser patch the list in place afterwards.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.net.message.NtFamilyInfo;
import com.prilelor.livevoice.net.message.NtFamilyTag;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.badge.HonorBadgeAdapter;

import listener.ItemClickListener;

/**
 * Adapter for the online users list.
 */
public class OnlineUserAdapter extends RecyclerView.Adapter implements LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * View holder for normal user item.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        /**
         * Child views are looked up once per inflated row in the constructor and reused on every
         * rebind. onBindViewHolder therefore sets each view's visibility explicitly, or a recycled
         * row would keep the previous user's state.
         */
        private final ImageView avatar;
        private final NenoRobotoRegularTextView nameText;
        private final TextView roleText;
        private final LevelItemView levelView;
        private final ImageView adminIcon;
        private final ImageView chatButton;
        private final View reportButton;

        private final ImageView vipMedalView;
        private final RecyclerView badgeList;

        private final TextView tagView;
        private final View familyContainer;
        private final FamilyTagItemView familyTagView;
        private final ImageView sellerTagIcon;
        private final ImageView svipLevelIcon;
        private final ImageView anniversaryIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ResourceIds2.avatar);
            nameText = itemView.findViewById(ResourceIds2.nick);
            roleText = itemView.findViewById(ResourceIds2.roleType);
            levelView = itemView.findViewById(ResourceIds2.userLevel);
            adminIcon = itemView.findViewById(ResourceIds2.admin_icon);
            chatButton = itemView.findViewById(ResourceIds2.chat);
            reportButton = itemView.findViewById(ResourceIds2.report);
            vipMedalView = itemView.findViewById(ResourceIds2.vipMedal);
            badgeList = itemView.findViewById(ResourceIds2.bagdeListView);
            tagView = itemView.findViewById(ResourceIds2.tagIcon);
            familyContainer = itemView.findViewById(ResourceIds2.family_container);
            familyTagView = itemView.findViewById(ResourceIds2.family_tag_view);
            sellerTagIcon = itemView.findViewById(ResourceIds2.sellerTagIcon);
            svipLevelIcon = itemView.findViewById(ResourceIds2.iv_svip_level);
            anniversaryIcon = itemView.findViewById(ResourceIds2.anniversaryIcon);
        }

        /**
         * Accessors read by onBindViewHolder; the fields themselves stay private and final.
         */
        LevelItemView getLevelView() {
            return levelView;
        }

        ImageView getAnniversaryIcon() {
            return anniversaryIcon;
        }

        RecyclerView getBadgeList() {
            return badgeList;
        }

        ImageView getAdminIcon() {
            return adminIcon;
        }

        FamilyTagItemView getFamilyTagView() {
            return familyTagView;
        }

        View getFamilyContainer() {
            return familyContainer;
        }

        ImageView getAvatar() {
            return avatar;
        }

        ImageView getChatButton() {
            return chatButton;
        }

        TextView getRoleText() {
            return roleText;
        }

        TextView getTagView() {
            return tagView;
        }

        ImageView getVipMedalView() {
            return vipMedalView;
        }

        ImageView getSellerTagIcon() {
            return sellerTagIcon;
        }

        View getReportButton() {
            return reportButton;
        }

        ImageView getSvipLevelIcon() {
            return svipLevelIcon;
        }

        NenoRobotoRegularTextView getNameText() {
            return nameText;
        }
    }

    /**
     * Simple view holder for load more footer.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no child views; onBindViewHolder returns early for it because it is not a
         * UserViewHolder.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * May be null; onUserItemClicked checks it before calling.
     */
    private final ItemClickListener listener;
    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused for every
     * later row.
     */
    private LayoutInflater inflater;

    public OnlineUserAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    // ----- Data fields -----
    private int page = 0;
    /**
     * Starts false, so onLoadMore sends nothing until appendUsers has recorded a page that reports
     * more.
     */
    private boolean hasMore = false;
    /**
     * Raw list of NtVoiceRoomUser entries in which null is allowed; a null in the last slot is
     * rendered as the load-more footer by getItemViewType.
     */
    private List users = new ArrayList<NtVoiceRoomUser>();

    /**
     * Append a list of users to the adapter.
     */
    public synchronized void appendUsers(List newMembers, int newPage, boolean more) {
        // Remove loading item
        if (users.size() > 0) {
            // Whatever sits in the last slot is removed, not only a null footer; an empty list
            // skips this step.
            users.remove(users.size() - 1);
        }

        // Filter duplicates
        List value = new ArrayList<NtVoiceRoomUser>();
        // Each incoming user is compared by uid against the entries already held, not against
        // others in the same batch, so cost grows with held times incoming entries. Nulls on
        // either side never match, so a null in newMembers is always appended and can become the
        // new footer. Example: held uids A,B and incoming A,C,null add C and null.
        for (NtVoiceRoomUser newItem : (List<NtVoiceRoomUser>) newMembers) {
            boolean hasItem = false;
            for (NtVoiceRoomUser itemLook : (List<NtVoiceRoomUser>) users) {
                if (itemLook != null && newItem != null
                        && itemLook.getUser().getUid().equals(newItem.getUser().getUid())) {
                    hasItem = true;
                    break;
                }
            }
            if (!hasItem) {
                value.add(newItem);
            }
        }

        // Append new items
        this.users.addAll(value);
        // A full refresh is issued because the list may have lost its last entry and gained
        // several. The page and hasMore values stored next are what onLoadMore reads to pick its
        // request.
        notifyDataSetChanged();

        this.page = newPage;
        this.hasMore = more;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        RecyclerView.ViewHolder holder;
        // View type 0 is a user row; any other value, in practice 1 from getItemViewType, builds
        // the footer holder.
        if (viewType == 0) {
            View itemView = inflater.inflate(IdResources.item_online_user, null);
            holder = new UserViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(IdResources.item_load_more, null);
            holder = new LoadMoreViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count includes the null footer entry when present.
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (CollectionUtils.isEmpty(users)) {
            return;
        }
        // Footer holders and null entries end binding here, so they get no data or listeners.
        if (!(holder instanceof UserViewHolder)) {
            return;
        }
        final UserViewHolder userHolder = (UserViewHolder) holder;
        final NtVoiceRoomUser member = (NtVoiceRoomUser) users.get(position);
        if (member == null) {
            return;
        }
        final Context context = userHolder.itemView.getContext();

        // Load tag url if present
        if (!TextUtils.isEmpty(member.getUser().getLimits().getTagUrl())) {
            final String tagUrl = member.getUser().getLimits().getTagUrl();
            // The url is stored on the view under the tagIcon key before the asynchronous load
            // starts. The callback compares against it, so an image that arrives after this holder
            // was rebound to another user, or to one without a tag, is dropped instead of shown.
            userHolder.getTagView().setTag(ResourceIds2.tagIcon, tagUrl);
            ImageLoader.loadKeyedUrlCallback(context, tagUrl, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition transition) {
                    if (!tagUrl.equals(userHolder.getTagView().getTag(ResourceIds2.tagIcon))) {
                        return;
                    }
                    float heightDp = 14.0F;
                    int height = ScreenMetrics.dpToPx(context, heightDp);
                    // Width keeps the drawable's aspect ratio at a fixed 14dp height, and
                    // multiplying before dividing keeps integer precision. Example: if dpToPx
                    // gives 28 and the drawable is 60 by 20, width is 28*60/20 = 84.
                    int width = height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                    userHolder.getTagView().getLayoutParams().height = height;
                    userHolder.getTagView().getLayoutParams().width = width;
                    userHolder.getTagView().requestLayout();
                    userHolder.getTagView().setBackground(resource);
                    userHolder.getTagView().setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Clearing the key makes any still-pending callback from an earlier bind fail its
            // check, so the view stays hidden.
            userHolder.getTagView().setTag(ResourceIds2.tagIcon, null);
            userHolder.getTagView().setVisibility(View.GONE);
        }

        // Name
        userHolder.getNameText().setText(member.getUser().getName());
        // Name style: colorNameType 2 switches the text view to drawable mode, 1 to gold text and
        // anything else to normal. Users without a positive newSvipLevel always get normal text.
        if (member.getUser().getNewSvipLevel() > 0) {
            if (member.getUser().getNewSvipLimits().getColorNameType() == 2) {
                userHolder.getNameText().setNeedDrawable(true);
            } else {
                userHolder.getNameText().setNeedDrawable(false);
                if (member.getUser().getNewSvipLimits().getColorNameType() == 1) {
                    userHolder.getNameText().setDrawGoldText();
                } else {
                    userHolder.getNameText().setNormalText();
                }
            }
        } else {
            userHolder.getNameText().setNormalText();
        }

        // VIP medal
        if (!TextUtils.isEmpty(member.getUser().getLimits().getVipMedalUrl())) {
            ImageLoader.loadKeyedUrl(context, member.getUser().getLimits().getVipMedalUrl(), userHolder.getVipMedalView());
            userHolder.getVipMedalView().setVisibility(View.VISIBLE);
        } else {
            userHolder.getVipMedalView().setVisibility(View.GONE);
        }

        // Level
        if (member.getUser().getIsInvisibility()) {
            userHolder.getLevelView().setVisibility(View.GONE);
        } else {
            userHolder.getLevelView().setVisibility(View.VISIBLE);
            userHolder.getLevelView().setLevel(member.getUser().getLevel());
        }

        // Avatar
        ImageLoader.loadRoundedUrlWithContext(context, member.getUser().getAvatar(), ResourceIds.default_avatar, userHolder.getAvatar());

        // Badge list
        RecyclerView badgeRec = userHolder.getBadgeList();
        // A new horizontal layout manager and HonorBadgeAdapter are built on every bind.
        // swapAdapter with true also removes and recycles the views the previous badge adapter had
        // attached.
        if (member.getUser() != null && member.getUser().getBadgeListList() != null && member.getUser().getBadgeListList().size() > 0) {
            badgeRec.setHasFixedSize(true);
            LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
            layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            badgeRec.setLayoutManager(layoutmanager);
            HonorBadgeAdapter adapter = new HonorBadgeAdapter();
            adapter.setBadges(member.getUser().getBadgeListList(), 18);
            badgeRec.swapAdapter(adapter, true);
            badgeRec.setVisibility(View.VISIBLE);
        } else {
            badgeRec.setVisibility(View.GONE);
        }

        // Report button visible by default (we will hide/show later)
        userHolder.getReportButton().setVisibility(View.VISIBLE);

        // Room dependent parts, only while a room is set
        if (VoiceRoomState.getInstance().getRoom() != null) {
            // Owner rows always hide the chat and admin controls; the role label is shown unless
            // the owner is invisible.
            if (member.getRole() == NtVoiceRoomUser.Role.Owner) {
                userHolder.getRoleText().setText(context.getString(ResourceIds3.role_owner));
                userHolder.getRoleText().setBackgroundResource(ResourceIds.bg_role_owner);
                if (!member.getUser().getIsInvisibility()) {
                    userHolder.getRoleText().setVisibility(View.VISIBLE);
                } else {
                    userHolder.getRoleText().setVisibility(View.GONE);
                }
                userHolder.getChatButton().setVisibility(View.GONE);
                userHolder.getAdminIcon().setVisibility(View.GONE);
            } else {
                // Determine if present in positions list
                boolean hasItem = false;
                // The seat list is scanned for a broadcaster with this uid. An empty uid never
                // counts as seated, and a null list means nobody is seated. The result only feeds
                // the broadcaster label below.
                List<NtVoiceRoomPosition> pLook = VoiceRoomState.getInstance().getPositions();
                if (pLook != null) {
                    for (NtVoiceRoomPosition pValue : pLook) {
                        if (!TextUtils.isEmpty(member.getUser().getUid()) && pValue.getBroadcaster().getUser().getUid().equals(member.getUser().getUid())) {
                            hasItem = true;
                            break;
                        }
                    }
                }

                // Label priority is super admin, then admin role, then seated broadcaster, and an
                // invisible user gets no label whatever their role. Example: a seated admin shows
                // the admin label, not the broadcaster one.
                if (member.getIsSuperAdmin() && !member.getUser().getIsInvisibility()) {
                    userHolder.getRoleText().setText(context.getString(ResourceIds3.role_super_admin));
                    userHolder.getRoleText().setBackgroundResource(ResourceIds.bg_role_super_admin);
                    userHolder.getRoleText().setVisibility(View.VISIBLE);
                } else if (member.getRole() == NtVoiceRoomUser.Role.Admin && !member.getUser().getIsInvisibility()) {
                    userHolder.getRoleText().setText(context.getString(ResourceIds3.role_admin));
                    userHolder.getRoleText().setBackgroundResource(ResourceIds.bg_role_admin);
                    userHolder.getRoleText().setVisibility(View.VISIBLE);
                } else if (hasItem && !member.getUser().getIsInvisibility()) {
                    userHolder.getRoleText().setText(context.getString(ResourceIds3.role_broadcaster));
                    userHolder.getRoleText().setBackgroundResource(ResourceIds.bg_role_broadcaster);
                    userHolder.getRoleText().setVisibility(View.VISIBLE);
                } else {
                    userHolder.getRoleText().setVisibility(View.GONE);
                }

                // Permissions-based button visibility
                if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2()) && !member.getUser().getIsInvisibility()) {
                    boolean hidden = false;
                    if (member.getIsSuperAdmin() && RoomState2.getInstance().getHidden()) {
                        hidden = true;
                    }
                    userHolder.getChatButton().setVisibility(hidden ? View.GONE : View.VISIBLE);
                    userHolder.getAdminIcon().setVisibility(member.getIsSuperAdmin() ? View.GONE : View.VISIBLE);
                    if (member.getIsAdmin()) {
                        userHolder.getAdminIcon().setImageResource(ResourceIds.ic_admin_on);
                    } else {
                        userHolder.getAdminIcon().setImageResource(ResourceIds.ic_admin_off);
                    }
                    userHolder.getChatButton().setOnClickListener(v -> startPrivateChatFromMenu(userHolder, member, v));
                    // The lambda captures this bind's member, so a tap sends the opposite of the
                    // isAdmin value seen at bind time. The icon only changes after updateAdminFlag
                    // rebinds the row.
                    userHolder.getAdminIcon().setOnClickListener(v -> toggleAdmin(member, v));
                } else if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3()) && !member.getUser().getIsInvisibility()) {
                    // Reached only when the getLevel2() check fails and canAccess passes for
                    // getLevel3(); the admin icon is hidden in this branch.
                    String roomUid = RoomState2.getInstance().getRoomUid();
                    // The uid is compared with RoomState2's roomUid value. Admins and a user
                    // matching it get no chat button.
                    boolean isAnchorManager = roomUid.equals(member.getUser().getUid());
                    if (!member.getIsAdmin() && !isAnchorManager) {
                        userHolder.getChatButton().setVisibility(View.VISIBLE);
                        userHolder.getChatButton().setOnClickListener(v -> startPrivateChat(userHolder, member, v));
                    } else {
                        userHolder.getChatButton().setVisibility(View.GONE);
                    }
                    userHolder.getAdminIcon().setVisibility(View.GONE);
                } else {
                    // Without either access, chat and admin stay hidden, and an invisible user
                    // also loses the report button shown above. The report step further down then
                    // sets its final state.
                    userHolder.getChatButton().setVisibility(View.GONE);
                    userHolder.getAdminIcon().setVisibility(View.GONE);
                    if (member.getUser().getIsInvisibility()) {
                        userHolder.getReportButton().setVisibility(View.GONE);
                    }
                }
            }

            // SVIP level icon
            userHolder.getSvipLevelIcon().setVisibility(View.GONE);
            // The level tag url is read from getNewSvipLimits only when newSvipLevel is positive.
            if (member.getUser().getNewSvipLevel() > 0) {
                userHolder.getSvipLevelIcon().setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(context, member.getUser().getNewSvipLimits().getLevelTagUrl(), userHolder.getSvipLevelIcon());
            } else {
                userHolder.getSvipLevelIcon().setVisibility(View.GONE);
            }

            // Seller tag
            if (member.getUser().getDiamondSeller() > 0) {
                userHolder.getSellerTagIcon().setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(context, member.getUser().getSellerTag(), userHolder.getSellerTagIcon());
            } else {
                userHolder.getSellerTagIcon().setVisibility(View.GONE);
            }

            // Report button
            boolean fromAnchor = member.getUser().getUid().equals(RoomState2.getInstance().getRoomUid());
            if (!fromAnchor && !member.getUser().getIsInvisibility()) {
                userHolder.getReportButton().setOnClickListener(v -> openReport(member, v));
                userHolder.getReportButton().setVisibility(View.VISIBLE);
            } else {
                userHolder.getReportButton().setVisibility(View.GONE);
            }

            // Family
            NtFamilyInfo famInfo = member.getUser().getFamilyInfo();
            // The container is shown only when both the family info and its tag are non-default,
            // and the tag view is filled from that tag.
            if (famInfo != null && !famInfo.equals(NtFamilyInfo.getDefaultInstance())) {
                NtFamilyTag famtag = famInfo.getFamilyTag();
                if (famtag != null && !famtag.equals(NtFamilyTag.getDefaultInstance())) {
                    userHolder.getFamilyTagView().setFamilyTagInfo(famtag.getFamilyIconUrl(),
                            famtag.getFamilyBgUrl(), famtag.getText(), famtag.getFamilyTextColor());
                    userHolder.getFamilyContainer().setVisibility(View.VISIBLE);
                } else {
                    userHolder.getFamilyContainer().setVisibility(View.GONE);
                }
            } else {
                userHolder.getFamilyContainer().setVisibility(View.GONE);
            }

            // Anniversary
            String anniversaryUrl = member.getUser().getAnniversaryTag();
            // TextUtils.isEmpty covers both null and empty, and either one hides the icon.
            if (!TextUtils.isEmpty(anniversaryUrl)) {
                ImageLoader.loadKeyedUrl(context, anniversaryUrl, userHolder.getAnniversaryIcon());
                userHolder.getAnniversaryIcon().setVisibility(View.VISIBLE);
            } else {
                userHolder.getAnniversaryIcon().setVisibility(View.GONE);
            }

            // Name max width depends on whether level and role label are shown
            boolean levelVisible = userHolder.getLevelView().getVisibility() == View.VISIBLE;
            boolean roleTagVisible = userHolder.getRoleText().getVisibility() == View.VISIBLE;
            if (levelVisible && roleTagVisible) {
                userHolder.getNameText().setMaxWidth(ScreenMetrics.dpToPx(userHolder.itemView.getContext(), 95.0F));
            } else if (levelVisible && !roleTagVisible) {
                userHolder.getNameText().setMaxWidth(ScreenMetrics.dpToPx(userHolder.itemView.getContext(), 139.0F));
            } else if (!levelVisible && roleTagVisible) {
                userHolder.getNameText().setMaxWidth(ScreenMetrics.dpToPx(userHolder.itemView.getContext(), 146.0F));
            } else {
                userHolder.getNameText().setMaxWidth(ScreenMetrics.dpToPx(userHolder.itemView.getContext(), 194.0F));
            }

            // Asks for a new layout pass because max width and several visibilities changed during
            // this bind.
            userHolder.itemView.requestLayout();
        }

        // The listener captures the bind-time position and member, so a row that moved without a
        // rebind still reports its old position.
        userHolder.itemView.setOnClickListener(v -> onUserItemClicked(member, position, v));
    }

    // Item click
    private void onUserItemClicked(NtVoiceRoomUser member, int position, View v) {
        // Invisible users only trigger requestInvisibleUserInfo and never reach the listener. For
        // others, the user info request with the chat_item source goes out first, and then the
        // listener is told.
        if (member.getUser().getIsInvisibility()) {
            UserApiImpl.requestInvisibleUserInfo();
        } else {
            String placeFrom = "chat_item";
            RoomCommandHelper.getUserInfo(member.getUser().getUid(), placeFrom);
            if (listener != null) {
                listener.onItemClick(member, position);
            }
        }
    }

    private static void toggleAdmin(NtVoiceRoomUser member, View v) {
        // The action is the opposite of the member's current isAdmin flag: an admin gets UNSET and
        // anyone else SET. The local list is not changed here.
        NtSetRoomAdminRequest.Action action = member.getIsAdmin() ? NtSetRoomAdminRequest.Action.UNSET : NtSetRoomAdminRequest.Action.SET;
        RoomCommandHelper.setRoomAdmin(member.getUser().getUid(), action);
    }

    private static void openReport(NtVoiceRoomUser member, View v) {
        // The view's context is cast to Activity, so the list must be hosted in an Activity. The
        // report is tagged as a user report from OnlineList.
        ActivityReport.start((Activity) v.getContext(), "user", member.getUser().getUid(), "OnlineList");
    }

    private static void startPrivateChat(UserViewHolder userHolder, NtVoiceRoomUser member, View v) {
        // Opens the user menu dialog titled with user_menu_title_format filled with the user's
        // name; the level-3 chat button calls it.
        DialogHelper.showUserMenuDialog((Activity) userHolder.itemView.getContext(),
                String.format(v.getContext().getString(ResourceIds3.user_menu_title_format), member.getUser().getName()),
                member.getUser());
    }

    private static void startPrivateChatFromMenu(UserViewHolder userHolder, NtVoiceRoomUser member, View v) {
        // Same dialog and title as startPrivateChat; the level-2 chat button calls it.
        DialogHelper.showUserMenuDialog((Activity) userHolder.itemView.getContext(),
                String.format(v.getContext().getString(ResourceIds3.user_menu_title_format), member.getUser().getName()),
                member.getUser());
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null entry in the last slot becomes footer type 1. A null anywhere else stays
        // type 0, and onBindViewHolder leaves that row unfilled.
        int itemViewType = 0;
        if (users.get(position) == null && (position + 1) == users.size()) {
            itemViewType = 1;
        }
        return itemViewType;
    }

    @Override
    public void onLoadMore() {
        // Does nothing until appendUsers has stored hasMore true, and otherwise asks for the page
        // after the last one stored. Example: after appendUsers(list, 2, true) this requests page
        // 3.
        if (!hasMore) return;
        int nextPage = page + 1;
        RoomCommandHelper.getRoomUserList(nextPage);
    }

    /**
     * Sets the admin (type 0) or super admin (type 1) flag of a user.
     */
    public synchronized void updateAdminFlag(String uid, boolean isAdmin, int adminType) {
        // Only the first entry with a matching uid is changed, and nulls are skipped. The held
        // message is copied into a builder, rebuilt and put back at the same index, and then only
        // that row is redrawn.
        for (int i = 0; i < users.size(); i++) {
            NtVoiceRoomUser im = (NtVoiceRoomUser) users.get(i);
            if (im != null && im.getUser().getUid().equals(uid)) {
                NtVoiceRoomUser.Builder builder = NtVoiceRoomUser.newBuilder().mergeFrom(im);
                // adminType 0 sets the admin flag and 1 the super admin flag. Any other value
                // rebuilds an unchanged copy yet still logs and refreshes the row. Example:
                // updateAdminFlag(uid, true, 1) lets that row show the super admin label on its
                // next bind inside a room.
                if (adminType == 0) {
                    builder.setIsAdmin(isAdmin);
                } else if (adminType == 1) {
                    builder.setIsSuperAdmin(isAdmin);
                }
                CommonUtils.logTrace("OnLineMember update admin");
                users.set(i, builder.build());
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Remove a user by uid.
     */
    public synchronized void removeUser(String uid) {
        // Works on a copy, removes only the first entry whose uid matches, skips nulls so the
        // footer stays, then refills users from the copy. With no match the list is unchanged, but
        // the whole list is still refreshed.
        List tmp = new ArrayList<NtVoiceRoomUser>();
        tmp.addAll(users);
        for (NtVoiceRoomUser im : (List<NtVoiceRoomUser>) tmp) {
            if (im != null && im.getUser().getUid().equals(uid)) {
                tmp.remove(im);
                break;
            }
        }
        users.clear();
        users.addAll(tmp);
        this.notifyDataSetChanged();
    }

}
