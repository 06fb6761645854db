/*
 * Builds the profile card shown for one user in a voice room. The constructor finds the target's
 * mic seat and mute flag, then bindUser inflates the layout and fills the tags, skins, identity
 * badge and action buttons. Which buttons appear is decided by refreshMicButtons from the viewer's
 * permission level, whether the target is the viewer, and the itemType the card was opened from.
 * Clicks go through one shared listener or per-button handlers that send room commands through
 * RoomCommandHelper, report usage events and post to EventDispatcher, and most then close the card
 * through the DismissCallback. Admin rows follow adminState, which is set during binding and later
 * by onRoomAdminChanged; the follow button keeps a local flag that setFollowing can overwrite.
 */
package app.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtFamilyInfo;
import com.prilelor.livevoice.net.message.NtFamilyTag;
import com.prilelor.livevoice.net.message.NtGetUserPropActionRequest;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserUpdateRequest;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.DismissCallback;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.NenoTextView;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.resources2.ColorRes;
import app.resources2.DimenIds;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.badge.HonorBadgeAdapter;

import app.event.model.NamedId;
import app.event.model.RoomMessage;

import app.gift.action.ActionRouter;
import app.gift.action.PageLauncher;

import events.EventDispatcher;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Holds one card for one target user. When the constructor dismisses early, no view is inflated
 * and user stays null; refresh and showTip then do nothing, and setFollowing only stores the flag.
 */
public class UserInfoCardView extends RelativeLayout {

   private View contentView;
   /**
    * Button that, for the seat the target holds, sends a lock-position request (see the
    * take_mic_button branch of clickListener).
    */
   private View takeMicButton;

   /**
    * Local mute toggle for the target's audio stream: only this device stops hearing the target,
    * through VoiceEngine, and the choice is kept in RoomState2's recent list.
    */
   private View muteButton;
   private View micMuteButton;
   private View micLockButton;
   private View micRemoveButton;

   private ImageView roomAdminIcon;
   private TextView roomAdminLabel;

   /**
    * Holds the super_admin_button row, which sets or removes super admin (adminState 1) through
    * toggleRoomAdmin.
    */
   private View roomAdminContainer;
   /**
    * Holds the room_admin_button row, which sets or removes plain room admin (adminState 0)
    * through onToggleAdminClick.
    */
   private View superAdminRow;
   private ImageView adminToggleIcon;
   private TextView adminLabel;

   private View lockButton;
   private View chatButton;
   private View micPanel;
   private View reportButton;
   private LinearLayout followContainer;
   private LinearLayout adminLayout;
   private View userInfoButton;
   private View giftButton;
   private View followButton;
   private TextView followText;
   private View followIcon;
   /**
    * Local follow flag, seeded from the user and flipped at once on click before any server reply;
    * setFollowing lets outside code overwrite it.
    */
   private boolean following;

   /**
    * Hint view shown by showTip for six seconds; bindUser always starts it hidden.
    */
   private View tipView;
   private DismissCallback callback;
   private Activity activity;

   /**
    * Where the card was opened from; refreshMicButtons compares it with "chat_item" and
    * "mic_item", and any other value takes the remaining branches.
    */
   private String itemType;
   private NtUser user;
   /**
    * Picks both the chat-ban button's label and the operation it sends: true gives the unban label
    * and FREE_CHAT, false gives the ban label and BAN_CHAT.
    */
   private boolean isOwnRoom;
   /**
    * Mute flag of the target's mic seat, read once in the constructor and left false when the
    * target holds no seat. It picks the mic mute button's label and whether a click sends MUTE_MIC
    * or DISMISS_MUTE_MIC.
    */
   private boolean micMuted;
   private NtVoiceRoomUser roomUser;
   private NtUser selfUser;
   // -1: no admin role, 0: room admin, 1: super admin
   private int adminState;

   /**
    * True when the target is locally muted on this device; bindUser restores it from RoomState2's
    * recent list, so reopening the card shows the same state.
    */
   private boolean personMuted = false;

   private boolean followRequested;

   /**
    * Raw list of NtVoiceRoomPosition entries. Each lookup casts an entry and matches its
    * broadcaster uid against the target to find the seat index.
    */
   private List micPositions = new ArrayList<>();

   /**
    * Listener for the animated header skin, kept in a field so clearHeaderSkinCallback can drop
    * the card's reference to it.
    */
   private SvgaLoader.LoadListener svgaLoadCallback;

   public UserInfoCardView(Activity activity, NtUser selfUser,
                           NtVoiceRoomUser roomUser,
                           boolean isMuted,
                           boolean isOwnRoom, String itemType,
                           List positions,
                           DismissCallback callback) {
      super(activity);
      // -1 means no admin role; the admin bind steps in bindUser may replace it.
      this.adminState = -1;
      this.followRequested = false;
      this.activity = activity;
      this.callback = callback;
      this.itemType = itemType;
      this.isOwnRoom = isOwnRoom;
      this.roomUser = roomUser;
      this.selfUser = selfUser;

      // Copies the entries into the card's own list, so later adds or removes on the caller's list
      // do not reach this card. A null positions argument throws here, because addAll reads it.
      micPositions.clear();
      micPositions.addAll(positions);
      // The loop condition also covers a missing roomUser or user, so the scan just ends. The
      // first seat whose broadcaster uid matches the target supplies micMuted. Example: seats for
      // uids A, B, C with target B stop at the second entry.
      for (int i = 0; roomUser != null && roomUser.getUser() != null && i < micPositions.size(); i++) {
         NtVoiceRoomPosition position = (NtVoiceRoomPosition) micPositions.get(i);
         if (position.getBroadcaster().getUser().getUid().equals(roomUser.getUser().getUid())) {
            this.micMuted = position.getIsMicMuted();
            break;
         }
      }

      // Binding needs both the target and the viewer, because bindUser compares their uids
      // throughout. If either is missing, the card is closed at once and nothing is inflated.
      if (roomUser != null && roomUser.getUser() != null && this.selfUser != null) {
         bindUser(activity, roomUser.getUser());
      } else {
         this.callback.dismiss();
      }
   }

   /**
    * Runs once from the constructor and again from refresh after all views were removed. Each
    * optional section is set VISIBLE or GONE from the user data, and the method ends by wiring the
    * admin rows, the follow state and refreshMicButtons, which need the button fields bound
    * earlier in this method.
    */
   private void bindUser(final Activity activity, NtUser user) {
      this.user = user;
      // Inflates with this as root, so the layout is attached as a child; calling it twice without
      // removeAllViews would stack two copies.
      this.contentView = View.inflate(activity, IdResources.view_user_info_card, this);
      View button = this.contentView.findViewById(ResourceIds2.close_button);
      button.setVisibility(VISIBLE);
      button.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });
      final TextView tagView = this.contentView.findViewById(ResourceIds2.user_tag);
      // Loads the tag image asynchronously. The view only becomes visible in the load callback, so
      // a failed load leaves it at its layout default.
      if (!TextUtils.isEmpty(user.getLimits().getTagUrl())) {
         ImageLoader.loadUrlKeyedCallback(activity, user.getLimits().getTagUrl(), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> origin) {
               // Fixes the height at 14 dp and scales the width to keep the image's aspect ratio.
               // Example: at a density of 3 the height is 42 px, and a 60×20 image gives a width
               // of 60*42/20 = 126 px.
               int height = ScreenMetrics.dpToPx(activity, 14.0f);
               int width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
               tagView.getLayoutParams().height = height;
               tagView.getLayoutParams().width = width;
               tagView.requestLayout();
               tagView.setBackground(drawable);
               tagView.setVisibility(VISIBLE);
            }
         });
      } else {
         tagView.setVisibility(GONE);
      }
      TextView sexView = this.contentView.findViewById(ResourceIds2.user_age);
      // Sex 1 picks the male icon and 2 the female icon; any other value hides the view. Age text
      // only appears when the birthday is above zero.
      if (user.getSex() == 1) {
         sexView.setVisibility(VISIBLE);
         if (user.getBirthday() > 0) {
            // The birthday is subtracted from System.currentTimeMillis(), so it is taken as epoch
            // milliseconds. Dividing by 86,400,000 gives whole days, dividing by 365 gives whole
            // years, and 1 is added. Example: 9,131 days gives 9131/365 = 25, shown as 26. Leap
            // days are not counted.
            long age = (System.currentTimeMillis() - user.getBirthday()) / 86400000 / 365 + 1;
            sexView.setText(age + "");
         } else {
            sexView.setText("");
         }
         sexView.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_male, 0, 0, 0);
      } else if (user.getSex() == 2) {
         sexView.setVisibility(VISIBLE);
         if (user.getBirthday() > 0) {
            long age = (System.currentTimeMillis() - user.getBirthday()) / 86400000 / 365 + 1;
            sexView.setText(age + "");
         } else {
            sexView.setText("");
         }
         sexView.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_female, 0, 0, 0);
      } else {
         sexView.setVisibility(GONE);
      }
      ImageView sellerTagView = this.contentView.findViewById(ResourceIds2.seller_tag);
      // The seller tag shows only when diamondSeller is above zero; its image comes from
      // sellerTag.
      if (user.getDiamondSeller() > 0) {
         sellerTagView.setVisibility(VISIBLE);
         ImageLoader.loadUrlKeyed(activity, user.getSellerTag(), sellerTagView);
      } else {
         sellerTagView.setVisibility(GONE);
      }
      View relationShip = this.contentView.findViewById(ResourceIds2.relationship_layout);
      // The relationship block depends on the partner avatar being non-empty. The icon is picked
      // by URL suffix: ".svga" plays as an animation, and anything else loads as a still image.
      if (user.getRelationShip() != null && !TextUtils.isEmpty(user.getRelationShip().getAvatar())) {
         relationShip.setVisibility(VISIBLE);
         final SVGAImageView relationIcon = relationShip.findViewById(ResourceIds2.relationship_icon);
         if (user.getRelationShip().getRelationIcon().endsWith(".svga")) {
            SvgaLoader.loadSvgaFromUrl(activity, user.getRelationShip().getRelationIcon(), new SvgaLoader.LoadListener() {
               @Override
               public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                  relationIcon.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                  relationIcon.startAnimation();
               }

               // A failed animation load leaves the icon empty while the block stays visible.
               @Override
               public void loadFailed() {

               }
            });
         } else {
            ImageLoader.loadUrlKeyed(activity, user.getRelationShip().getRelationIcon(), relationIcon);
         }

         ImageView relationShipAvatar = relationShip.findViewById(ResourceIds2.relationship_avatar);
         ImageLoader.loadUrlKeyed(activity, user.getRelationShip().getAvatar(), relationShipAvatar);
         relationShipAvatar.setOnClickListener(v -> {
            onRelationClick(user, v);
         });
      } else {
         relationShip.setVisibility(GONE);
      }
      RecyclerView badges = this.contentView.findViewById(ResourceIds2.badge_list);
      // Badges use a horizontal list. swapAdapter with true removes and recycles the views of any
      // previous adapter.
      if (user.getBadgeListList() != null && user.getBadgeListList().size() > 0) {
         badges.setHasFixedSize(true);
         LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
         layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
         badges.setLayoutManager(layoutManager);
         HonorBadgeAdapter badgeAdapter = new HonorBadgeAdapter();
         badgeAdapter.setBadges(user.getBadgeListList(), 30);
         badges.swapAdapter(badgeAdapter, true);
         badges.setVisibility(VISIBLE);
      } else {
         badges.setVisibility(GONE);
      }
      View familyInfoLayout = this.contentView.findViewById(ResourceIds2.family_info_layout);
      FamilyTagItemView familyTagItemView = this.contentView.findViewById(ResourceIds2.family_tag);
      final NtFamilyInfo familyInfo = user.getFamilyInfo();
      // Comparing with getDefaultInstance treats an all-default family message like a missing one,
      // so the block hides. The same test on the tag decides whether the tag view gets data;
      // otherwise it keeps its layout look.
      if (familyInfo != null && !familyInfo.equals(NtFamilyInfo.getDefaultInstance())) {
         familyInfoLayout.setOnClickListener(v -> onFamilyClick(familyInfo, v));
         NtFamilyTag familyTag = familyInfo.getFamilyTag();
         if (familyTag != null && !familyTag.equals(NtFamilyTag.getDefaultInstance())) {
            familyTagItemView.setFamilyTagInfo(familyTag.getFamilyIconUrl(), familyTag.getFamilyBgUrl(), familyTag.getText(), familyTag.getFamilyTextColor());
         }
         familyInfoLayout.setVisibility(VISIBLE);
      } else {
         familyInfoLayout.setVisibility(GONE);
      }

      tipView = this.contentView.findViewById(ResourceIds2.tip_view);
      tipView.setVisibility(View.GONE);

      this.muteButton = this.contentView.findViewById(ResourceIds2.mute_button);
      View headContainer1 = this.contentView.findViewById(ResourceIds2.head_card_layout);
      View headContainer2 = this.contentView.findViewById(ResourceIds2.head_card_container);
      View bgSkinStoreClick = this.contentView.findViewById(ResourceIds2.header_skin_store);
      View bgSkinContainer = this.contentView.findViewById(ResourceIds2.header_skin_layout);
      ImageView headImageView = this.contentView.findViewById(ResourceIds2.head_card_image);
      // With a head card URL, the frame appears only once the image loads, and the inner
      // container's background is cleared to transparent. Without a URL, the frame hides and the
      // default background is used.
      if (!TextUtils.isEmpty(user.getLimits().getHeadCardUrl())) {
         ImageLoader.loadUrlKeyedCallback(activity, user.getLimits().getHeadCardUrl(), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> origin) {
               headContainer2.setBackgroundColor(0);
               headContainer1.setVisibility(VISIBLE);
               headImageView.setImageDrawable(drawable);
            }
         });
      } else {
         headContainer1.setVisibility(GONE);
         headContainer2.setBackgroundResource(ResourceIds.bg_head_card_default);
      }

      View personCardView = this.contentView.findViewById(ResourceIds2.person_card);
      // Tapping the person area closes the card only when the user has no virtual figure URL;
      // otherwise no listener is set here.
      if (TextUtils.isEmpty(user.getVirtualFigureUrl())) {
         personCardView.setOnClickListener(this::onCloseClick);
      }

      NenoTextView nameView = (NenoRobotoRegularTextView) this.contentView.findViewById(ResourceIds2.user_name);
      TextViewUtils.setCustomText(nameView, this.user.getName());
      ImageView newSvipLevelTag = this.contentView.findViewById(ResourceIds2.svip_level_tag);
      newSvipLevelTag.setVisibility(GONE);
      // Name style: colorNameType 2 sets the drawable name, 1 sets gold text, and anything else
      // plain text. Users with a newSvipLevel of 0 or below always get plain text and no level
      // tag.
      if (user.getNewSvipLevel() > 0) {
         if (user.getNewSvipLimits().getColorNameType() == 2) {
            nameView.setNeedDrawable(true);
         } else {
            nameView.setNeedDrawable(false);
            if (user.getNewSvipLimits().getColorNameType() == 1) {
               nameView.setDrawGoldText();
            } else {
               nameView.setNormalText();
            }
         }

         newSvipLevelTag.setVisibility(VISIBLE);
         ImageLoader.loadUrlKeyed(activity, user.getNewSvipLimits().getLevelTagUrl(), newSvipLevelTag);
      } else {
         nameView.setNormalText();
      }
      ImageView cardImageView = this.contentView.findViewById(ResourceIds2.user_card_image);
      if (!TextUtils.isEmpty(user.getNewSvipLimits().getUserCardUrl())) {
         ImageLoader.loadUrlKeyed(activity, user.getNewSvipLimits().getUserCardUrl(), cardImageView);
         cardImageView.setVisibility(VISIBLE);
      } else {
         cardImageView.setVisibility(GONE);
      }
      TextView groupMemberText = this.contentView.findViewById(ResourceIds2.group_member_text);
      ImageView groupMemberImage = this.contentView.findViewById(ResourceIds2.group_member_level);
      // The group member label and level icon appear only for a group member who is not the
      // viewer; the icon resource comes from the member level.
      if (roomUser.getIsGroupMemeber() && !selfUser.getUid().equals(user.getUid())) {
         groupMemberText.setVisibility(View.VISIBLE);
         if (selfUser.getUid().equals(user.getUid())) {
            groupMemberImage.setVisibility(View.GONE);
         } else {
            groupMemberImage.setVisibility(View.VISIBLE);
            groupMemberImage.setBackgroundResource(CommonUtils.getCodeIconRes(roomUser.getGroupMemberLevel()));
         }
      } else {
         groupMemberText.setVisibility(View.GONE);
         groupMemberImage.setVisibility(View.GONE);
      }
      TextView identityView = this.contentView.findViewById(ResourceIds2.user_identity);
      // Identity badge precedence is viewer first, then super admin, then admin. A target who is
      // both super admin and admin shows only the super admin badge.
      if (selfUser.getUid().equals(user.getUid())) {
         identityView.setText(activity.getString(ResourceIds3.identity_self));
         identityView.setBackgroundResource(ResourceIds.bg_identity_self);
         identityView.setVisibility(VISIBLE);
      } else if (roomUser.getIsSuperAdmin()) {
         identityView.setText(activity.getString(ResourceIds3.identity_super_admin));
         identityView.setBackgroundResource(ResourceIds.bg_identity_super_admin);
         identityView.setVisibility(VISIBLE);
      } else if (roomUser.getIsAdmin()) {
         identityView.setText(activity.getString(ResourceIds3.identity_admin));
         identityView.setBackgroundResource(ResourceIds.bg_identity_admin);
         identityView.setVisibility(VISIBLE);
      } else {
         identityView.setVisibility(GONE);
      }

      TextView bdView = this.contentView.findViewById(ResourceIds2.bd_tag);
      if (user.getBd()) {
         bdView.setVisibility(VISIBLE);
      } else {
         bdView.setVisibility(GONE);
      }

      ImageView anniversaryTagView = this.contentView.findViewById(ResourceIds2.anniversary_tag);
      if (!TextUtils.isEmpty(user.getAnniversaryTag())) {
         ImageLoader.loadUrlKeyed(activity, user.getAnniversaryTag(), anniversaryTagView);
         anniversaryTagView.setVisibility(VISIBLE);
      } else {
         anniversaryTagView.setVisibility(GONE);
      }

      // The level is always shown and opens the level dialog on tap.
      LevelItemView levelView = this.contentView.findViewById(ResourceIds2.user_level);
      levelView.setVisibility(VISIBLE);
      levelView.setLevel(user.getLevel());
      levelView.setOnClickListener(v -> onLevelClick(user, v));

      ImageView imageView = this.contentView.findViewById(ResourceIds2.user_avatar);
      // The avatar shares clickListener, whose profile branch handles user_avatar the same way as
      // profile_button.
      imageView.setOnClickListener(clickListener);
      ImageLoader.loadUrlKeyed(activity, user.getAvatar(), imageView);

      ImageView newHeaderSkinView = this.contentView.findViewById(ResourceIds2.header_skin_image);
      SVGAImageView svgaHeaderView = this.contentView.findViewById(ResourceIds2.header_skin_svga);
      svgaHeaderView.setVisibility(GONE);
      String headerSkinUrl = user.getNewHeaderSkin();
      List properties = user.getHeaderSvgaPropertyList();
      // An SVGA URL, as judged by CommonUtils.isSvgaUrl, plays as an animation, with the user's
      // header properties applied to its dynamic images first. Any other URL loads as an image.
      // The SVGA view starts hidden, so only one of the two shows.
      if (!TextUtils.isEmpty(headerSkinUrl)) {
         if (CommonUtils.isSvgaUrl(headerSkinUrl)) {
            svgaLoadCallback = new SvgaLoader.LoadListener() {
               @Override
               public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                  if (properties != null && properties.size() > 0) {
                     SvgaLoader.Companion.applyNtDynamicImages(activity, dynamicItem, properties, 0);
                  }
                  svgaHeaderView.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                  svgaHeaderView.startAnimation();
               }

               @Override
               public void loadFailed() {

               }
            };
            svgaHeaderView.setVisibility(VISIBLE);
            SvgaLoader.loadSvgaFromUrl(this.activity, headerSkinUrl, svgaLoadCallback);
         } else {
            newHeaderSkinView.setVisibility(VISIBLE);
            ImageLoader.loadUrlKeyed(activity, headerSkinUrl, newHeaderSkinView);
         }
         bgSkinContainer.setVisibility(VISIBLE);

         // The store shortcut appears only while the preference flag is set, and each bind that
         // shows it reports a display event. onStoreClick clears the flag, so later cards skip the
         // shortcut.
         if (GeneralPreference.isPopBuyHeaderIconIndicator()) {
            UsageApiImpl.get().report(this.activity, "event_user_info_goto_store_display", "Display");
            bgSkinStoreClick.setVisibility(VISIBLE);
            bgSkinStoreClick.setOnClickListener(v -> onStoreClick(user, bgSkinStoreClick, v));
         } else {
            bgSkinStoreClick.setVisibility(View.INVISIBLE);
            bgSkinStoreClick.setOnClickListener(null);
         }
      } else {
         // INVISIBLE rather than GONE keeps the shortcut's space in the layout.
         bgSkinStoreClick.setVisibility(View.INVISIBLE);
         bgSkinStoreClick.setOnClickListener(null);
         newHeaderSkinView.setVisibility(GONE);
         bgSkinContainer.setVisibility(GONE);
      }

      CharmItemView charmItemView = this.contentView.findViewById(ResourceIds2.charm_view);
      // The id line formats funid with the id_format string; charmNumber turns the charm id into a
      // Long, or null, for the charm view.
      charmItemView.bindValues(String.format(Locale.US, activity.getString(ResourceIds3.id_format),
              this.user.getFunid() + ""), this.user.getFunid() + "", charmNumber(user.getCharmId()), user.getNewSvipLimits().getSvipCharmId());

      TextView followInfo = this.contentView.findViewById(ResourceIds2.follower_count);
      // The follower count is shortened by FormatUtils.formatCompactLong before it goes into
      // followers_format.
      followInfo.setText(String.format(Locale.US, activity.getString(ResourceIds3.followers_format), FormatUtils.formatCompactLong(user.getFollowerCount())));

      TextView bioView = this.contentView.findViewById(ResourceIds2.user_bio);
      bioView.setText(user.getBio());

      this.takeMicButton = this.contentView.findViewById(ResourceIds2.take_mic_button);
      this.takeMicButton.setOnClickListener(clickListener);
      this.micMuteButton = this.contentView.findViewById(ResourceIds2.mic_mute_button);
      TextView micMuteInfo = this.contentView.findViewById(ResourceIds2.mic_mute_text);
      ImageView micMuteIcon = this.contentView.findViewById(ResourceIds2.mic_mute_icon);
      // The label shows the action a click will take: a muted seat offers unmute, otherwise mute.
      if (this.micMuted) {
         micMuteIcon.setImageResource(ResourceIds.ic_mic_muted);
         micMuteInfo.setText(activity.getString(ResourceIds3.unmute_mic));
      } else {
         micMuteIcon.setImageResource(ResourceIds.ic_mic_unmuted);
         micMuteInfo.setText(activity.getString(ResourceIds3.mute_mic));
      }
      // Restores personMuted from RoomState2's recent list, the same list the mute branch of
      // clickListener adds to and removes from.
      List<String> recentUids = RoomState2.getInstance().getRecent();
      for (String uid : recentUids) {
         if (uid.equals(this.user.getUid())) {
            personMuted = true;
            break;
         }
      }
      setPersonMuteState(personMuted);
      this.micMuteButton.setOnClickListener(clickListener);

      this.muteButton.setOnClickListener(clickListener);

      this.micLockButton = this.contentView.findViewById(ResourceIds2.chat_ban_button);
      this.micLockButton.setOnClickListener(clickListener);
      TextView micLockInfo = this.micLockButton.findViewById(ResourceIds2.chat_ban_text);
      ImageView micLockIcon = this.micLockButton.findViewById(ResourceIds2.chat_ban_icon);
      // The label matches the operation the chat_ban_button branch sends for the same flag.
      if (isOwnRoom) {
         micLockIcon.setImageResource(ResourceIds.ic_chat_banned);
         micLockInfo.setText(activity.getString(ResourceIds3.unban_chat));
         micLockInfo.requestLayout();
      } else {
         micLockIcon.setImageResource(ResourceIds.ic_chat_ban);
         micLockInfo.setText(activity.getString(ResourceIds3.ban_chat));
         micLockInfo.requestLayout();
      }

      this.micRemoveButton = this.contentView.findViewById(ResourceIds2.mic_remove_button);
      this.micRemoveButton.setOnClickListener(clickListener);

      this.lockButton = this.contentView.findViewById(ResourceIds2.kick_button);
      this.lockButton.setOnClickListener(clickListener);

      // Order matters. bindSuperAdminRow sets adminState and the room admin row, bindAdminToggle
      // may overwrite adminState, and only then do the two update calls draw labels from the final
      // value.
      bindSuperAdminRow();
      bindAdminToggle();
      updateRoomAdminRow();
      updateAdminIcon();

      // Mention is offered only when the viewer, as RoomState2 records them, is known and is not
      // the target.
      if (RoomState2.getInstance().getRoomUser() != null && RoomState2.getInstance().getRoomUser().getUser() != null
              && !RoomState2.getInstance().getRoomUser().getUser().getUid().equals(user.getUid())) {
         this.contentView.findViewById(ResourceIds2.mention_button).setVisibility(VISIBLE);
         this.contentView.findViewById(ResourceIds2.mention_button).setOnClickListener(v -> onMentionClick(user, v));
      } else {
         this.contentView.findViewById(ResourceIds2.mention_button).setVisibility(GONE);
      }
      this.reportButton = this.contentView.findViewById(ResourceIds2.report_button);
      this.reportButton.setOnClickListener(v -> onReportClick(user, v));

      this.adminLayout = this.contentView.findViewById(ResourceIds2.admin_layout);
      // Hidden here; refreshMicButtons decides whether it shows.
      adminLayout.setVisibility(GONE);

      this.followContainer = this.contentView.findViewById(ResourceIds2.follow_container);
      this.followButton = this.followContainer.findViewById(ResourceIds2.follow_button);
      this.followText = this.followContainer.findViewById(ResourceIds2.follow_text);
      this.followIcon = this.followContainer.findViewById(ResourceIds2.follow_icon);
      // Seeds the follow flag from the user. RoomCommandHelper.getFollowState below asks for a
      // fresh state, and setFollowing lets outside code apply a newer value.
      this.following = user.getIsFollowing();
      updateFollowState(user);

      this.giftButton = this.followContainer.findViewById(ResourceIds2.gift_button);
      this.giftButton.setOnClickListener(v -> onSendGiftClick(user, v));

      this.chatButton = this.contentView.findViewById(ResourceIds2.chat_button);
      this.chatButton.setOnClickListener(clickListener);

      this.contentView.findViewById(ResourceIds2.profile_button).setOnClickListener(clickListener);
      this.micPanel = this.contentView.findViewById(ResourceIds2.leave_mic_button);
      ((TextView)this.micPanel.findViewById(ResourceIds2.leave_mic_text)).setText(ResourceIds3.leave_mic);
      this.micPanel.setOnClickListener(clickListener);
      this.userInfoButton = this.contentView.findViewById(ResourceIds2.invite_mic_button);
      this.userInfoButton.setOnClickListener(clickListener);

      RoomCommandHelper.getFollowState(user.getUid());

      // Must run after all the button fields above are bound, since it sets their visibility.
      refreshMicButtons();

      // Runs after refreshMicButtons, so it overrides any VISIBLE that method gave the leave-mic
      // panel.
      if (VoiceRoomState.getInstance().isShown()) {
         this.micPanel.setVisibility(View.GONE);
      }
   }

   /**
    * Binds the room_admin_button row. When canToggleAdmin passes, it maps the flags to adminState:
    * super admin gives 1 whether or not isAdmin is set, admin alone gives 0, and neither gives -1.
    * Otherwise the row is hidden and adminState is left as it is. The click listener is set in
    * both cases.
    */
   private void bindSuperAdminRow() {
      this.superAdminRow = this.contentView.findViewById(ResourceIds2.room_admin_button);
      this.roomAdminIcon = this.superAdminRow.findViewById(ResourceIds2.room_admin_icon);
      this.roomAdminLabel = this.superAdminRow.findViewById(ResourceIds2.room_admin_text);

      if (canToggleAdmin()) {
         if (roomUser.getIsAdmin()) {
            if (roomUser.getIsSuperAdmin()) {
               adminState = 1;
            }else {
               adminState = 0;
            }
         } else {
            if (roomUser.getIsSuperAdmin()) {
               adminState = 1;
            }else {
               adminState = -1;
            }
         }
      } else {
         this.superAdminRow.setVisibility(GONE);
      }
      this.superAdminRow.setOnClickListener(v -> onToggleAdminClick(v));

   }

   /**
    * Binds the super_admin_button row. The row shows only when the viewer passes the level1 check,
    * the target uid differs from RoomState2 getRoomUid(), the target is not the room owner and the
    * room has super admin unlocked; a null room fails all of these. This runs after
    * bindSuperAdminRow, so its result wins. When the row is hidden, adminState is reset from
    * isAdmin alone (0 or -1), so a super admin reads as 0 or -1. When it is shown, a super admin
    * is raised to 1 and anyone else keeps the earlier value.
    */
   private void bindAdminToggle() {
      this.roomAdminContainer = this.contentView.findViewById(ResourceIds2.super_admin_button);
      this.adminToggleIcon = this.roomAdminContainer.findViewById(ResourceIds2.super_admin_icon);
      this.adminLabel = this.roomAdminContainer.findViewById(ResourceIds2.super_admin_text);
      LevelPermissions permissions = LevelPermissions.INSTANCE;
      boolean hasPermission = permissions.canAccess(permissions.getLevel1());
      boolean notSelf = !RoomState2.getInstance().getRoomUid().equals(user.getUid());
      NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
      boolean notRoomOwner = (room != null) && !user.getUid().equals(room.getOwner().getUid());
      boolean notOwnerUnlockSuperAdmin = (room != null) && room.getSuperAdminUnlock();
      if (hasPermission && notSelf && notRoomOwner &&  notOwnerUnlockSuperAdmin) {
         if (roomUser.getIsSuperAdmin()) {
            adminState = 1;
         }
         roomAdminContainer.setVisibility(VISIBLE);
      } else {
         if (roomUser.getIsAdmin()) {
            adminState = 0;
         }else {
            adminState = -1;
         }
         roomAdminContainer.setVisibility(GONE);
      }

      // The click listener is set even when the row is hidden.
      this.roomAdminContainer.setOnClickListener(v -> toggleRoomAdmin(v));
   }

   /**
    * When the viewer can toggle admins and the target is a super admin, the room admin row hides
    * and its labels are left untouched. Otherwise the labels follow isRoomAdmin. When
    * canToggleAdmin fails, the row keeps the GONE set in bindSuperAdminRow and only its labels
    * change.
    */
   private void updateRoomAdminRow() {
      if (canToggleAdmin()) {
         if (isSuperAdmin()) {
            superAdminRow.setVisibility(GONE);
            return;
         } else {
            superAdminRow.setVisibility(VISIBLE);
         }
      }

      if (isRoomAdmin()) {
         roomAdminIcon.setImageResource(ResourceIds.ic_remove_admin);
         roomAdminLabel.setText(getContext().getString(ResourceIds3.remove_admin));
      } else {
         roomAdminIcon.setImageResource(ResourceIds.ic_set_admin);
         roomAdminLabel.setText(getContext().getString(ResourceIds3.set_admin));
      }
   }

   /**
    * Labels the super admin row with the action a click will take, matching the choice
    * toggleRoomAdmin makes from the same adminState.
    */
   private void updateAdminIcon() {
      if (isSuperAdmin()) {
         adminToggleIcon.setImageResource(ResourceIds.ic_remove_super_admin);
         adminLabel.setText(getContext().getString(ResourceIds3.remove_super_admin));
      } else {
         adminToggleIcon.setImageResource(ResourceIds.ic_set_super_admin);
         adminLabel.setText(getContext().getString(ResourceIds3.set_super_admin));
      }
   }

   /**
    * Redraws the follow button and rewires its click to the opposite action, so each click
    * toggles. It does nothing until bindUser has bound followButton. The new listener captures the
    * user argument.
    */
   private void updateFollowState(NtUser user) {
      if (this.followButton != null) {
         if (this.following) {
            this.followButton.setBackgroundResource(ResourceIds.bg_following);
            // Fixed grey text colour for the following state, given as opaque ARGB.
            this.followText.setTextColor(0xFFC2C4CB);
            this.followIcon.setVisibility(View.GONE);
            this.followText.setText(activity.getString(ResourceIds3.following));
            this.followButton.setOnClickListener(v -> onUnfollowClick(user, v));
         } else {
            this.followButton.setBackgroundResource(ResourceIds.bg_follow);
            this.followText.setTextColor(activity.getResources().getColor(ColorRes.follow_text_color));
            this.followIcon.setVisibility(View.VISIBLE);
            this.followText.setText(activity.getString(ResourceIds3.follow));
            this.followButton.setOnClickListener(v -> onFollowClick(user, v));
         }
      }
   }

   /**
    * Shared by the avatar and most action buttons, and dispatched by view id. The branches that do
    * not return early fall through to closing the card. This includes the seat branches when the
    * target holds no seat and nothing is sent.
    */
   private View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if (v.getId() == ResourceIds2.mic_mute_button) {
            // Finds the target's seat to get its index; only the first match acts.
            for (int i = 0; i < micPositions.size(); i++) {
               NtVoiceRoomPosition position = (NtVoiceRoomPosition) micPositions.get(i);
               int index = position.getIndex();
               if (position.getBroadcaster().getUser().getUid().equals(user.getUid())) {
                  // Only unmuting reports an event_room_operation record before the command;
                  // muting sends the command alone. micMuted is not changed here, since the card
                  // closes afterwards.
                  if (micMuted) {
                     HashMap<String, Object> params = new HashMap<>();
                     params.put("operation", "un_mute");
                     params.put("operator", RoomState2.getInstance().getRoomUid());
                     params.put("be_operator", user.getUid());
                     String data = new Gson().toJson(params);
                     UsageApiImpl.get().report(activity, "event_room_operation", data);
                     RoomCommandHelper.updateRoomBroadcasterWithPosition(user.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.DISMISS_MUTE_MIC, false, index);
                  } else {
                     RoomCommandHelper.updateRoomBroadcasterWithPosition(user.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_MIC, false, index);
                  }
                  break;
               }
            }
         } else if (v.getId() == ResourceIds2.take_mic_button) {
            for (int i = 0; i < micPositions.size(); i++) {
               NtVoiceRoomPosition position = (NtVoiceRoomPosition) micPositions.get(i);
               int index = position.getIndex();
               if (position.getBroadcaster().getUser().getUid().equals(user.getUid())) {
                  // Sends sendLockPosition(true, index) for the seat the target holds.
                  RoomCommandHelper.sendLockPosition(true, index);
                  break;
               }
            }
         } else if (v.getId() == ResourceIds2.mute_button) {
            // Unmuting happens at once; muting asks for confirmation first. Both paths update
            // personMuted, RoomState2's recent list, the button label and the VoiceEngine remote
            // stream, then post two RoomMessages. forRemoteMute gets 1 on unmute and 0 on mute.
            if (personMuted) {
               personMuted = false;
               RoomState2.getInstance().removeRecent(user.getUid());
               setPersonMuteState(personMuted);
               // Integer.valueOf needs the uid to be a decimal int; any other uid throws
               // NumberFormatException.
               VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(user.getUid()), personMuted);
               EventDispatcher.getDefault().post(RoomMessage.forType(32L));
               EventDispatcher.getDefault().post(RoomMessage.forRemoteMute(1, user.getUid()));
            } else {
               DialogHelper.showTwoButtonDialog(activity,
                       activity.getResources().getString(ResourceIds3.mute_person_dialog_title),
                       activity.getResources().getString(ResourceIds3.mute_person_dialog_confirm),
                       activity.getResources().getString(ResourceIds3.mute_person_dialog_cancel),
                       (dialog, which) -> {
                          switch (which) {
                             case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                             case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // The report sits in a try block, so any exception while building
                                // or sending it is printed and the mute still goes ahead.
                                try {
                                   Map<String, Object> map = new HashMap<>();
                                   map.put("FunId", user.getUid());
                                   map.put("RoomId", RoomState2.getInstance().getRoomInfo().getId());
                                   String data = new Gson().toJson(map);
                                   UsageApiImpl.get().report(activity, "event_mute_person_mic", data);
                                } catch (Exception e) {
                                  e.printStackTrace();
                                }
                                personMuted = true;
                                RoomState2.getInstance().addRecent(user.getUid());
                                setPersonMuteState(personMuted);
                                VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(user.getUid()), personMuted);
                                EventDispatcher.getDefault().post(RoomMessage.forType(32L));
                                EventDispatcher.getDefault().post(RoomMessage.forRemoteMute(0, user.getUid()));
                             break;
                          }
                       });
            }
            // The card stays open for the mute toggle
            return;
      } else if (v.getId() == ResourceIds2.chat_ban_button) {
            // Only the FREE_CHAT path shows a toast; BAN_CHAT is sent silently.
            if (isOwnRoom) {
               RoomCommandHelper.sendUpdateRoomUser(user.getUid(), NtVoiceRoomUserUpdateRequest.Operation.FREE_CHAT);
               Toast.makeText(activity, activity.getString(ResourceIds3.chat_unbanned_tip), Toast.LENGTH_LONG).show();
            } else {
               RoomCommandHelper.sendUpdateRoomUser(user.getUid(), NtVoiceRoomUserUpdateRequest.Operation.BAN_CHAT);
            }
         } else if (v.getId() == ResourceIds2.mic_remove_button) {
            // Records the removal with the operator and target uids before sending REMOVE for the
            // target.
            HashMap<String, Object> params = new HashMap<>();
            params.put("operation", "remove");
            params.put("operator", RoomState2.getInstance().getRoomUid());
            params.put("be_operator", user.getUid());
            String data = new Gson().toJson(params);
            UsageApiImpl.get().report(activity, "event_room_operation", data);
            RoomCommandHelper.updateRoomBroadcaster(user.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.REMOVE, false);
         } else if (v.getId() == ResourceIds2.kick_button) {
            RoomCommandHelper.kickUser(user.getUid());
         } else if (v.getId() == ResourceIds2.leave_mic_button) {
            RoomCommandHelper.leavePosition();
         } else if (v.getId() == ResourceIds2.profile_button || v.getId() == ResourceIds2.user_avatar) {
            UsageApiImpl.get().report(activity, "event_click_profile", "");
            // Opens the profile page with the target's uid, fun uid and avatar; the same branch
            // serves taps on the avatar image.
            PageLauncher.openUserPageWithHeadUrl(v.getContext(), user.getUid(), user.getFunUid(), "LiveVoice_user_profile", user.getAvatar());
         } else if (v.getId() == ResourceIds2.chat_button) {
            // The chat target carries the name and avatar through Uri.encode, so spaces or '&' in
            // them cannot break the query. The same string is passed as both arguments.
            ActionRouter.startTarget(activity, "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(user.getName()) + "&funId=" + user.getFunid() + "&uid=" + user.getFunUid() + "&icon=" + Uri.encode(user.getAvatar()) +
                    "&from=LiveVoice&backToMain=false", "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(user.getName()) + "&funId=" + user.getFunid() + "&uid=" + user.getFunUid() + "&icon=" + Uri.encode(user.getAvatar()) +
                    "&from=LiveVoice&backToMain=false");
         } else if (v.getId() == ResourceIds2.invite_mic_button) {
            // Invites the target without naming a seat, and tags the request with this view as its
            // source.
            RoomCommandHelper.sendInviteToPosition(user.getUid(), RoomCommandHelper.noPosition, "user_info_view");
         }
         // Reached by every handled id except the mute toggle, and also by ids that match no
         // branch.
         if (callback != null) {
            callback.dismiss();
         }
      }
   };

   /**
    * Reports the click and sends NOT_FOLLOW_USER. It then flips the local flag and redraws before
    * any reply, and posts NamedId 1001 with the target uid; onFollowClick mirrors this with 1000.
    */
   private void onUnfollowClick(NtUser targetUser, View v){
      UsageApiImpl.get().report(activity, "event_click_follow", "unfollow");
      RoomCommandHelper.sendCommandWithString(NtCommandType.NOT_FOLLOW_USER, targetUser.getUid());
      following = false;
      updateFollowState(targetUser);
      EventDispatcher.getDefault().post(NamedId.of(1001L, targetUser.getUid()));
   }

   /**
    * Marks followRequested, reports the click and sends FOLLOW_USER, then updates the button at
    * once without waiting for a reply.
    */
   private void onFollowClick(NtUser user, View v){
      followRequested = true;
      UsageApiImpl.get().report(activity, "event_click_follow", "follow");
      RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, user.getUid());
      following = true;
      updateFollowState(user);
      EventDispatcher.getDefault().post(NamedId.of(1000L, user.getUid()));
   }

   private void hideTip() {
      tipView.setVisibility(View.GONE);
   }

   private void onLevelClick(NtUser user, View v) {
      DialogHelper.showLevelDialog(activity, user);
   }

   /**
    * Opens the partner's profile. The relation uid is passed for both uid arguments, and the
    * partner avatar is passed as the head image.
    */
   private static void onRelationClick(NtUser user, View v){
      PageLauncher.openUserPageWithHeadUrl(v.getContext(),
              user.getRelationShip().getRelationUid(), user.getRelationShip().getRelationUid(),
              "LiveVoice_user_profile", user.getRelationShip().getAvatar());
   }

   /**
    * Starts the family action with an empty second argument.
    */
   private static void onFamilyClick(NtFamilyInfo familyInfo, View v) {
      ActionRouter.startTarget(v.getContext(), familyInfo.getFamilyAction(), "");
   }

   /**
    * Used for the person card when there is no virtual figure; it does the same as dismiss but has
    * the View-callback shape.
    */
   private void onCloseClick(View v) {
      // close
      if (callback != null) {
         callback.dismiss();
      }
   }
   /**
    * Wraps the target in a single NtVoiceRoomPosition that carries only the broadcaster user. It
    * posts that list as a RoomMessage, reports the click and closes the card.
    */
   private void onSendGiftClick(NtUser user, View v){
      List<NtVoiceRoomPosition> positionList = new ArrayList<>();
      positionList.add(NtVoiceRoomPosition.newBuilder().setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(user)).build());

      EventDispatcher.getDefault().post(RoomMessage.forItems(6L, positionList));
      UsageApiImpl.get().report(v.getContext(), "event_click_user_info_send_gift", "");

      if (callback != null) {
         callback.dismiss();
      }
   }

   /**
    * Closes the card first, then reports the click and posts the target as a RoomMessage.
    */
   private void onMentionClick(NtUser user, View v){
      if (callback != null) {
         callback.dismiss();
      }
      UsageApiImpl.get().report(v.getContext(), "event_mention", "Mention_Click");
      EventDispatcher.getDefault().post(RoomMessage.forUser(user));
   }

   /**
    * Asks for the target's Frame prop action and hides the shortcut. It also clears the
    * preference, so the shortcut stays hidden on later cards until the flag is set again.
    */
   private void onStoreClick(NtUser user, View bgSkinStoreClick, View v) {
      UsageApiImpl.get().report(activity, "event_user_info_goto_store_click", "Click");
      RoomCommandHelper.getUserPropAction(user.getUid(), NtGetUserPropActionRequest.Type.Frame);
      bgSkinStoreClick.setVisibility(View.INVISIBLE);
      bgSkinStoreClick.setOnClickListener(null);
      GeneralPreference.setPopBuyHeaderIconIndicator(false);
   }

   /**
    * Does nothing when room info is missing.
    */
   private void onReportClick(NtUser user, View v) {
      if (RoomState2.getInstance().getRoomInfo() != null && user != null) {
         UsageApiImpl.get().report(v.getContext(), "event_liveroom_card_report_click", "");
         ActivityReport.start(activity, "user", String.valueOf(user.getUid()), "liveProfile");
      }
   }


   /**
    * Sends SET when the target is not a room admin (adminState -1 or 1) and UNSET when it is (0).
    * adminState is not changed here; only onRoomAdminChanged updates it.
    */
   private void onToggleAdminClick(View v) {
      if (user != null) {
      NtSetRoomAdminRequest.Action action = isRoomAdmin() ? NtSetRoomAdminRequest.Action.UNSET : NtSetRoomAdminRequest.Action.SET;
      RoomCommandHelper.setRoomAdmin(user.getUid(), action);
      }
   }

   /**
    * Sets which action buttons appear. It goes by the viewer's permission level (level2, then
    * level3, then neither), whether the target is the viewer (RoomState2 getRoomUid()), and
    * itemType ("chat_item" or "mic_item"). Buttons not touched on a path keep their layout
    * visibility. The kick and chat-ban buttons are set only in the level3 "mic_item" branch.
    */
   private void refreshMicButtons() {
      // isOnMic is true when any seat's broadcaster uid equals the target's; it decides whether
      // the invite button shows in the chat branches.
      boolean isOnMic = false;
      for (int i = 0; i < micPositions.size(); i++) {
         NtVoiceRoomPosition position = (NtVoiceRoomPosition) micPositions.get(i);
         if (position.getBroadcaster().getUser().getUid().equals(user.getUid())) {
            isOnMic = true;
            break;
         }
      }

      // The mute toggle starts hidden; only the lowest-permission branch for another user shows
      // it.
      muteButton.setVisibility(View.GONE);
      // Level2 branch. For another user, chat items show the invite button when the target is off
      // mic and hide the seat controls, while any other itemType shows the seat controls. The
      // admin layout hides only for a super admin or owner target when the viewer lacks level1.
      if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())) {
         if (!RoomState2.getInstance().getRoomUid().equals(user.getUid())) {
            chatButton.setVisibility(VISIBLE);
            micPanel.setVisibility(View.GONE);
            if ("chat_item".equals(itemType)) {
               takeMicButton.setVisibility(View.GONE);
               micMuteButton.setVisibility(View.GONE);
               micRemoveButton.setVisibility(View.GONE);
               if (isOnMic) {
                  userInfoButton.setVisibility(View.GONE);
               } else {
                  userInfoButton.setVisibility(View.VISIBLE);
               }
            } else {
               userInfoButton.setVisibility(View.GONE);
               takeMicButton.setVisibility(View.VISIBLE);
               micMuteButton.setVisibility(View.VISIBLE);
               micRemoveButton.setVisibility(View.VISIBLE);
            }
            boolean isTargetSuperAdmin = roomUser.getIsSuperAdmin();
            NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
            String roomOwnerUid = room != null ? room.getOwner().getUid() : null;
            boolean isOwner = user.getUid().equals(roomOwnerUid);
            boolean allowSuperAdminAdd = LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel1());
            // Example: if the target is the owner and the viewer lacks level1, the layout is
            // hidden; for the same target with level1 it is shown. A null room makes roomOwnerUid
            // null, so isOwner is false.
            if ((isTargetSuperAdmin || isOwner) && !allowSuperAdminAdd) {
               adminLayout.setVisibility(View.GONE);
            } else {
               adminLayout.setVisibility(View.VISIBLE);
            }
            this.followContainer.setVisibility(View.VISIBLE);
         } else {
            reportButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            if ("mic_item".equals(itemType)) {
               this.micPanel.setVisibility(View.VISIBLE);
            } else {
               this.micPanel.setVisibility(View.GONE);
            }
            adminLayout.setVisibility(View.GONE);
            this.followContainer.setVisibility(View.GONE);
         }
      } else if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())) {
         if (!RoomState2.getInstance().getRoomUid().equals(user.getUid())) {
            chatButton.setVisibility(VISIBLE);
            micPanel.setVisibility(View.GONE);
            if ("chat_item".equals(itemType)) {
               if (roomUser.getIsAdmin()) {
                  adminLayout.setVisibility(View.GONE);
               } else {
                  takeMicButton.setVisibility(View.GONE);
                  micMuteButton.setVisibility(View.GONE);
                  micRemoveButton.setVisibility(View.GONE);
                  if (isOnMic) {
                     userInfoButton.setVisibility(View.GONE);
                  } else {
                     userInfoButton.setVisibility(View.VISIBLE);
                  }
                  adminLayout.setVisibility(View.VISIBLE);
               }
            } else if ("mic_item".equals(itemType)) {
               takeMicButton.setVisibility(View.VISIBLE);
               if (user.getUid().equals(RoomState2.getInstance().getRoomOwner().getUid()) || roomUser.getIsAdmin()) {
                  adminLayout.setVisibility(View.GONE);
               } else {
                  micMuteButton.setVisibility(View.VISIBLE);
                  micRemoveButton.setVisibility(View.VISIBLE);
                  userInfoButton.setVisibility(View.GONE);
                  if (roomUser.getIsAdmin()) {
                     lockButton.setVisibility(View.GONE);
                     micLockButton.setVisibility(View.GONE);
                  } else {
                     lockButton.setVisibility(View.VISIBLE);
                     micLockButton.setVisibility(View.VISIBLE);
                  }
                  adminLayout.setVisibility(View.VISIBLE);
               }
            } else {
               adminLayout.setVisibility(View.GONE);
            }
            this.followContainer.setVisibility(View.VISIBLE);
         } else {
            reportButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            if ("mic_item".equals(itemType)) {
               this.micPanel.setVisibility(View.VISIBLE);
            } else {
               this.micPanel.setVisibility(View.GONE);
            }
            this.followContainer.setVisibility(View.GONE);
         }
      } else {
         if (!RoomState2.getInstance().getRoomUid().equals(user.getUid())) {
            micPanel.setVisibility(View.GONE);
            chatButton.setVisibility(VISIBLE);
            muteButton.setVisibility(VISIBLE);
            this.followContainer.setVisibility(View.VISIBLE);
         } else {
            if ("mic_item".equals(itemType)) {
               this.micPanel.setVisibility(View.VISIBLE);
            } else {
               this.micPanel.setVisibility(View.GONE);
            }
            muteButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            this.followContainer.setVisibility(View.GONE);
         }
      }
      // When follow shows, its params are replaced with full-width, wrap-content params. With the
      // admin layout hidden it gets top and bottom margins; with the admin layout shown it gets
      // only a bottom margin.
      if (this.followContainer != null && this.followContainer.getVisibility() == VISIBLE) {
         if (adminLayout != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            if (adminLayout.getVisibility() != View.VISIBLE) {
               lp.setMargins(0, getContext().getResources().getDimensionPixelSize(DimenIds.follow_margin_top), 0, getContext().getResources().getDimensionPixelSize(DimenIds.follow_margin_bottom));
            } else {
               lp.setMargins(0,0,0, getContext().getResources().getDimensionPixelSize(DimenIds.follow_margin_bottom));
            }
            this.followContainer.setLayoutParams(lp);
            this.followContainer.requestLayout();
         }
      }
   }

   /**
    * Super admin toggle: UNSET when adminState is 1, otherwise SET, sent with
    * RoomCommandHelper.defaultMode. The state changes only through onRoomAdminChanged.
    */
   private void toggleRoomAdmin(View v) {
      NtSetRoomAdminRequest.Action action = isSuperAdmin()? NtSetRoomAdminRequest.Action.UNSET : NtSetRoomAdminRequest.Action.SET;
      RoomCommandHelper.setRoomAdminWithType(user.getUid(), action, RoomCommandHelper.defaultMode);
   }

   private boolean isRoomAdmin() {
      return adminState == 0;
   }

   private boolean isSuperAdmin() {
      return adminState == 1;
   }

   /**
    * True only for a level2 viewer looking at someone else who is not the room owner; a null room
    * gives false.
    */
   private boolean canToggleAdmin() {
      LevelPermissions permissions = LevelPermissions.INSTANCE;
      boolean hasPermission = permissions.canAccess(permissions.getLevel2());
      boolean notSelf = !RoomState2.getInstance().getRoomUid().equals(user.getUid());
      NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
      boolean notRoomOwner = room != null && !user.getUid().equals(room.getOwner().getUid());
      return hasPermission && notSelf && notRoomOwner;
   }

   /**
    * The labels show the action a click will take: a muted target offers unmute.
    */
   private void setPersonMuteState(boolean personMuted) {
      if (personMuted) {
         ((ImageView) muteButton.findViewById(ResourceIds2.mute_icon)).setImageResource(ResourceIds.ic_person_muted);
         ((TextView) muteButton.findViewById(ResourceIds2.mute_text)).setText(activity.getResources().getString(ResourceIds3.unmute_person));
      } else {
         ((ImageView) muteButton.findViewById(ResourceIds2.mute_icon)).setImageResource(ResourceIds.ic_person_unmuted);
         ((TextView) muteButton.findViewById(ResourceIds2.mute_text)).setText(activity.getResources().getString(ResourceIds3.mute_person));
      }
   }

   /**
    * Public close, also used by the close button; does nothing without a callback.
    */
   public void dismiss() {
      if (callback != null) {
         callback.dismiss();
      }
   }

   /** Binds the card again from the shown user, e.g. after a report went out. */
   public void refresh() {
      if (user != null) {
         // Removing the old views first matters because bindUser inflates into this layout again.
         // bindUser also re-reads RoomState2, the permissions and the preference flag.
         removeAllViews();
         bindUser(activity, user);
      }
   }

   /**
    * Shows the hint only when the target is not locally muted, and hides it after 6,000 ms. Each
    * call posts its own hide.
    */
   public void showTip() {
      if (tipView != null) {
         if (!personMuted) {
            tipView.setVisibility(View.VISIBLE);
            tipView.postDelayed(() -> hideTip(), 6000);
         }
      }
   }

   public void clearHeaderSkinCallback() {
      this.svgaLoadCallback = null;
   }

   /**
    * Stores the flag even before binding; the button is redrawn only once it is bound.
    */
   public void setFollowing(boolean state) {
      this.following = state;
      updateFollowState(user);
   }

   /**
    * Applies an admin change for the shown user. Mode 1 is super admin (SET gives 1, otherwise
    * -1), and mode 0 is room admin (SET gives 0, otherwise -1). Other modes leave adminState alone
    * but still redraw, and other uids are ignored. Example: mode 0 with UNSET on a super admin
    * sets -1.
    */
   public void onRoomAdminChanged(String targetUid, NtSetRoomAdminRequest.Action action, int mode) {
      int position = -1;
      if (targetUid != null && targetUid.equals(user.getUid())) {
         if (mode == 1) {
            position = (action == NtSetRoomAdminRequest.Action.SET) ? 1 : -1;
            adminState = position;
         } else if (mode == 0) {
            position = (action == NtSetRoomAdminRequest.Action.SET) ? 0 : -1;
            adminState = position;
         }
         updateRoomAdminRow();
         updateAdminIcon();
      }
   }

  /** The charm id as the number the charm view shows; an empty or non-numeric id shows none. */
  private static Long charmNumber(String charmId) {
    try {
      // Example: "1024" gives 1024, while "12a" throws, is caught and gives null.
      return TextUtils.isEmpty(charmId) ? null : Long.valueOf(charmId);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
