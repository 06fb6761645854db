/*
 * Displays a user's profile tab. On each resume it requests the profile and the received gifts,
 * then fills the couple card, album, friends list, family block and the vehicle, frame, badge and
 * gift grids from the responses. onCreate fixes the target user id and isSelf, which decides in
 * every section whether an empty list shows a placeholder to visitors or a store or invite entry
 * to the owner. initViews, run from onCreateView, creates the adapters that the later network
 * callbacks fill, so the view and adapters must exist before any response is bound. While
 * attached, the fragment takes RequestPayload events: one uploads a picked photo into the album,
 * and another re-requests the tab to rebind only the album.
 */
package com.pelvefen.masti.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.ui.activity.ActivityProfile;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.adatper.FriendShipAdapter;
import com.pelvefen.masti.ui.adatper.PhotoGridAdapter;
import com.pelvefen.masti.ui.view.ReadMoreTextView;
import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.apisdk.beans.upload.UploadObj;
import com.prilelor.apisdk.upload.ImageUploader;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemCpInfo;
import com.prilelor.livevoice.model.bean.ItemUserFriendShip;
import com.prilelor.livevoice.model.bean.ItemUserPhoto;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.bean.ResultUserProfile;
import com.prilelor.livevoice.model.bean.family.ItemFamilyInfo;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.family.FamilyMedal;
import com.prilelor.livevoice.model.family.FamilyTag;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityFrames;
import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.activity.ActivityVehicles;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.view.common.FamilyRoleItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagRankView;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.HttpEventListener;
import com.prilelor.livevoice.utils.retrofit.RequestParamsInterceptor;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import app.adapter.GiftListAdapter;
import app.adapter.GridSpacingItemDecoration;
import app.adapter.HonorBadgeAdapter;
import app.adapter.HonorFrameAdapter;
import app.adapter.HonorVehicleAdapter;
import action.ActionRouter;
import app.model.RequestPayload;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import events.EventDispatcher;
import events.EventHandler;

/**
 * Serves as the click listener for the section buttons, which onClick tells apart by view id, and
 * as an EventDispatcher handler for the two payload types accepted in getSupportedEventTypes.
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener, EventHandler {


    /**
     * Inflated layout that every bind method searches with findViewById. It stays null until
     * onCreateView runs, so both profile callbacks return early if it is missing.
     */
    private View                rootView;
    /**
     * Shown at first and hidden as soon as either profile response is bound, whether it is the
     * full load or the album-only refresh.
     */
    private View profileHeader;

    /**
     * Pairs with the registration in onAttach so the dispatcher stops calling handleEvent once the
     * fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        EventDispatcher.getInstance().unregister(this);
        super.onDetach();
    }


    /**
     * Avatar URL taken from the arguments and passed only to the frame adapter in initViews, so it
     * must be read in onCreate before the view is built.
     */
    private String headUrl;
    private FriendShipAdapter friendAdapter;
    private PhotoGridAdapter  albumAdapter;
    private String userId;
    private String userPageId;
    /**
     * Set once in onCreate by comparing userId with the stored fun id. A null userId gives false,
     * so the page then renders in visitor mode.
     */
    private boolean isSelf;

    private HonorVehicleAdapter vehicleAdapter;
    private HonorFrameAdapter frameAdapter;
    private HonorBadgeAdapter badgeAdapter;
    private GiftListAdapter giftAdapter;

    /**
     * Medal target from the last full profile load. onClick prefers it and only falls back to the
     * hosting activity's profile while it is still empty.
     */
    private String medalViewAction;


    /**
     * Packs the three values under the argument keys that onCreate reads back. A null userId is
     * allowed and is resolved later from the current user.
     */
    public static UserProfileFragment newInstance(String userId, String userPageId, String headUrl) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("args_user_page_userid", userPageId);
        args.putString("args_head_url", headUrl);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventDispatcher.getInstance().register(this);
    }

    /**
     * Reads the arguments before any view exists, because initViews hands headUrl and userId to
     * adapters and the bind methods depend on isSelf.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("userId");
            userPageId = args.getString("args_user_page_userid");
            headUrl = args.getString("args_head_url");
        }

        // Without an explicit id the page shows the signed-in user, whose id comes from
        // UserManager and is turned into a string by resolveUserId.
        if (userId == null) {
            userId = resolveUserId();
        }
        isSelf = userId != null && userId.equals(GeneralPreference.getFunId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates without a parent and without attaching. The returned view becomes the
        // fragment's view and is kept in rootView for all later lookups.
        rootView= LayoutInflater.from(getContext()).inflate(R.layout.o00000O0,
                null, false);

        initViews();
        return rootView;
    }

    /**
     * Handles the gift response. It ignores results that arrive after the fragment is detached,
     * and also a null payload. An empty list shows the o0O0OO view instead of the grid; otherwise
     * the adapter gets the list and that view is hidden.
     */
    private void onGiftReceived(Gson_Result result) {
        if (!isAdded() || result == null) {
            return;
        }

        if (result.data == null) {
            return;
        }
        // The payload is cast to a collection without a type check, so the gift endpoint must
        // return a list in data.
        if (CollectionUtils.isEmpty((Collection<?>) result.data)) {
            rootView.findViewById(R.id.o0O0OO).setVisibility(View.VISIBLE);
        } else {
            giftAdapter.setGifts((List) result.data);
            rootView.findViewById(R.id.o0O0OO).setVisibility(View.GONE);
        }
    }

    /**
     * Builds every RecyclerView section once per view creation and hooks the scroll listener that
     * drives gift paging. Each list uses swapAdapter with a fresh adapter, so recreating the view
     * discards earlier data until the next load in onResume.
     */
    private void initViews() {
        ((NestedScrollView) rootView.findViewById(R.id.o0OOoO0)).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollBottom);
        //Profile header
        profileHeader = rootView.findViewById(R.id.o00ooOo);

        rootView.findViewById(R.id.o00O000o).setOnClickListener(this);

        //friends
        friendAdapter = new FriendShipAdapter();
        // The three-column friends grid refuses vertical scrolling, so the enclosing
        // NestedScrollView does all the scrolling and the grid lays out every row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        RecyclerView vAdapter = rootView.findViewById(R.id.o00OoOO);
        vAdapter.setLayoutManager(layoutManager);
        vAdapter.swapAdapter(friendAdapter, true);
        // The size is fixed, so adapter content changes do not make the friends list re-measure
        // itself.
        vAdapter.setHasFixedSize(true);

        //photo
        albumAdapter = new PhotoGridAdapter();
        RecyclerView albumView = rootView.findViewById(R.id.o0O0oOoo);
        albumView.setLayoutManager(new GridLayoutManager(mContext, 4));
        albumView.swapAdapter(albumAdapter, true);
        // The spacing values are converted from dp to pixels for the current screen. The album,
        // vehicle, frame, badge and gift grids all use the same four-column layout and the same
        // spacing.
        albumView.addItemDecoration(new GridSpacingItemDecoration(ScreenMetrics.dpToPx(getContext(), 14f),
                ScreenMetrics.dpToPx(getContext(), 20f)));


        //vehicle
        vehicleAdapter = new HonorVehicleAdapter();
        RecyclerView vehicleView = rootView.findViewById(R.id.o0o00o0O);
        vehicleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        vehicleView.swapAdapter(vehicleAdapter, true);
        vehicleView.addItemDecoration(new GridSpacingItemDecoration(ScreenMetrics.dpToPx(getContext(), 14f), ScreenMetrics.dpToPx(getContext(), 20f)));

        //frame
        frameAdapter = new HonorFrameAdapter(headUrl);
        RecyclerView frameView = rootView.findViewById(R.id.o0oOO);
        frameView.setLayoutManager(new GridLayoutManager(mContext, 4));
        frameView.swapAdapter(frameAdapter, true);
        frameView.addItemDecoration(new GridSpacingItemDecoration(ScreenMetrics.dpToPx(getContext(), 14f),
                ScreenMetrics.dpToPx(getContext(), 20f)));

        //badge
        badgeAdapter = new HonorBadgeAdapter(userId);
        RecyclerView badgeView = rootView.findViewById(R.id.o0O00000);
        badgeView.setLayoutManager(new GridLayoutManager(mContext, 4));
        badgeView.swapAdapter(badgeAdapter, true);
        badgeView.addItemDecoration(new GridSpacingItemDecoration(ScreenMetrics.dpToPx(getContext(), 14f),
                ScreenMetrics.dpToPx(getContext(), 20f)));

        //gift
        giftAdapter = new GiftListAdapter();
        RecyclerView gAdapter = rootView.findViewById(R.id.o00OooO);
        gAdapter.setLayoutManager(new GridLayoutManager(mContext, 4));
        gAdapter.swapAdapter(giftAdapter, true);
        gAdapter.addItemDecoration(new GridSpacingItemDecoration(ScreenMetrics.dpToPx(getContext(), 14f),
                ScreenMetrics.dpToPx(getContext(), 20f)));
    }

    /**
     * Returns userId when it is set, otherwise the current user's fun id as a string. onCreate
     * calls it only when userId is null, so the second branch is the one in use.
     */
    private String resolveUserId() {
        return userId == null ? String.valueOf(UserManager.getInstance(getContext()).getFunId()) : userId;
    }

    /**
     * Opens the profile screen for the signed-in user, passing the stored user id and the current
     * user info as a serializable extra. It never passes the viewed user's id.
     */
    private void openProfile() {
        Intent intent = new Intent(getActivity(), ActivityProfile.class);
        intent.putExtra("userId", GeneralPreference.getUserId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", UserManager.getInstance(getContext()).getCurrentUserInfo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Asks for the next gift page only when the scroll offset equals the content height minus the
     * viewport height, which means exactly at the bottom. For example, a 3000px child in a 1200px
     * view triggers at scrollY 1800. The null check covers scroll events that arrive before the
     * adapter exists.
     */
    private void onScrollBottom(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int scrollViewHeight = v.getMeasuredHeight();
        int childHeight = v.getChildAt(0).getMeasuredHeight();
        if (scrollY == childHeight - scrollViewHeight) {
            if (giftAdapter != null) {
                giftAdapter.loadNextPage();
            }
        }
    }

    /**
     * Dispatches by view id: the "more" entries open the full vehicle or frame lists for userId,
     * the two buy buttons open the store, and either medal view routes to the medal action.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.o00O000o) {
            openProfile();
        } else if (viewId == R.id.o0o00o) {//vehicle
            //All vehicles
            ActivityVehicles.start(getActivity(), userId);
        } else if (viewId == R.id.o00Oo) {//frame
            //All Frames
            ActivityFrames.start(getActivity(), userId,null);
        } else if (viewId == R.id.OooOOo0) {//Buy Vehicle
            // Both store launches pass the same arguments except the third, "3" here and "1" for
            // frames. That argument picks what the store opens on.
            ActivityStore.start(getActivity(), "", "3", "false", "user_page_buy");
        } else if (viewId == R.id.OooOOO0) {//Buy Frame
            ActivityStore.start(getActivity(), "", "1", "false", "user_page_buy");
        } else if (viewId == R.id.o0O0000O || viewId == R.id.OooOOO) {//Medal
            // Uses the action saved from the last profile load if there is one. Otherwise it reads
            // the profile held by the hosting ActivityUserPage, and does nothing when the host is
            // another activity or has no profile yet.
            if (!TextUtils.isEmpty(medalViewAction)) {
                ActionRouter.startTarget(getActivity(), medalViewAction, null);
            } else {
                if (getActivity() instanceof ActivityUserPage) {
                    ItemUserProfile userProfile = ((ActivityUserPage) getActivity()).getCurrentProfile();
                    if (userProfile != null) {
                        ActionRouter.startTarget(getActivity(), userProfile.medalViewAction, null);
                    }
                }
            }
        }
    }

    /**
     * Fetches gifts for userId with the stored token. The result goes to onGiftReceived and errors
     * are only printed. It runs on every resume, together with loadData.
     */
    private void loadGifts() {
        BillingApiImpl.getGiftReceived(GeneralPreference.getToken(), userId).subscribe(this::onGiftReceived, UserProfileFragment::onGiftError);
    }

    /**
     * Binds the full profile response. It skips the work if the fragment is detached, the view is
     * gone or the payload is null, then fills the sections in order: couple card, album, friends,
     * bio, family, then vehicles, frames and badges.
     */
    private void onProfileLoaded(Gson_Result result) {
        if (!isAdded() || result == null) {
            return;
        }
        if (rootView == null) {
            return;
        }

        // The payload is cast to ResultUserProfile without a check, so this callback must only be
        // subscribed to the profile-tab request.
        ResultUserProfile profile = (ResultUserProfile) result.data;
        if (profile == null) {
            return;
        }

        // Saved before any view work, so the medal click handler can use it even if a later
        // section fails to bind.
        medalViewAction = profile.medalViewAction;
        //Hide the header
        profileHeader.setVisibility(View.GONE);

        ReadMoreTextView bios = rootView.findViewById(R.id.Ooooo0o);

        bindCpInfo(profile.cp, profile.cpDetailViewAction, profile.cpInviteViewAction);
        bindAlbum(profile);
        bindFriends(profile);

        // The owner sees the bio only when it is non-blank and never sees the o0O0O0oO view. A
        // visitor sees either the bio or, when the bio is blank, that view.
        if (isSelf) {
            if (!MimeUtils.isBlank(profile.bio)) {
                bios.setText(profile.bio);
                bios.setVisibility(View.VISIBLE);
            } else {
                bios.setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.o0O0O0oO).setVisibility(View.GONE);
            rootView.findViewById(R.id.o00O000o).setVisibility(View.VISIBLE);

            // Replaces the listener set in initViews with a lambda that does the same thing,
            // opening the owner's profile.
            rootView.findViewById(R.id.o00O000o).setOnClickListener(view -> {
                openProfile();
            });
        } else {
            if (!MimeUtils.isBlank(profile.bio)) {
                bios.setText(profile.bio);
                bios.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.o0O0O0oO).setVisibility(View.GONE);
            } else {
                bios.setVisibility(View.GONE);
                rootView.findViewById(R.id.o0O0O0oO).setVisibility(View.VISIBLE);
            }

            rootView.findViewById(R.id.o00O000o).setVisibility(View.GONE);
        }

        // The family block is shown only when the server sets showFamily. Inside it, a null family
        // shows the o0ooO view in place of the family card o00OO00o.
        if (profile.showFamily) { //Show Family
            rootView.findViewById(R.id.o00OO0oO).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.o00O0oo0).setVisibility(View.VISIBLE);

            ImageView actionButton = rootView.findViewById(R.id.o00OO0O);
            // Lets the action arrow flip in right-to-left layouts. It assumes the ImageView
            // already has a drawable from the layout.
            actionButton.getDrawable().setAutoMirrored(true);
            // The action arrow appears only when a familyAction is present, but the family card's
            // click handler is attached regardless.
            actionButton.setVisibility(!TextUtils.isEmpty(profile.familyAction) ? View.VISIBLE : View.GONE);
            actionButton.setOnClickListener(v -> {
                onFamilyActionClick(profile, v);
            });

            rootView.findViewById(R.id.o00OO00o).setOnClickListener(v -> {
                onFamilyInfoClick(profile, v);
            });

            ItemFamilyInfo family = profile.family;
            if (family != null) {
                SVGAImageView avatarImage = rootView.findViewById(R.id.o00O);
                // A skin URL that CommonUtils reports as SVGA is played as an animation through
                // FamilyHeaderSvgaCallback. Any other URL is loaded as a static image into the
                // same view.
                if (CommonUtils.isSvgaUrl(family.getFamilyHeaderSkin())) {
                    SvgaLoader.loadSvgaFromUrl(mContext, family.getFamilyHeaderSkin(), new FamilyHeaderSvgaCallback(avatarImage));
                } else {
                    ImageLoader.loadKeyedUrl(mContext, family.getFamilyHeaderSkin(), avatarImage);
                }
                ImageView avatarImage1 = rootView.findViewById(R.id.o00O0ooo);
                ImageLoader.loadKeyedUrl(mContext, family.getFamilyHeader(), avatarImage1);
                TextView familyMemNums = rootView.findViewById(R.id.o00OO0O0);
                // Shows the member count as current over maximum, for example 12 current and 50
                // max gives "12/50".
                familyMemNums.setText(family.getCurrentMembers() + "/" + family.getMaxMembers());

                TextView familyId = rootView.findViewById(R.id.o00OO000);
                // The family id is inserted into a format string taken from resources.
                familyId.setText(String.format(getString(ResourceIds3.o00O0Ooo), family.getId()));

                FamilyTagItemView familyTagItemView = rootView.findViewById(R.id.o00OO0OO);
                FamilyTag familyTag = family.getFamilyTag();
                if (familyTag != null) {
                    familyTagItemView.setFamilyTagInfo(familyTag.getFamilyIconUrl(), familyTag.getFamilyBgUrl(),
                            familyTag.getText(), familyTag.getFamilyTextColor());
                    familyTagItemView.setVisibility(View.VISIBLE);
                } else {
                    familyTagItemView.setVisibility(View.GONE);
                }

                FamilyRoleItemView familyRoleItemView = rootView.findViewById(R.id.o00OO0o0);
                int role = family.getMineRole();
                // Only roles below 4 get a role badge. For example, role 2 is shown and role 4 or
                // higher hides the view.
                if (role < 4) {
                    familyRoleItemView.setRole(role);
                    familyRoleItemView.setVisibility(View.VISIBLE);
                } else {
                    familyRoleItemView.setVisibility(View.GONE);
                }

                bindFamilyMedal(family, profile.familyMedalAction, profile.familyMember);

                FamilyTagRankView customTagView = rootView.findViewById(R.id.o0OO0o0o);
                // Ranks up to 99 are shown as numbers and anything higher as "99+". For example 42
                // gives "42" and 150 gives "99+". A null ranking also shows "99+", without the
                // resource format.
                if (profile.family.getRanking() != null) {
                    customTagView.setFamilyText(String.format(Locale.US, getString(ResourceIds3.o0O0OoO), profile.family.getRanking() <= 99 ? profile.family.getRanking() + "" : "99+"));
                } else {
                    customTagView.setFamilyText("99+");
                }
                customTagView.setOnClickListener(v -> {
                    onFamilyActivityClick(profile, v);
                });
                rootView.findViewById(R.id.o0ooO).setVisibility(View.GONE);
                rootView.findViewById(R.id.o00OO00o).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.o0ooO).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.o00OO00o).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.o00OO0oO).setVisibility(View.GONE);
            rootView.findViewById(R.id.o00O0oo0).setVisibility(View.GONE);
        }


        // The "more vehicles" entry shows only when hasVehicleMore is true. When the vehicle list
        // is empty, the owner gets a store button and a visitor gets the o0O0OOoO placeholder.
        rootView.findViewById(R.id.o0o00o).setVisibility(profile.hasVehicleMore ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.o0o00o).setOnClickListener(this);
        if (!CollectionUtils.isEmpty(profile.vehicles)) {
            vehicleAdapter.setVehicles(profile.vehicles);
            rootView.findViewById(R.id.o0O0OOoO).setVisibility(View.GONE);
            rootView.findViewById(R.id.OooOOo0).setVisibility(View.GONE);
        } else {
            if (isSelf) {//show store
                rootView.findViewById(R.id.o0O0OOoO).setVisibility(View.GONE);
                // The store button is not shown here. VehicleBackgroundCallback makes it visible
                // only after its background drawable has loaded.
                ImageLoader.loadResIdCallback(mContext, ResourceIds.o00O0OO0,
                        new VehicleBackgroundCallback());

                rootView.findViewById(R.id.OooOOo0).setOnClickListener(this);
            } else {
                rootView.findViewById(R.id.o0O0OOoO).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.OooOOo0).setVisibility(View.GONE);
            }
        }

        // Follows the same pattern as vehicles, using the frame views, hasFrameMore and
        // FrameBackgroundCallback.
        rootView.findViewById(R.id.o00Oo).setVisibility(profile.hasFrameMore ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.o00Oo).setOnClickListener(this);
        if (!CollectionUtils.isEmpty(profile.frames)) {
            frameAdapter.setFrames(profile.frames);
            rootView.findViewById(R.id.o0O0OO0).setVisibility(View.GONE);
            rootView.findViewById(R.id.OooOOO0).setVisibility(View.GONE);
        } else {
            if (isSelf) {//show store
                rootView.findViewById(R.id.o0O0OO0).setVisibility(View.GONE);
                ImageLoader.loadResIdCallback(mContext, ResourceIds.o00O0O0O,
                        new FrameBackgroundCallback());

                rootView.findViewById(R.id.OooOOO0).setOnClickListener(this);
            } else {
                rootView.findViewById(R.id.o0O0OO0).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.OooOOO0).setVisibility(View.GONE);
            }
        }

        // Follows the same pattern again for badges, with one difference: the owner's buy button
        // is made visible at once instead of waiting for the background callback.
        rootView.findViewById(R.id.o0O0000O).setVisibility(profile.hasBadgeMore ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.o0O0000O).setOnClickListener(this);
        if (!CollectionUtils.isEmpty(profile.badges)) {
            badgeAdapter.setBadges(profile.badges);
            rootView.findViewById(R.id.o0O0OOO0).setVisibility(View.GONE);
            rootView.findViewById(R.id.OooOOO).setVisibility(View.GONE);
        } else {
            if (isSelf) {//show store
                rootView.findViewById(R.id.o0O0OOO0).setVisibility(View.GONE);
                ImageLoader.loadResIdCallback(mContext, ResourceIds.o00O0O0o,
                        new BadgeBackgroundCallback());

                rootView.findViewById(R.id.OooOOO).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.OooOOO).setOnClickListener(this);
            } else {
                rootView.findViewById(R.id.o0O0OOO0).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.OooOOO).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes to the family action, passing the same string as both target and second argument.
     * onFamilyInfoClick does the same, so the arrow and the family card lead to one place.
     */
    private void onFamilyActionClick(ResultUserProfile profile, View v) {
        ActionRouter.startTarget(mContext, profile.familyAction, profile.familyAction);
    }

    /**
     * Opens the family activity target from the ranking tag, again passing the action as both
     * arguments.
     */
    private void onFamilyActivityClick(ResultUserProfile profile, View v) {
        ActionRouter.startTarget(mContext, profile.familyActAction, profile.familyActAction);
    }

    private void onFamilyInfoClick(ResultUserProfile profile, View v) {
        ActionRouter.startTarget(mContext, profile.familyAction, profile.familyAction);
    }

    /**
     * Shows the family level tag only when the family has a medal with a non-empty small icon, and
     * hides it otherwise. The click handler captures the family id, membership flag and
     * contribution action so it does not need to read the profile later.
     */
    private void bindFamilyMedal(ItemFamilyInfo family, String contributionMedalViewAction, boolean familyMember) {
        String familyId = family.getId();
        FamilyMedal familyMedal = family.getFamilyMedal();
        FamilyTagRankView familyTagRankView = rootView.findViewById(R.id.o00OO0);
        if (familyMedal != null && !TextUtils.isEmpty(familyMedal.getMedalSmallIcon())) {
            // Shows the family level as "Lv." plus the number, for example level 7 gives "Lv.7".
            familyTagRankView.setFamilyText("Lv." + family.getLevel());
            familyTagRankView.setFamilyTagRankLeftIcon(familyMedal.getMedalSmallIcon());
            familyTagRankView.setOnClickListener(v -> {
                onFamilyMedalClicked(familyId, familyMember, contributionMedalViewAction, v);
            });
            familyTagRankView.setVisibility(View.VISIBLE);
        } else {
            familyTagRankView.setVisibility(View.GONE);
        }
    }

    /**
     * Always reports the click, sending an empty string when the family id is null. Non-members
     * then get a long toast from resources, and only members are routed to the contribution medal
     * action.
     */
    private void onFamilyMedalClicked(String familyId, boolean familyMember, String contributionMedalViewAction, View v) {
        UsageApiImpl.get().report(v.getContext(), "event_personal_center_family_medal_click",
                familyId == null ? "" : familyId);
        if (!familyMember) {
            ToastUtils.showToast(mContext, mContext.getString(ResourceIds3.o0O0oOoo), Toast.LENGTH_LONG);
        } else {
            ActionRouter.startTarget(mContext, contributionMedalViewAction, "");
        }
    }

    /**
     * Errors from the full profile load are only printed, so the page keeps its header and
     * whatever was bound before.
     */
    private static void onProfileError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Binds the couple card. A null cp hides the whole card. A visitor looking at someone with no
     * relation sees the o0O0Ooo0 view instead of the relation area. In every other case the
     * relation area is filled and the o0O0Ooo0 view is hidden.
     */
    private void bindCpInfo(ItemCpInfo cp, String cpDetailViewAction, String cpInviteViewAction) {
        if (cp == null) {
            rootView.findViewById(R.id.o000Oo).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.o000Oo).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.o000Oo0o).setOnClickListener(v -> onCpDetailClick(cpDetailViewAction, v));
        // The owner always sees the filled card even with no relation, so they reach the invite
        // path through the second avatar.
        if (!isSelf && !cp.getHasRelation()) {
            rootView.findViewById(R.id.o000OoOo).setVisibility(View.GONE);
            rootView.findViewById(R.id.o0O0Ooo0).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.o000OoOo).setOnClickListener(v -> onCpInviteClick(cpDetailViewAction, v));
            ImageView avatarImage1 = rootView.findViewById(R.id.o0O00OoO);
            ImageView avatarImage2 = rootView.findViewById(R.id.o0O0OoOo);
            ImageLoader.loadKeyedUrl(mContext, cp.getAvatar(), avatarImage1);
            // With a relation, the second avatar shows the partner and opens their user page.
            // Without one, it shows a local drawable and starts the invite flow.
            if (cp.getHasRelation()) {
                ImageLoader.loadKeyedUrl(mContext, cp.getRelationAvatar(), avatarImage2);
                avatarImage2.setOnClickListener(v -> onCpCardClick(cp, v));
            } else {
                ImageLoader.loadResId(mContext, R.drawable.o00000O, avatarImage2);
                avatarImage2.setOnClickListener(v -> onInviteClick(cpInviteViewAction, v));
            }
            TextView name1 = rootView.findViewById(R.id.o0O00o00);
            TextView name2 = rootView.findViewById(R.id.o0O0o000);
            name1.setText(cp.getUsername());
            name1.setSelected(true);
            name2.setText(cp.getRelationName());
            name2.setSelected(true);
            TextView levelView = rootView.findViewById(R.id.o000OoOO);
            levelView.setTextColor(cp.getLevelTextColor());
            TextView dateView = rootView.findViewById(R.id.o000Oo0O);
            // Level "0" shows a resource text with no day count. The date view is made INVISIBLE,
            // not GONE, so the layout keeps its space. Any other level shows "Lv." plus the level
            // and the formatted day count.
            if (!cp.getLevel().equals("0")) {
                levelView.setText("Lv." + cp.getLevel());
                dateView.setText(String.format(mContext.getString(ResourceIds3.o0000oO), cp.getDay()));
                dateView.setVisibility(View.VISIBLE);
            } else {
                levelView.setText(ResourceIds3.o0000O0);
                dateView.setVisibility(View.INVISIBLE);
            }
            // The level background arrives asynchronously and is set on levelView when Glide
            // delivers it. No failure handler is given, so on failure the previous background
            // stays.
            ImageLoader.loadKeyedUrlCallback(mContext, cp.getLevelTextBg(),
                    new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition transition) {
                            levelView.setBackground((Drawable) resource);
                        }
                    });

            SVGAImageView badgeImg = rootView.findViewById(R.id.o000OoO);
            // A relation icon ending in ".svga" is played as a center-cropped animation. Any other
            // value, including an empty one, goes to the plain image loader stretched with FIT_XY.
            if (!TextUtils.isEmpty(cp.getRelationIcon()) && cp.getRelationIcon().endsWith(".svga")) {
                SvgaLoader.loadSvgaFromUrl(mContext, cp.getRelationIcon(), new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
                        badgeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                        badgeImg.setImageDrawable(drawable);
                        badgeImg.startAnimation();
                    }

                    @Override
                    public void loadFailed() {

                    }
                });
            } else {
                badgeImg.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadKeyedUrl(mContext, cp.getRelationIcon(), badgeImg);
            }
            View relationArea = rootView.findViewById(R.id.o000OoOo);
            // Loads the relation background as a rounded image, with R.drawable.o00000O0 passed to
            // the loader, and applies it to the relation area when it arrives.
            ImageLoader.loadRoundedUrlCallback(mContext, cp.getRelationBackground(), R.drawable.o00000O0,
                    new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition transition) {
                            relationArea.setBackground((Drawable) resource);
                        }
                    });
            rootView.findViewById(R.id.o000OoOo).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.o0O0Ooo0).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the partner's user page with their uid and avatar, tagged with the source "CpCard".
     */
    private void onCpCardClick(ItemCpInfo cp, View view) {
        ActivityUserPage.startUserPageWithHead(mActivity, "CpCard", cp.getRelationUid(), cp.getRelationAvatar());
    }

    private void onCpDetailClick(String cpDetailViewAction, View v) {
        ActionRouter.startTarget(mContext, cpDetailViewAction, "");
    }

    private void onCpInviteClick(String cpInviteViewAction, View v) {
        ActionRouter.startTarget(mContext, cpInviteViewAction, "");
    }


    /**
     * Binds the friends section. When openFriend is false the whole section is hidden and nothing
     * else runs. Otherwise the count text is filled from an HTML format, and the adapter receives
     * the friends each tagged with the shared invite and detail actions.
     */
    private void bindFriends(ResultUserProfile profile) {
        if (!profile.openFriend) {
            rootView.findViewById(R.id.o00OoOO0).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.o00OoO).setOnClickListener(v -> {
            onFriendDetailClick(profile, v);
        });
        rootView.findViewById(R.id.o00OoOO0).setVisibility(View.VISIBLE);
        TextView addedNum = rootView.findViewById(R.id.o00OoOOO);
        // The current and maximum friend counts are inserted into a resource string and parsed as
        // HTML, so the format can style parts of the count.
        addedNum.setText(Html.fromHtml(String.format(getString(ResourceIds3.o00OoOO),
                        profile.currentFriendNum, profile.maxFriendNum)
        ));
        int addedFriendSize = 0;
        if (profile.friends != null && profile.friends.size() > 0) {
            addedFriendSize = profile.friends.size();
        }
        // The empty placeholder o0O0OO0O appears only for visitors when the friend list is null or
        // empty. The owner never sees it.
        if (isSelf) {
            rootView.findViewById(R.id.o0O0OO0O).setVisibility(View.GONE);
        } else if (addedFriendSize == 0) {
            rootView.findViewById(R.id.o0O0OO0O).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.o0O0OO0O).setVisibility(View.GONE);
        }
        // Each server item is changed in place to carry the invite and detail actions before it is
        // handed to the adapter.
        List<ItemUserFriendShip> data = new ArrayList<>();
        if (profile.friends != null) {
            for (ItemUserFriendShip item : profile.friends) {
                item.setInviteAction(profile.friendInviteViewAction);
                item.setDetailAction(profile.friendDetailViewAction);
                data.add(item);
            }
        }
        // The owner gets an extra blank item at the end when showInviteFriends is set. For
        // example, 3 friends becomes 4 entries, and the last one carries only the two actions.
        if (isSelf && profile.showInviteFriends) {
            ItemUserFriendShip item = new ItemUserFriendShip();
            item.setInviteAction(profile.friendInviteViewAction);
            item.setDetailAction(profile.friendDetailViewAction);
            data.add(item);
        }

        friendAdapter.updateData(data, isSelf, userId);
    }

    private void onFriendDetailClick(ResultUserProfile profile, View v) {
        ActionRouter.startTarget(mContext, profile.friendDetailViewAction, "");
    }

    private void onInviteClick(String inviteViewAction, View v) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("uid", GeneralPreference.getFunId());
        properties.put("relationType", "1");
        UsageApiImpl.get().report(mContext, "event_profile_relation_invite", new Gson().toJson(properties));
        ActionRouter.startTarget(mContext, inviteViewAction, "");
    }

    /**
     * Handles a null profile, since onProfileTabLoaded passes the payload unchecked. The count
     * then stays 0, the placeholder follows the visitor rule, and the adapter is left unchanged.
     */
    private void bindAlbum(ResultUserProfile profile) {
        int currentPhotoCount = 0;
        if (profile != null && profile.userAlbum != null && profile.userAlbum.size() > 0) {
            currentPhotoCount = profile.userAlbum.size();
        }
        if (isSelf) {
            rootView.findViewById(R.id.o0O0OOOo).setVisibility(View.GONE);
        } else if (currentPhotoCount == 0) {
            rootView.findViewById(R.id.o0O0OOOo).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.o0O0OOOo).setVisibility(View.GONE);
        }
        if (profile != null) {
            albumAdapter.setPhotos(profile.userAlbum, isSelf, userId);
        }
    }

    /**
     * Requests the profile tab for userId and binds the whole page through onProfileLoaded. It
     * runs on every resume.
     */
    private void loadData() {
        UserApiImpl.getProfileTab( userId).subscribe(this::onProfileLoaded, UserProfileFragment::onProfileError);
    }

    /**
     * Calls the same endpoint as loadData but binds only the album through onProfileTabLoaded. It
     * is triggered by the type-15 event.
     */
    private void loadProfileTab() {
        UserApiImpl.getProfileTab( userId).subscribe(this::onProfileTabLoaded,
                UserProfileFragment::onProfileTabError);
    }

    private void onProfileTabLoaded(Gson_Result result) {
        if (!isAdded() || result == null) {
            return;
        }

        if (rootView == null) {
            return;
        }


        //Hide the header
        profileHeader.setVisibility(View.GONE);
        // Unlike the full load, there is no null check on the payload here. bindAlbum tolerates a
        // null profile.
        ResultUserProfile profile = (ResultUserProfile) result.data;
        bindAlbum(profile);
    }

    private  static void onProfileTabError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private  static void onGiftError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Reloading in onResume means that returning from the store, profile or other pages brings the
     * sections up to date with any changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        loadGifts();
    }

    /**
     * Accepts only RequestPayload events of type 12 or 15. Every other event, and every other
     * class, returns false.
     */
    @Override
    public boolean getSupportedEventTypes(Object event) {
        boolean supported = false;
        if (event instanceof RequestPayload) {
            long type = ((RequestPayload) event).type;
            if (type == 12L || type == 15L) {
                return true;
            }
        }
        return supported;
    }

    /**
     * Casts without checking, so it relies on receiving only events that passed
     * getSupportedEventTypes. Type 12 with the title "UserProfilePhoto" uploads the picked images,
     * and type 15 reloads the album.
     */
    @Override
    public void handleEvent(Object event) {
        RequestPayload payload = (RequestPayload) event;
        if (payload.type == 12L) {
            // The title is compared by calling equals on it, so a type-12 payload must carry a
            // non-null title.
            if (payload.title.equals("UserProfilePhoto")) {
                List<Image> images = payload.images;
                if (images != null && !images.isEmpty()) {
                    // The upload descriptor built from the images is serialized to JSON and sent
                    // along with them, the "jpg" extension and the "13" argument, using the shared
                    // base URL and interceptors.
                    UploadObj uploadObj = ImageUploader.Companion.getInstance().createUploadObj(payload.images);
                    ImageUploader.Companion.getInstance().startUploadFromImages(mContext,
                            images, AppConfig.getApiBaseUrl(), "jpg", "13",
                            new Gson().toJson(uploadObj), new FunHostInterceptor(), new ImageUploader.UploadInfoCallback() {
                                @Override
                                public void getUploadInfo(String uploadId) {
                                    ItemUserPhoto photoItem = new ItemUserPhoto();
                                    photoItem.setUploadId(uploadId);
                                    photoItem.setUrl(images.get(0).path);
                                    CommonUtils.logDebug("PhotoDebug", "Out Photo path : " + images.get(0).path);
                                    List<ItemUserPhoto> photos = new ArrayList<>();
                                    photos.add(photoItem);
                                    albumAdapter.addPhotos(photos, isSelf);
                                    userId.equals(GeneralPreference.getFunId());
                                    CommonUtils.logDebug("SizeDebug", "Data Size : " + albumAdapter.getPhotoCount());
                                }

                                @Override
                                public void getUploadInfoFailed(String message) {
                                    ToastUtils.showShortToast(mContext, message);
                                }
                            }, new RequestParamsInterceptor(),
                            HttpEventListener.FACTORY, false);
                }
            }
        } else if (payload.type == 15L) {
            loadProfileTab();
        }
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(Throwable error) {

    }


    /**
     * Applies the loaded store artwork to the frame buy button, mirrored for right-to-left
     * layouts, and only then makes the button visible. Vehicle and badge use matching classes for
     * their own buttons.
     */
    private class FrameBackgroundCallback extends SimpleTarget<Drawable> {
        @Override
        public void onResourceReady(Drawable resource, Transition transition) {
            Drawable drawable = (Drawable) resource;
            drawable.setAutoMirrored(true);
            rootView.findViewById(R.id.OooOOO0).setBackground(drawable);
            rootView.findViewById(R.id.OooOOO0).setVisibility(View.VISIBLE);
        }
    }

    private class VehicleBackgroundCallback extends SimpleTarget<Drawable> {
        @Override
        public void onResourceReady(Drawable resource, Transition transition) {
            Drawable drawable = (Drawable) resource;
            drawable.setAutoMirrored(true);
            rootView.findViewById(R.id.OooOOo0).setBackground(drawable);
            rootView.findViewById(R.id.OooOOo0).setVisibility(View.VISIBLE);
        }
    }

    private class BadgeBackgroundCallback extends SimpleTarget<Drawable> {
        @Override
        public void onResourceReady(Drawable resource, Transition transition) {
            Drawable drawable = (Drawable) resource;
            drawable.setAutoMirrored(true);
            rootView.findViewById(R.id.OooOOO).setBackground(drawable);
            rootView.findViewById(R.id.OooOOO).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the target view so that when the SVGA file finishes loading it can wrap the entity in
     * a drawable and start playback. A failed load leaves the view as it was.
     */
    private class FamilyHeaderSvgaCallback implements SvgaLoader.LoadListener {

        private SVGAImageView imageView;

        public FamilyHeaderSvgaCallback(SVGAImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
            imageView.setImageDrawable(drawable);
            imageView.startAnimation();
        }

        @Override
        public void loadFailed() {

        }
    }
}
