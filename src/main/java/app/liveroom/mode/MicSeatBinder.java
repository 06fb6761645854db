/*
 * Binds voice-room seat data to a reused seat view holder: mute icons, name style, speaking
 * ripple, avatar, crown, PK badge, head frame, seat background, label and click action.
 * bindRoomPosition binds a seat chosen by index from a list and labels it from RoomManager's
 * overlay and shown state, while bindSeatPosition and bindSeatPositionAlt bind one seat labelled
 * as host or second. All three end in applySkin, which stores the URL it loaded as the view's tag
 * so a rebind with the same URL is skipped and a late SVGA result for an older URL is dropped.
 * Seat taps either request user info, post a level-gated RoomMessage on MessageBus, or report a
 * usage event and ask for mic permission. checkSelfMuteState keeps RoomState2's mute flags in step
 * with the current user's own seat and reports changes through MicMuteCallback.
 */
package app.liveroom.mode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.SimpleColorFilter;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtSvgaProperty;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import bus.MessageBus;

/**
 * 麦位绑定工具类
 *
 * 负责根据房间状态和麦位索引，将 NtVoiceRoomPosition 数据绑定到麦位 ViewHolder 上。
 */
public class MicSeatBinder {

    /**
     * Lazily created shared instance; the class holds no other fields, so all callers share one
     * stateless binder.
     */
    private static MicSeatBinder instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MicSeatBinder getInstance() {
        if (instance == null) {
            instance = new MicSeatBinder();
        }
        return instance;
    }

    /**
     * Maps a seat index for room modes 0, 1, 4 and 5 only; any other mode returns the index
     * unchanged. With overlay and an even seat count, 0 stays 0, 1 becomes -1 and n becomes n-1 (3
     * gives 2). With overlay and an odd count the index is unchanged. Without overlay every index
     * moves up by one (2 gives 3).
     */
    public int adjustPositionIndex(int position){

        //部分房间模式下对索引进行调整
        int modeIndex =  RoomManager.getInstance().getRoomIndex();

        if(modeIndex == 0||modeIndex == 1||modeIndex == 4 ||modeIndex == 5 ){
            // The overlay check uses the current game type, so the same index can map differently
            // after the game type changes.
            if( RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType())){
                // The even/odd test is on the size of RoomManager's position list, not on the
                // index passed in.
                if(RoomManager.getInstance().getPositions().size() % 2 ==0 ){
                    if(position == 0){
                        position = 0;
                    }else if(position == 1){
                        position = -1;
                    }else{
                        position = position -1;
                    }

                }



            }else{
                // Non-overlay rooms in these modes shift by one, so index 0 maps to 1.
                position = position +1 ;
            }



        }


        return position;
    }

    /**
     * 绑定麦位数据到 ViewHolder
     *
     * @param context        上下文
     * @param holder         麦位 ViewHolder
     * @param roomPositionList 麦位数据列表
     * @param Position       麦位索引
     * @param realPosition   真实麦位索引
     */
    public void bindRoomPosition(Context context,
                                  LeaderMicHolder holder,
                                  List<NtVoiceRoomPosition> roomPositionList,
                                  int Position,
                                  int realPosition) {
        // Holders are reused across seats, so the fallback image and crown are hidden first; later
        // branches only show the crown for an owner or super admin.
        holder.fallbackImage.setVisibility(View.GONE);
        holder.crownView.setVisibility(View.GONE);

        // Debug logs of the list size and both indexes, for tracing index mismatches between list
        // and view.
        CommonUtils.logDebug("RoomModeDebug","roomPositionList.size() : "+roomPositionList.size());
        CommonUtils.logDebug("RoomModeDebug","Position : "+Position);
        CommonUtils.logDebug("RoomModeDebug","realPosition : "+realPosition);
        // Three outcomes. If the index is inside the list and the element is non-null, the seat
        // data is bound. If the index is inside the list but the element is null, the seat is
        // reset to a placeholder further down. If the index is past the end of the list, it is
        // bound as an empty seat. An index equal to the size, or larger, takes the last path.
        if (roomPositionList.size() > Position) {
            // The list may hold null entries, which is why the element is checked before use.
            NtVoiceRoomPosition roomPosition = roomPositionList.get(Position);
            if (roomPosition != null) {
                // The seat-level mic mute icon is set before the broadcaster is looked at. The
                // TAKEN branch below only swaps in the self-mute icon when the seat is not
                // mic-muted, so a seat mute always wins over a self mute.
                if (roomPosition.getIsMicMuted()) {
                    holder.muteIcon.setImageResource(ResourceIds.ic_microphone_mute);
                    holder.muteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.muteIcon.setVisibility(View.GONE);
                }
                // With a null broadcaster only the mute icon above is updated; avatar, name, label
                // and click listener keep whatever the holder showed before.
                NtVoiceRoomBroadcaster broadcaster = roomPosition.getBroadcaster();
                if (broadcaster != null) {
                    NtUser _user = broadcaster.getUser();
                    CommonUtils.logDebug("RoomModeDebug","UserName : "+_user.getName());
                    // TAKEN binds the user's look. Every other state, locked or free, shows a
                    // placeholder background and a label instead, even though a broadcaster object
                    // is present.
                    if (roomPosition.getState() == NtVoiceRoomPosition.State.TAKEN) {
                        //top bar
                        if (roomPosition.getIsMicMuted()) {

                        } else {
                            // Reached only when the seat itself is not mic-muted. The self-mute
                            // icon shows the user's own mute; otherwise the icon is hidden.
                            if (broadcaster.getIsMuteSelf()) {
                                holder.muteIcon.setImageResource(ResourceIds.ic_microphone_self_mute);
                                holder.muteIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.muteIcon.setVisibility(View.GONE);
                            }
                        }

                        // 名字
                        if(_user.getNewSvipLevel() > 0){

                            // Users with a positive level pick the name style from colorNameType:
                            // 2 uses a drawable name, 1 uses gold text, and any other value uses
                            // normal text in the user's font colour. Users at level 0 or below
                            // always get normal text in that colour.
                            if(_user.getNewSvipLimits().getColorNameType() == 2){
                                holder.nameView.setNeedDrawable(true);
                            }else {
                                // The drawable flag is cleared explicitly because a reused holder
                                // may still carry it from a previous type-2 user.
                                holder.nameView.setNeedDrawable(false);
                                if(_user.getNewSvipLimits().getColorNameType() == 1){
                                    holder.nameView.setDrawGoldText();
                                }else {
                                    holder.nameView.setNormalText();
                                    holder.nameView.setTextColor(_user.getLimits().getNameFontColor());
                                }
                            }

                        }else {
                            holder.nameView.setNormalText();
                            holder.nameView.setTextColor(_user.getLimits().getNameFontColor());
                        }


                        // The lowercased ripple type is used both as the Lottie asset name and as
                        // the view tag. A type of "X" loads "x.json" and stores "x" as the tag.
                        String rippleType = _user.getLimits().getRippleType().toLowerCase();
                        //判断是否为cp麦环
                        if(CommonUtils.isRelationCpMicEffect(rippleType)){
                           // The tag check stops a rebind for the same ripple type from reloading
                           // and restarting the animation.
                           if(holder.rippleAnim.getTag() == null || !holder.rippleAnim.getTag().equals(rippleType)){

                               holder.rippleAnim.setAnimation(rippleType+".json");
                               holder.rippleAnim.setTag(rippleType);
                               holder.rippleAnim.playAnimation();
                           }


                        }else {
                            //默认麦环

                            //选择默认麦环动画
                            if (holder.rippleAnim.getTag() == null || !holder.rippleAnim.getTag().equals("on_speak")){

                                // The default ripple uses the "on_speak" asset and tag. A later
                                // user with a relation type replaces the tag, so switching back
                                // here reloads the default.
                                holder.rippleAnim.setAnimation("on_speak.json");
                                holder.rippleAnim.setTag("on_speak");
                                // The colour callback below is registered on every bind, even when
                                // this reload is skipped. Its "**" key path matches all layers, so
                                // the whole default ripple is tinted with the current user's
                                // ripple colour.
                                holder.rippleAnim.playAnimation();


                            }

                            //匹配动画中的所有图层
                            KeyPath mTester = new KeyPath("**");

                            //这个是动态修改指定样式的颜色属性的方式
                            holder.rippleAnim.addValueCallback(mTester, com.airbnb.lottie.LottieProperty.COLOR_FILTER, callback -> createRippleFilter3(_user,callback));

                        }



                        // avatar icon
                        CommonUtils.logTrace("Header Icon : " + broadcaster.getUser().getAvatar());
                        // Loads the avatar URL into the avatar view as a rounded image, with the
                        // avatar placeholder resource passed alongside it.
                        ImageLoader.loadRoundedUrlWithContext(context, broadcaster.getUser().getAvatar(), ResourceIds.avatar_placehold, holder.avatarView);


                        // score icon
                        if (roomPosition.getShowPkScore() && roomPosition.getCampType() != -1) {
                            // Display score icon
                            holder.pkBadge.setVisibility(View.VISIBLE);
                            // Camp 0 uses the red badge and camp 1 the blue badge. The tag records
                            // the chosen colour so the background is not set again on rebinds. A
                            // camp value other than -1, 0 or 1 shows the badge without changing
                            // its background.
                            if (roomPosition.getCampType() == 0) {
                                if (holder.pkBadge.getTag() == null || holder.pkBadge.getTag() != "red") {
                                    holder.pkBadge.setTag("red");
                                    holder.pkBadge.setBackgroundResource(ResourceIds.ic_team_score_red);
                                }
                            } else if (roomPosition.getCampType() == 1) {
                                if (holder.pkBadge.getTag() == null || holder.pkBadge.getTag() != "blue") {
                                    holder.pkBadge.setTag("blue");
                                    holder.pkBadge.setBackgroundResource(ResourceIds.ic_team_score_blue);
                                }
                            }

                            // The score text is set whenever the badge is shown, whichever camp
                            // branch ran.
                            holder.pkScore.setText(roomPosition.getPkScore());
                        } else {
                            holder.pkBadge.setVisibility(View.GONE);
                        }

                        // 显示名字
                        holder.nameView.setVisibility(View.VISIBLE);

                        // The name text is set after the style above, so the chosen style applies
                        // to the new text.
                        TextViewUtils.setCustomText(holder.nameView, _user.getName());


                        // 显示房主或者超级管理员图标
                        if (RoomManager.getInstance().getRoom() != null && RoomManager.getInstance().getRoom().getOwner() != null && _user.getFunid() == RoomManager.getInstance().getRoom().getOwner().getFunid()) {
                            // Owner status is decided by comparing funid with the room owner's
                            // funid. The owner crown takes precedence, so an owner who is also a
                            // super admin shows only the owner crown. A null room or owner falls
                            // through to the super-admin check.
                            holder.crownView.setBackgroundResource(ResourceIds.ic_owner_crown);
                            holder.crownView.setVisibility(View.VISIBLE);
                        } else {
                            if (broadcaster.getIsSuperAdmin()) {
                                holder.crownView.setBackgroundResource(ResourceIds.ic_super_admin_crown);
                                holder.crownView.setVisibility(View.VISIBLE);
                            } else {
                                holder.crownView.setVisibility(View.GONE);
                            }
                        }

                        // Tapping an occupied seat requests that user's info with source
                        // "mic_item"; the lambda captures this user object, so each rebind
                        // replaces it.
                        holder.clickArea.setOnClickListener(v -> {
                            onMicUserClickAlt(_user, v);
                        });



                        // The user's header skin URL and SVGA property list go to applySkin
                        // together with the seat background, so the head frame follows the user
                        // while the background follows the seat.
                        String skinSvgUrl = broadcaster.getUser().getNewHeaderSkin();
                        List<NtSvgaProperty> svgaPropertyList = broadcaster.getUser().getHeaderSvgaPropertyList();
                        applySkin(context,roomPosition.getMicSkinBg(), skinSvgUrl, svgaPropertyList, holder);
                    } else {
                        //locked
                        if (roomPosition.getState() == NtVoiceRoomPosition.State.LOCKED) {
                            if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                                // A locked seat uses the seat's own skin URL if it has one, with
                                // the locked background resource passed alongside. Otherwise it
                                // shows the locked resource directly.
                                ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.seat_locked_bg, holder.avatarView);
                            } else {
                                ImageLoader.loadResId(context, ResourceIds.seat_locked_bg, holder.avatarView);
                            }

                            holder.clickArea.setOnClickListener(view -> {
                                // Locked-seat taps pass the real seat index, not the list index,
                                // into the admin action.
                                onOwnerOrAdminMicClick(realPosition, roomPosition,view);
                            });
                        } else {
                            //没有人在


                            if (RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType()) && !RoomManager.getInstance().isShown()){
                                //获取第一个麦位的头部背景，要不一样
                                if (Position == 0) {
                                    // In overlay mode before the room is shown, list index 0 gets
                                    // the host background so the first seat looks different; other
                                    // seats use the normal background.
                                    if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                                        ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.host_mic_bg, holder.avatarView);
                                    } else {
                                        ImageLoader.loadResId(context, ResourceIds.host_mic_bg, holder.avatarView);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                                        ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.mic_bg, holder.avatarView);
                                    } else {
                                        ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                                    ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.mic_bg, holder.avatarView);
                                } else {
                                    ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);
                                }
                            }

                            holder.clickArea.setOnClickListener(view -> {
                                // Free-seat taps are routed with both indexes. onMicClickRouted
                                // uses the list index only to spot seat 0 in overlay mode, and the
                                // real index for the action itself.
                                onMicClickRouted(Position, context, realPosition, roomPosition,view);
                            });
                        }

                        // Non-taken seats never show a PK badge, even if the data carries a score.
                        holder.pkBadge.setVisibility(View.GONE);

                        // An empty header URL makes applySkin stop and hide any head frame left
                        // from a previous user, while the seat background is still applied.
                        applySkin(context,roomPosition.getMicSkinBg(), "",null, holder);



                        if (RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType()) && !RoomManager.getInstance().isShown()){
                            // Overlay labels. With an even seat count, index 0 shows the host
                            // label, 1 the second label, and n shows n-1, so 4 shows "3". With an
                            // odd count, 0 shows the host label and n shows n, so 3 shows "3".
                            // This matches the shifts adjustPositionIndex uses for the even case.
                            if(RoomManager.getInstance().getPositions().size() % 2 ==0 ){

                                if (Position == 0) {
                                    holder.nameView.setText(ResourceIds3.Host);
                                }else if(Position == 1){
                                    holder.nameView.setText(ResourceIds3.second);
                                }else{
                                    holder.nameView.setText(""+(Position -1));
                                }

                            }else{
                                if (Position == 0) {
                                    holder.nameView.setText(ResourceIds3.Host);
                                } else {
                                    holder.nameView.setText("" + Position);
                                }

                            }

                        } else {
                            // Outside overlay mode, a shown room numbers seats from the list index
                            // plus one (index 2 shows "No.3"); otherwise the real index is used as
                            // is.
                            if (RoomManager.getInstance().isShown()) {
                                holder.nameView.setText("No." + (Position + 1));
                            } else {
                                holder.nameView.setText("No." + realPosition);
                            }
                        }

                        // White, normal-style text is reset after the label so VIP name styling
                        // from a previous user does not carry over to a placeholder label.
                        holder.nameView.setTextColor(Color.WHITE);
                        holder.nameView.setNormalText();
                    }
                    // A broadcaster whose uid is in RoomState2's recent list counts as muted for
                    // the overlay even when the server flag is false. The loop runs for every
                    // state that has a broadcaster, including locked and free seats.
                    boolean isMuted = false;
                    for (String id : RoomState2.getInstance().getRecent()) {
                        if (id.equals(broadcaster.getUser().getUid()))
                            isMuted = true;
                    }
                    // Either the server mute flag or the recent-list match shows the muted
                    // overlay; otherwise it is hidden.
                    if (broadcaster.getIsMuted() || isMuted) {
                        holder.mutedOverlay.setVisibility(View.VISIBLE);
                    } else {
                        holder.mutedOverlay.setVisibility(View.GONE);
                    }
                }
            }else{
                // Null list entry. Both head frame and background are cleared, a default seat
                // image is shown with the same label rules, and all badges and overlays are reset.
                applySkin(context,"","", null, holder);

                if (RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType()) && !RoomManager.getInstance().isShown()){
                    //获取第一个麦位的头部背景，要不一样
                    if (Position == 0) {
                        if (roomPosition != null && !TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                            ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.host_mic_bg, holder.avatarView);
                        } else {
                            ImageLoader.loadResId(context, ResourceIds.host_mic_bg, holder.avatarView);
                        }
                    } else {
                        if (roomPosition != null && !TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                            ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.mic_bg, holder.avatarView);
                        } else {
                            ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);
                        }
                    }
                } else {
                    if (roomPosition != null && !TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                        ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.mic_bg, holder.avatarView);
                    } else {
                        ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);
                    }
                }

                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(Color.WHITE);
                if (RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType()) && !RoomManager.getInstance().isShown()) {
                    if(RoomManager.getInstance().getPositions().size() % 2 ==0 ){

                        if (Position == 0) {
                            holder.nameView.setText(ResourceIds3.Host);
                        }else if(Position == 1){
                            holder.nameView.setText(ResourceIds3.second);
                        }else{
                            holder.nameView.setText(""+(Position -1));
                        }

                    }else{
                        if (Position == 0) {
                            holder.nameView.setText(ResourceIds3.Host);
                        } else {
                            holder.nameView.setText("" + Position);
                        }
                    }

                } else {
                    if (RoomManager.getInstance().isShown()) {
                        holder.nameView.setText("No." + (Position + 1));
                    } else {
                        holder.nameView.setText("No." + realPosition);
                    }
                }


                holder.pkBadge.setVisibility(View.GONE);
                holder.crownView.setVisibility(View.GONE);
                holder.muteIcon.setVisibility(View.GONE);
                holder.mutedOverlay.setVisibility(View.GONE);
                // Clearing the listener means tapping this placeholder seat does nothing until a
                // later bind sets one again.
                holder.clickArea.setOnClickListener(null);
            }
        } else {
            // Index past the end of the list. The seat shows as empty, always with the plain mic
            // background and no host variant, and all indicators and the click listener are
            // cleared.
            applySkin(context,"","", null, holder);

            //空位置
            ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);

            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.WHITE);
            if (RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType()) && !RoomManager.getInstance().isShown()) {
                if(RoomManager.getInstance().getPositions().size() % 2 ==0 ){

                    if (Position == 0) {
                        holder.nameView.setText(ResourceIds3.Host);
                    }else if(Position == 1){
                        holder.nameView.setText(ResourceIds3.second);
                    }else{
                        holder.nameView.setText(""+(Position -1));
                    }

                }else{
                    if (Position == 0) {
                        holder.nameView.setText(ResourceIds3.Host);
                    } else {
                        holder.nameView.setText("" + Position);
                    }
                }

            } else {
                if (RoomManager.getInstance().isShown()) {
                    holder.nameView.setText("No." + (Position + 1));
                } else {
                    holder.nameView.setText("No." + realPosition);
                }
            }

            // Normal text style is applied after the label so a VIP drawable or gold style from an
            // earlier user is removed.
            holder.nameView.setNormalText();
            holder.pkBadge.setVisibility(View.GONE);
            holder.crownView.setVisibility(View.GONE);
            holder.muteIcon.setVisibility(View.GONE);
            holder.mutedOverlay.setVisibility(View.GONE);
            holder.clickArea.setOnClickListener(null);
        }
        // Every path ends with the ripple view hidden. The animation and tint set above are kept
        // ready on the view, but this binder never leaves it visible.
        holder.rippleAnim.setVisibility(View.GONE);
    }

    /**
     * Binds one seat shown as the host seat. It follows the same flow as bindRoomPosition, with
     * four differences: only the owner crown is shown, a null user falls to the non-taken branch,
     * the label is always the host label, and taps act on seat 0.
     */
    public void bindSeatPosition(Context context, LeaderMicHolder holder,NtVoiceRoomPosition roomPosition){
        // Both views are reset because the holder may be reused from another seat.
        holder.fallbackImage.setVisibility(View.GONE);
        holder.crownView.setVisibility(View.GONE);

        if(roomPosition != null){
            if (roomPosition.getIsMicMuted()) {
                holder.muteIcon.setImageResource(ResourceIds.ic_microphone_mute);
                holder.muteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.muteIcon.setVisibility(View.GONE);
            }
            NtVoiceRoomBroadcaster broadcaster = roomPosition.getBroadcaster();
            if (broadcaster != null) {
                NtUser _user = broadcaster.getUser();
                // A taken seat whose broadcaster has a null user is bound like a free or locked
                // seat instead.
                if (_user != null && roomPosition.getState() == NtVoiceRoomPosition.State.TAKEN) {
                    //top bar
                    if (roomPosition.getIsMicMuted()) {

                    } else {
                        if (broadcaster.getIsMuteSelf()) {
                            holder.muteIcon.setImageResource(ResourceIds.ic_microphone_self_mute);
                            holder.muteIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.muteIcon.setVisibility(View.GONE);
                        }
                    }

                    // 名字
                    if(_user.getNewSvipLevel() > 0){

                        if(_user.getNewSvipLimits().getColorNameType() == 2){
                            holder.nameView.setNeedDrawable(true);
                        }else {
                            holder.nameView.setNeedDrawable(false);
                            if(_user.getNewSvipLimits().getColorNameType() == 1){
                                holder.nameView.setDrawGoldText();
                            }else {
                                holder.nameView.setNormalText();
                                holder.nameView.setTextColor(_user.getLimits().getNameFontColor());
                            }
                        }

                    }else {
                        holder.nameView.setNormalText();
                        holder.nameView.setTextColor(_user.getLimits().getNameFontColor());
                    }


                    // The ripple type picks the asset and tag exactly as in bindRoomPosition; the
                    // default ripple here is tinted through createRippleFilter1.
                    String rippleType = _user.getLimits().getRippleType().toLowerCase();
                    //判断是否为cp麦环
                    if(CommonUtils.isRelationCpMicEffect(rippleType)){
                        if(holder.rippleAnim.getTag() == null || !holder.rippleAnim.getTag().equals(rippleType)){

                            holder.rippleAnim.setAnimation(rippleType+".json");
                            holder.rippleAnim.setTag(rippleType);
                            holder.rippleAnim.playAnimation();
                        }


                    }else {
                        //默认麦环

                        //选择默认麦环动画
                        if (holder.rippleAnim.getTag() == null || !holder.rippleAnim.getTag().equals("on_speak")){

                            holder.rippleAnim.setAnimation("on_speak.json");
                            holder.rippleAnim.setTag("on_speak");
                            holder.rippleAnim.playAnimation();


                        }

                        //匹配动画中的所有图层
                        KeyPath mTester = new KeyPath("**");

                        //这个是动态修改指定样式的颜色属性的方式
                        holder.rippleAnim.addValueCallback(mTester, com.airbnb.lottie.LottieProperty.COLOR_FILTER, callback -> createRippleFilter1(_user,callback));

                    }

                    // avatar icon
                    CommonUtils.logTrace("Header Icon : " + broadcaster.getUser().getAvatar());
                    // Loads the avatar as a rounded image, with the avatar placeholder resource
                    // passed alongside.
                    ImageLoader.loadRoundedUrlWithContext(context, broadcaster.getUser().getAvatar(), ResourceIds.avatar_placehold, holder.avatarView);

                    // 显示房主图标
                    if (RoomManager.getInstance().getRoom() != null && RoomManager.getInstance().getRoom().getOwner() != null && _user.getFunid() == RoomManager.getInstance().getRoom().getOwner().getFunid()) {
                        // Only the owner crown is shown here. The crown was hidden at the start,
                        // so non-owners, super admins included, keep it hidden.
                        holder.crownView.setBackgroundResource(ResourceIds.ic_owner_crown);
                        holder.crownView.setVisibility(View.VISIBLE);
                    }


                    // 显示名字
                    holder.nameView.setVisibility(View.VISIBLE);

                    TextViewUtils.setCustomText(holder.nameView, _user.getName());


                    holder.clickArea.setOnClickListener(v -> {
                        // Tapping the occupied host seat requests the user's info.
                        onMicUserClick(_user, v);
                    });

                    String skinSvgUrl = broadcaster.getUser().getNewHeaderSkin();
                    List<NtSvgaProperty> svgaPropertyList = broadcaster.getUser().getHeaderSvgaPropertyList();
                    // The head frame follows the user and the background follows the seat.
                    applySkin(context,roomPosition.getMicSkinBg(), skinSvgUrl, svgaPropertyList, holder);
                } else {
                    //locked
                    if (roomPosition.getState() == NtVoiceRoomPosition.State.LOCKED) {
                        if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                            // A locked host seat uses the seat's skin URL if set; otherwise it
                            // shows the locked resource.
                            ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.seat_locked_bg, holder.avatarView);
                        } else {
                            ImageLoader.loadResId(context, ResourceIds.seat_locked_bg, holder.avatarView);
                        }

                        holder.clickArea.setOnClickListener(view -> {
                            // Locked host-seat taps post the admin action for seat 0, and only at
                            // level 2 access.
                            onOwnerMicClick(0, roomPosition,view);
                        });
                    } else {
                        //没有人在

                        if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                            // A free host seat uses the host background, or the seat's own skin
                            // URL when it has one.
                            ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.host_mic_bg, holder.avatarView);
                        } else {
                            ImageLoader.loadResId(context, ResourceIds.host_mic_bg, holder.avatarView);
                        }

                        holder.clickArea.setOnClickListener(view -> {
                            // A free host seat asks for mic permission on seat 0 for any user; no
                            // level check is made.
                            onAudienceMicClick(context, 0, view);
                        });
                    }

                    applySkin(context,roomPosition.getMicSkinBg(), "", null, holder);

                    // The host label replaces any user name, with white normal text.
                    holder.nameView.setText(ResourceIds3.Host);
                    holder.nameView.setNormalText();
                    holder.nameView.setTextColor(Color.WHITE);
                }
                boolean isMuted = false;
                for (String id : RoomState2.getInstance().getRecent()) {
                    if (id.equals(broadcaster.getUser().getUid()))
                        isMuted = true;
                }
                // Shows the muted overlay when the server mute flag is set or the uid is in
                // RoomState2's recent list.
                if (broadcaster.getIsMuted() || isMuted) {
                    holder.mutedOverlay.setVisibility(View.VISIBLE);
                } else {
                    holder.mutedOverlay.setVisibility(View.GONE);
                }
            }
        }else{

            // A null position clears head frame and background and shows the host placeholder with
            // the host label. The click listener, crown state and muted overlay are not touched in
            // this path.
            applySkin(context,"","", null, holder);

            if (roomPosition != null && !TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.host_mic_bg, holder.avatarView);
            } else {
                ImageLoader.loadResId(context, ResourceIds.host_mic_bg, holder.avatarView);
            }

            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setText(ResourceIds3.Host);
            holder.nameView.setNormalText();

            holder.muteIcon.setVisibility(View.GONE);
        }

        // As in bindRoomPosition, the ripple view is left hidden after every bind.
        holder.rippleAnim.setVisibility(View.GONE);
    }

    /**
     * svgUrl decides the head frame. An empty URL clears and hides both the SVGA view and the
     * fallback image. An SVGA URL is loaded asynchronously into the SVGA view. Any other URL is
     * shown as a plain image in the fallback view. skinUrl independently sets or clears the
     * background view. The tags on svgaView and bgView hold the last URL requested and act as both
     * a skip-if-same check and a staleness marker.
     */
    private void applySkin(Context context ,String skinUrl, String svgUrl ,List<NtSvgaProperty> svgaUserInfo,LeaderMicHolder viewHolder) {
        if (!TextUtils.isEmpty(svgUrl)) {
            if (CommonUtils.isSvgaUrl(svgUrl)) {
                // A matching tag means this URL is loaded or loading already, so the whole load is
                // skipped. Rebinding the same user does not restart the animation.
                if (viewHolder.svgaView.getTag() == null || !viewHolder.svgaView.getTag().equals(svgUrl)) {
                    // The tag is set before the load starts, so the callbacks can tell whether
                    // this holder still wants this URL when they run.
                    viewHolder.svgaView.setTag(svgUrl);
                    // The fallback image is hidden while the SVGA loads, so a static frame from a
                    // previous user does not stay on screen.
                    viewHolder.fallbackImage.setVisibility(View.GONE);
                    SvgaLoader.loadSvgaFromUrl(context, svgUrl, new SvgaLoader.LoadListener() {
                        @Override
                        public void loadFailed() {
                            // Clearing the tag lets the next bind with this URL try again, instead
                            // of being skipped as already loaded; a later bind's tag stays.
                            if (svgUrl.equals(viewHolder.svgaView.getTag()))
                                viewHolder.svgaView.setTag(null);
                        }

                        @Override
                        public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                            // A null or different tag means a later bind cleared or changed this
                            // holder after the load started, so the late result is dropped and
                            // not shown.
                            if (viewHolder.svgaView.getTag() == null || !viewHolder.svgaView.getTag().equals(svgUrl))
                                return;
                            // Per-user dynamic images are applied only when the property list is
                            // non-empty; otherwise the animation plays with its built-in images.
                            // The application context is used, not the bind context.
                            if (svgaUserInfo != null && svgaUserInfo.size() > 0) {
                                SvgaLoader.Companion.applyNtDynamicImages(LiveVoiceApplication.getInstance(), dynamicEntity ,svgaUserInfo,0);
                            }
                            // The view is made visible only once loading finishes, so nothing
                            // shows while the load is pending.
                            viewHolder.svgaView.setVisibility(View.VISIBLE);
                            viewHolder.svgaView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                            viewHolder.svgaView.startAnimation();
                        }
                    });
                }
            }else{
                // For a non-SVGA URL the SVGA tag is cleared, so a pending SVGA load finds a null
                // tag and drops its result. Any running animation is stopped before the static
                // image is shown.
                viewHolder.svgaView.setTag(null);
                viewHolder.svgaView.stopAnimation();
                viewHolder.svgaView.setVisibility(View.GONE);

                viewHolder.fallbackImage.setVisibility(View.VISIBLE);
                // The static head frame is loaded with loadKeyedUrl into the fallback view; no tag
                // is kept, so it reloads on every bind.
                ImageLoader.loadKeyedUrl(context, svgUrl, viewHolder.fallbackImage);

            }
        } else {
            // An empty URL clears the tag for the same reason, so an in-flight load will not show
            // a frame on a holder that no longer has one.
            viewHolder.svgaView.setTag(null);
            viewHolder.svgaView.stopAnimation();
            viewHolder.svgaView.setVisibility(View.GONE);

            viewHolder.fallbackImage.setVisibility(View.GONE);


        }

        if (!TextUtils.isEmpty(skinUrl)) {
            // The condition is true when the tag differs from skinUrl, null included, so the same
            // background URL is loaded only once per holder.
            if (viewHolder.bgView.getTag() == null || (viewHolder.bgView.getTag() != null && !viewHolder.bgView.getTag().equals(skinUrl))) {
                viewHolder.bgView.setTag(skinUrl);
                ImageLoader.loadKeyedUrl(context, skinUrl, viewHolder.bgView);
                // The view is shown only on a fresh load. A skipped rebind leaves visibility
                // unchanged from the earlier load.
                viewHolder.bgView.setVisibility(View.VISIBLE);
            }
        } else {
            // Clearing the tag and the background together means the next non-empty URL always
            // loads, even if it equals the URL shown before it was cleared.
            viewHolder.bgView.setTag(null);
            viewHolder.bgView.setBackground(null);
            viewHolder.bgView.setVisibility(View.GONE);
        }
    }


    /**
     * Receives true when the current user's own seat is muted in one of the ways
     * checkSelfMuteState checks, and false only when a stored seat mute is cleared.
     */
    public interface MicMuteCallback {
        void onMuteStateChanged(boolean isMuted);
    }

    /**
     * 检查自身麦位静音状态
     */
    public void checkSelfMuteState(NtVoiceRoomPosition position, MicMuteCallback callback) {
        // Acts only for a non-default position whose broadcaster's uid equals the non-empty uid
        // from RoomState2.getRoomUid(). Otherwise nothing is stored and the callback is not called.
        // The callback may be null in every branch.
        if (position != null && position != NtVoiceRoomPosition.getDefaultInstance()) {
            // Both a non-empty uid in RoomState2 and a uid match are needed; the rest of the
            // method does nothing for other users' seats.
            if (!TextUtils.isEmpty(RoomState2.getInstance().getRoomUid())
                    && position.getBroadcaster().getUser().getUid().equals(RoomState2.getInstance().getRoomUid())) {
                // A server mute takes precedence. It stores muted=true and reports true, whatever
                // the seat or self flags say.
                if (position.getBroadcaster().getIsMuted()) {
                    RoomState2.getInstance().setMuted(true);
                    if (callback != null) {
                        callback.onMuteStateChanged(true);
                    }
                } else {
                    // The stored muted flag is cleared on every pass that is not server-muted, but
                    // the callback is not told about that change.
                    RoomState2.getInstance().setMuted(false);
                    // A position-level mic mute sets the seatMuted flag. The first call after the
                    // position is unmuted can then report the change.
                    if (position.getIsMicMuted()) {
                        RoomState2.getInstance().setSeatMuted(true);
                        if (callback != null) {
                            callback.onMuteStateChanged(true);
                        }
                    } else if (RoomState2.getInstance().getSeatMuted()) {
                        RoomState2.getInstance().setSeatMuted(false);
                        if (callback != null) {
                            callback.onMuteStateChanged(false);
                        }
                    } else {
                        // Self mute only reports true; it stores nothing. So ending a self mute
                        // produces no false callback from this method.
                        if (position.getBroadcaster().getIsMuteSelf()) {
                            if (callback != null) {
                                callback.onMuteStateChanged(true);
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * 绑定单个麦位，空位显示为第二麦位
     */
    public void bindSeatPositionAlt(Context context, LeaderMicHolder holder, NtVoiceRoomPosition roomPosition) {
        // Binds one seat shown as the second seat. It mirrors bindSeatPosition, but free seats use
        // the plain mic background, the owner or super-admin crown is shown, and locked or free
        // taps pass index -1. That is the same value adjustPositionIndex gives index 1 when the
        // overlay seat count is even.
        holder.fallbackImage.setVisibility(View.GONE);
        holder.crownView.setVisibility(View.GONE);
        if (roomPosition != null) {
            if (roomPosition.getIsMicMuted()) {
                holder.muteIcon.setImageResource(ResourceIds.ic_microphone_mute);
                holder.muteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.muteIcon.setVisibility(View.GONE);
            }
            NtVoiceRoomBroadcaster broadcaster = roomPosition.getBroadcaster();
            if (broadcaster != null) {
                NtUser _user = broadcaster.getUser();
                // A null user on a taken seat falls through to the locked or free layout.
                if (_user != null && roomPosition.getState() == NtVoiceRoomPosition.State.TAKEN) {
                    //top bar
                    if (roomPosition.getIsMicMuted()) {

                    } else {
                        if (broadcaster.getIsMuteSelf()) {
                            holder.muteIcon.setImageResource(ResourceIds.ic_microphone_self_mute);
                            holder.muteIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.muteIcon.setVisibility(View.GONE);
                        }
                    }

                    // 名字
                    if(_user.getNewSvipLevel() > 0){

                        if(_user.getNewSvipLimits().getColorNameType() == 2){
                            holder.nameView.setNeedDrawable(true);
                        }else {
                            holder.nameView.setNeedDrawable(false);
                            if(_user.getNewSvipLimits().getColorNameType() == 1){
                                holder.nameView.setDrawGoldText();
                            }else {
                                holder.nameView.setNormalText();
                                holder.nameView.setTextColor(_user.getLimits().getNameFontColor());
                            }
                        }

                    }else {
                        holder.nameView.setNormalText();
                        holder.nameView.setTextColor(_user.getLimits().getNameFontColor());
                    }


                    // Same ripple selection as the other binders; the default ripple here is
                    // tinted through createRippleFilter2.
                    String rippleType = _user.getLimits().getRippleType().toLowerCase();
                    //判断是否为cp麦环
                    if(CommonUtils.isRelationCpMicEffect(rippleType)){
                        if(holder.rippleAnim.getTag() == null || !holder.rippleAnim.getTag().equals(rippleType)){

                            holder.rippleAnim.setAnimation(rippleType+".json");
                            holder.rippleAnim.setTag(rippleType);
                            holder.rippleAnim.playAnimation();
                        }


                    }else {
                        //默认麦环

                        //选择默认麦环动画
                        if (holder.rippleAnim.getTag() == null || !holder.rippleAnim.getTag().equals("on_speak")){

                            holder.rippleAnim.setAnimation("on_speak.json");
                            holder.rippleAnim.setTag("on_speak");
                            holder.rippleAnim.playAnimation();


                        }

                        //匹配动画中的所有图层
                        KeyPath mTester = new KeyPath("**");

                        //这个是动态修改指定样式的颜色属性的方式
                        holder.rippleAnim.addValueCallback(mTester, com.airbnb.lottie.LottieProperty.COLOR_FILTER, callback -> createRippleFilter2(_user,callback));

                    }

                    // avatar icon
                    CommonUtils.logTrace("Header Icon : " + broadcaster.getUser().getAvatar());
                    ImageLoader.loadRoundedUrlWithContext(context, broadcaster.getUser().getAvatar(), ResourceIds.avatar_placehold, holder.avatarView);

                    // The owner crown wins over the super-admin crown, and neither is shown for
                    // other users.
                    if (RoomManager.getInstance().getRoom() != null && RoomManager.getInstance().getRoom().getOwner() != null && _user.getFunid() == RoomManager.getInstance().getRoom().getOwner().getFunid()) {
                        holder.crownView.setBackgroundResource(ResourceIds.ic_owner_crown);
                        holder.crownView.setVisibility(View.VISIBLE);
                    } else {
                        if (broadcaster.getIsSuperAdmin()) {
                            holder.crownView.setBackgroundResource(ResourceIds.ic_super_admin_crown);
                            holder.crownView.setVisibility(View.VISIBLE);
                        } else {
                            holder.crownView.setVisibility(View.GONE);
                        }
                    }

                    // 显示名字
                    holder.nameView.setVisibility(View.VISIBLE);

                    TextViewUtils.setCustomText(holder.nameView, _user.getName());


                    holder.clickArea.setOnClickListener(v -> {
                        // Tapping the occupied second seat requests that user's info with source
                        // "mic_item".
                        onMicUserClickLast(_user, v);
                    });


                    String skinSvgUrl = broadcaster.getUser().getNewHeaderSkin();
                    List<NtSvgaProperty> svgaPropertyList = broadcaster.getUser().getHeaderSvgaPropertyList();
                    applySkin(context,roomPosition.getMicSkinBg(), skinSvgUrl, svgaPropertyList, holder);
                } else {
                    //locked
                    if (roomPosition.getState() == NtVoiceRoomPosition.State.LOCKED) {
                        if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                            ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.seat_locked_bg, holder.avatarView);
                        } else {
                            ImageLoader.loadResId(context, ResourceIds.seat_locked_bg, holder.avatarView);
                        }

                        holder.clickArea.setOnClickListener(view -> {
                            // Locked second-seat taps post the admin action with index -1, for
                            // level 2 or level 3 access.
                            onOwnerMicClickWithAdmin(-1, roomPosition,view);
                        });
                    } else {
                        //没有人在
                        if (!TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                            ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.mic_bg, holder.avatarView);
                        } else {
                            ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);
                        }

                        holder.clickArea.setOnClickListener(view -> {
                            // Free second-seat taps go to onFullMicClick with index -1: an admin
                            // action for level 2 or 3, otherwise a mic request.
                            onFullMicClick(-1, roomPosition, context, view);
                        });
                    }

                    applySkin(context,roomPosition.getMicSkinBg(), "", null, holder);

                    // The second-seat label replaces the name, in white normal text.
                    holder.nameView.setText(ResourceIds3.second);
                    holder.nameView.setTextColor(Color.WHITE);
                    holder.nameView.setNormalText();
                }
                boolean isMuted = false;
                for (String id : RoomState2.getInstance().getRecent()) {
                    if (id.equals(broadcaster.getUser().getUid()))
                        isMuted = true;
                }
                // Shows the muted overlay when the server flag is set or the uid is in the recent
                // list.
                if (broadcaster.getIsMuted() || isMuted) {
                    holder.mutedOverlay.setVisibility(View.VISIBLE);
                } else {
                    holder.mutedOverlay.setVisibility(View.GONE);
                }
            }
        } else {
            // A null position shows the plain mic background with the second-seat label. The click
            // listener and crown are left as they were, apart from the crown reset at the start.
            applySkin(context,"","", null, holder);

            if (roomPosition != null && !TextUtils.isEmpty(roomPosition.getMicSkinUrl())) {
                ImageLoader.loadRoundedUrlWithContext(context, roomPosition.getMicSkinUrl(), ResourceIds.mic_bg, holder.avatarView);
            } else {
                ImageLoader.loadResId(context, ResourceIds.mic_bg, holder.avatarView);
            }

            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setText(ResourceIds3.second);
            holder.nameView.setNormalText();

            holder.muteIcon.setVisibility(View.GONE);
        }

        // The ripple view ends hidden, as in the other binders.
        holder.rippleAnim.setVisibility(View.GONE);
    }

    /**
     * Level 2 and level 3 both post the same seat-operation message: flag 1L, the index, the state
     * number and the seat mic mute. Level 2 also writes a trace log. Without either level the tap
     * does nothing.
     */
    private static void onOwnerMicClickWithAdmin(int position, NtVoiceRoomPosition pos, View view){
        if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())){

            CommonUtils.logTrace("\u8fd9\u91cc\u662fOwner\u64cd\u4f5c");
            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());

            // The message is posted on the default MessageBus; whoever subscribes to RoomMessage
            // handles it.
            MessageBus.getDefault().post(popupMessage);

        } else if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())) {


            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());
            MessageBus.getDefault().post(popupMessage);
        }
    }


    /**
     * Only level 2 access posts the seat-operation message. Level 3 and below get no action from
     * this handler.
     */
    private static void onOwnerMicClick(int position, NtVoiceRoomPosition pos, View view){
        if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())){

            CommonUtils.logTrace("\u8fd9\u91cc\u662fOwner\u64cd\u4f5c");
            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());

            MessageBus.getDefault().post(popupMessage);
        }
    }


    /**
     * Reports the "event_pick_mic" usage event, then requests mic permission for the given seat.
     * The context is cast to FragmentActivity, so a context of any other type throws
     * ClassCastException.
     */
    private static void onAudienceMicClick(Context context ,int position,  View view){

                CommonUtils.logTrace("\u8fd9\u91cc\u662f\u89c2\u4f17\u64cd\u4f5c");
        //上麦
        UsageApiImpl.get().report(context,
                "event_pick_mic", "");
        RoomCommandHelper.requestMicPermission((FragmentActivity) context, position);


    }



    /**
     * Level 2 or 3 posts the seat-operation message for the index; every other user reports
     * "event_pick_mic" and requests mic permission for that same index. The context must be a
     * FragmentActivity on that last path.
     */
    private static void onFullMicClick(int position, NtVoiceRoomPosition pos,Context context, View view){
        if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())){

            CommonUtils.logTrace("\u8fd9\u91cc\u662fOwner\u64cd\u4f5c, \u53d1\u9001POP_UP_MIC_OPERATION\u6d88\u606f");

            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());

            MessageBus.getDefault().post(popupMessage);

        } else if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())) {
            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());
            MessageBus.getDefault().post(popupMessage);
        }else {

            CommonUtils.logTrace("\u8fd9\u91cc\u662f\u89c2\u4f17\u64cd\u4f5c");
            //上麦
            UsageApiImpl.get().report(context,
                    "event_pick_mic", "");
            RoomCommandHelper.requestMicPermission((FragmentActivity) context, position);
        }


    }


    /**
     * Requests user info for this uid with source "mic_item". It is used by the second-seat
     * binder.
     */
    private static void onMicUserClickLast(NtUser _user, View view){

        RoomCommandHelper.getUserInfo(_user.getUid(), "mic_item");

    }

    /**
     * Same request, used by the list binder for occupied seats.
     */
    private static void onMicUserClickAlt(NtUser _user, View view){

        RoomCommandHelper.getUserInfo(_user.getUid(), "mic_item");

    }


    /**
     * Same request, used by the host-seat binder.
     */
    private static void onMicUserClick(NtUser _user, View view){

        RoomCommandHelper.getUserInfo(_user.getUid(), "mic_item");

    }


    /**
     * Used for locked seats in the list binder. Level 2 or level 3 posts the seat-operation
     * message with the real index; lower levels get no action.
     */
    private static void onOwnerOrAdminMicClick(int position, NtVoiceRoomPosition pos, View view){
        if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())){

            CommonUtils.logTrace("\u8fd9\u91cc\u662fOwner\u64cd\u4f5c");
            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());

            MessageBus.getDefault().post(popupMessage);
        }else if(LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())){
            RoomMessage popupMessage = RoomMessage.forRankedFlag(
                    1L,
                    position,
                    pos.getState().getNumber(),
                    pos.getIsMicMuted());
            MessageBus.getDefault().post(popupMessage);
        }
    }



    /**
     * itemPosition is the list index and is read only for the overlay seat-0 test; all actions use
     * realPosition. In overlay mode, list index 0 always requests the mic, even for level 2 or 3
     * users. The other seats, and every seat outside overlay mode, first try the level 2 and level
     * 3 admin message and otherwise fall back to a mic request.
     */
    private static void onMicClickRouted(int itemPosition, Context context, int realPosition, NtVoiceRoomPosition pos,View view){
        if (RoomManager.getInstance().needsOverlay(RoomManager.getInstance().getGameType())){
            if(itemPosition == 0){
                CommonUtils.logTrace("\u8fd9\u91cc\u662f\u89c2\u4f17\u64cd\u4f5c");
                //上麦
                UsageApiImpl.get().report(context,
                        "event_pick_mic", "");
                // Reports the pick-mic event, then asks for mic permission on the real index. The
                // context must be a FragmentActivity.
                RoomCommandHelper.requestMicPermission((FragmentActivity) context, realPosition);
            }else{

                if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())){

                    CommonUtils.logTrace("\u8fd9\u91cc\u662fOwner\u64cd\u4f5c, \u53d1\u9001POP_UP_MIC_OPERATION\u6d88\u606f");

                    RoomMessage popupMessage = RoomMessage.forRankedFlag(
                            1L,
                            realPosition,
                            pos.getState().getNumber(),
                            pos.getIsMicMuted());

                    MessageBus.getDefault().post(popupMessage);
                } else if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())) {


                    RoomMessage popupMessage = RoomMessage.forRankedFlag(
                            1L,
                            realPosition,
                            pos.getState().getNumber(),
                            pos.getIsMicMuted());
                    MessageBus.getDefault().post(popupMessage);
                }else {

                    CommonUtils.logTrace("\u8fd9\u91cc\u662f\u89c2\u4f17\u64cd\u4f5c");
                    //上麦
                    UsageApiImpl.get().report(context,
                            "event_pick_mic", "");
                    RoomCommandHelper.requestMicPermission((FragmentActivity) context, realPosition);
                }

            }
        }else{
            // Outside overlay mode, seat 0 gets no special handling, so list index 0 follows the
            // same level-gated path as any other seat.
            if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())){

                CommonUtils.logTrace("\u8fd9\u91cc\u662fOwner\u64cd\u4f5c, \u53d1\u9001POP_UP_MIC_OPERATION\u6d88\u606f");

                RoomMessage popupMessage = RoomMessage.forRankedFlag(
                        1L,
                        realPosition,
                        pos.getState().getNumber(),
                        pos.getIsMicMuted());

                MessageBus.getDefault().post(popupMessage);
            } else if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())) {
                RoomMessage popupMessage = RoomMessage.forRankedFlag(
                        1L,
                        realPosition,
                        pos.getState().getNumber(),
                        pos.getIsMicMuted());
                MessageBus.getDefault().post(popupMessage);
            }else {

                CommonUtils.logTrace("\u8fd9\u91cc\u662f\u89c2\u4f17\u64cd\u4f5c");
                //上麦
                UsageApiImpl.get().report(context,
                        "event_pick_mic", "");
                RoomCommandHelper.requestMicPermission((FragmentActivity) context, realPosition);
            }
        }
    }


    /**
     * Builds the tint Lottie applies to the default ripple in bindSeatPosition. The colour is read
     * from the user captured at bind time on each call, not from the frame info.
     */
    private static ColorFilter createRippleFilter1(NtUser _user, LottieFrameInfo<ColorFilter> callback) {
        return new SimpleColorFilter(

                _user.getLimits().getRipple()

        );
    }


    /**
     * Same tint, from the user's ripple colour, used by bindSeatPositionAlt.
     */
    private static ColorFilter createRippleFilter2(NtUser _user, LottieFrameInfo<ColorFilter> callback) {
        return new SimpleColorFilter(

                _user.getLimits().getRipple()

        );
    }


    /**
     * Same tint, from the user's ripple colour, used by bindRoomPosition for occupied seats.
     */
    private static ColorFilter createRippleFilter3(NtUser _user, LottieFrameInfo<ColorFilter> callback) {
        return new SimpleColorFilter(

                _user.getLimits().getRipple()

        );
    }
}
