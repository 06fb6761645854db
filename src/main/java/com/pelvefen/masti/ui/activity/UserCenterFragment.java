/*
 * Builds the signed-in user's own centre screen. The header shows name, avatar and charm id, with
 * follower, following and visitor counts below, then a grid of the user's posts and a set of menu
 * rows that open other screens. Each menu row is routed through onClick. loadUserData starts three
 * independent requests: user info, profile and posts. The user-info reply then chains the count
 * request, the plan banner and the top guide. The profile reply fills the badges and rows, caches
 * values in UserManager and redraws the header from that cache. Reloads run on every resume except
 * the first, and when a matching EventBus event arrives. The fragment registers with the bus in
 * onCreate and adds an Api observer in initView; both are released in onDestroy.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.item.entity.ResultActiveSwitch;
import com.pelvefen.masti.model.item.entity.ResultGetUserCountInfo;
import com.pelvefen.masti.model.item.entity.ResultGetUserInfo;
import com.pelvefen.masti.model.item.entity.ResultInvitedJoinPlan;
import com.pelvefen.masti.model.retrofit.ReportApi;
import com.pelvefen.masti.model.retrofit.TagApi;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.adatper.PostGridAdapter2;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.StringUtils;
import com.prilelor.base.util.VersionUtils;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.family.FamilyTag;
import com.prilelor.livevoice.model.language.LanguageItem;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.activity.ActivityVisitors;
import com.prilelor.livevoice.ui.activity.ActivityWallet;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.StatusBarUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.uikit.textview.NenoRobotoBoldTextView;
import com.prilelor.uikit.util.TextViewUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.RequestPayload;

import app.resources2.ResourceIds;

import app.resources2.ResourceIds3;

import action.ActionRouter;

import events.EventHandler;

import events.EventBus;

import app.event.model.RoomMessage;

/**
 * Acts as the single click listener for the fixed menu rows and the profile guide, and as an
 * EventBus handler for the two event kinds accepted by getSupportedEventTypes.
 */
public class UserCenterFragment extends BaseFragment  implements View.OnClickListener, EventHandler
{
    /**
     * Created in bindViews, so it is null until the view exists; refreshPostAdapter checks for
     * that.
     */
    private PostGridAdapter2 postAdapter;

    /**
     * Set only by updateCountInfo and handed to the follow-list screens; both stay 0 until a count
     * reply arrives.
     */
    private long fansCount, followingCount;
    /**
     * Last profile delivered to handleUserProfile. It is null until the first success, which is
     * why the visitors, svip and family clicks check it and the wallet extras fall back to
     * defaults.
     */
    private ItemUserProfile userProfile;

    /**
     * Assigned in initView before anything else reads it; most reply handlers return early while
     * it is null.
     */
    private View rootView;
    /**
     * Inflated lazily from a ViewStub by showPlanBanner on first need and reused on later calls.
     */
    private View planBanner;
    private ImageView headerImage;
    /**
     * Inflated by whichever guide method runs first. The guide close and action clicks hide this
     * same view.
     */
    private View guideView;
    /**
     * Taken from the user-info reply and forwarded to the settings screen; it is null if settings
     * opens before that reply.
     */
    private String bindPhone;
    /**
     * Lets onResume skip its reload the first time, when the view has just been built.
     */
    private boolean skipFirstResume = true;

    /**
     * Both maps are only handed to PostGridAdapter2 at construction; this class never reads or
     * writes them itself.
     */
    private LinkedHashMap sectionMap = new LinkedHashMap();
    private LinkedHashMap sectionIndex = new LinkedHashMap();
    /**
     * Registered in initView and removed in onDestroy. On code 0 it scrolls the page back to the
     * top, but only while the fragment is attached and the view exists; error callbacks are
     * ignored.
     */
    Api.ApiObserver apiObserver = new Api.ApiObserver() {
        @Override
        public void onApiSuccess(int code,  Api.ApiResult response){
            if((code == 0)){
                if(isAdded()) {
                    View view = rootView;
                    if(view != null) {
                        NestedScrollView scrollView = view.findViewById(R.id.scroll_view);
                        scrollView.scrollTo(0,0);
                    }
                }
            }

        }
        @Override
        public void onApiError(int code,  int error_code,  String apierror){

        }
    };

    private StringBuilder logBuilder = new StringBuilder();

    /**
     * Reads the rootView field, so it must run after initView assigns it. The shared title bar is
     * reused with its back button, right-side area and header image hidden, and every menu row is
     * pointed at onClick.
     */
    private void bindViews() {
        StatusBarUtils.setStatusBarHeight(mContext, rootView.findViewById(R.id.status_bar_view));
        ImageView backBtn = rootView.findViewById(R.id.iv_back);
        rootView.findViewById(R.id.title_right_layout).setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        headerImage = rootView.findViewById(R.id.iv_header);
        headerImage.setVisibility(View.GONE);

        rootView.findViewById(R.id.feedback_layout).setOnClickListener(this);
        rootView.findViewById(R.id.settings_layout).setOnClickListener(this);
        rootView.findViewById(R.id.store_layout).setOnClickListener(this);
        rootView.findViewById(R.id.wallet_layout).setOnClickListener(this);
        rootView.findViewById(R.id.profile_layout).setOnClickListener(this);
        rootView.findViewById(R.id.profile_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.followers_layout).setOnClickListener(this);
        rootView.findViewById(R.id.following_layout).setOnClickListener(this);
        rootView.findViewById(R.id.visitors_layout).setOnClickListener(this);
        rootView.findViewById(R.id.avatar_layout).setOnClickListener(this);
        rootView.findViewById(R.id.language_layout).setOnClickListener(this);
        rootView.findViewById(R.id.my_items_layout).setOnClickListener(this);
        rootView.findViewById(R.id.svip_layout).setOnClickListener(this);
        rootView.findViewById(R.id.family_layout).setOnClickListener(this);
        rootView.findViewById(R.id.auth_center_layout).setOnClickListener(this);

        // The adapter receives this fragment together with the two shared maps.
        postAdapter = new PostGridAdapter2(this, sectionMap, sectionIndex);
        // The user's posts, four cells across (the adapter makes each a quarter of the width high).
        RecyclerView postGrid = rootView.findViewById(R.id.post_grid);
        postGrid.setLayoutManager(new GridLayoutManager(mContext, 4));
        postGrid.setAdapter(postAdapter);
        // Labels the language row with the name of the first language whose code equals the saved
        // app language, defaulting to "en". If nothing matches, the label keeps its layout text.
        TextView textView = rootView.findViewById(R.id.tv_language);
        List<LanguageItem> languageItems = LanguageUtils.getLanguageItems();
        for(LanguageItem language : languageItems) {
            String locale = SharedPrefs.getSelectAppLanguage(mContext, "en");
            if(language.getLanguageCode().equals(locale)) {
                textView.setText(language.getLanguageName());
                break;
            }
        }
        // A TextView only scrolls marquee-ellipsized text while it is selected, so these titles
        // are selected up front.
        rootView.findViewById(R.id.tv_followers_title).setSelected(true);
        rootView.findViewById(R.id.tv_following_title).setSelected(true);
        rootView.findViewById(R.id.tv_wallet_title).setSelected(true);
    }

    /**
     * Sets rootView first because bindViews and updateHeader both depend on it. The header is
     * drawn from cached data here, with no network call.
     */
    private void initView(View rootView) {
        this.rootView = rootView;
        bindViews();
        updateHeader();

        Api.addObserver(apiObserver);
    }

    /**
     * Draws name, avatar and charm id purely from UserManager's cache. It runs at view creation
     * and again at the end of handleUserProfile, after that method has refreshed the cache.
     */
    private void updateHeader() {
        if(rootView == null || mContext == null || !isAdded())
            return;

        TextViewUtils.setCustomText((TextView)rootView.findViewById(R.id.tv_name),
                UserManager.getInstance(mContext).getUserNickname());

        ImageView headImg = (ImageView)rootView.findViewById(R.id.iv_avatar);
        ImageLoader.loadKeyedUrl(getContext(), UserManager.getInstance(mContext).getUserHeadUrl(), headImg);

        long id = UserManager.getInstance(mContext).getFunId();
        long char_id = UserManager.getInstance(mContext).getCharmId();
        String char_id2 = UserManager.getInstance(mContext).getSvipCharmId();
        // The charm view is bound only if at least one id is present. For example, with funId 0,
        // charmId 0 and an empty svip charm id, the view keeps whatever it last showed.
        if(id > 0 || char_id > 0 || !TextUtils.isEmpty(char_id2)) {
            CharmItemView charmItemView = rootView.findViewById(R.id.charm_view);
            // The format string receives the funId as text, and the same funId string is passed
            // again as the second value.
            charmItemView.bindValues(String.format(Locale.US, getString(ResourceIds3.charm_id_format), "" + id),
                    ""+id,
                    char_id, char_id2);
        }
    }

    /**
     * Each of these handlers opens the action string carried by the profile reply the listener was
     * built from, passing an empty second argument. They are attached only inside
     * handleUserProfile.
     */
    private void onCpClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.cpDetailViewAction, "");
    }

    private void onLevelClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.levelViewAction, "");
    }

    private void onMedalClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.medalViewAction, "");
    }

    /**
     * Only attached when specialPowers is non-null and has an icon, so the dereference here has
     * that guarantee.
     */
    private void onSpecialPowersClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.specialPowers.action, "");
    }

    private void onWithdrawClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.bdWithdrawAction, "");
    }

    private void onAgentClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.agentAction, "");
    }

    /**
     * Only attached after handleUserProfile has checked that inviteFriends and its icon and text
     * are present.
     */
    private void onInviteClick(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result, View view) {
        ActionRouter.startTarget(mContext, result.data.inviteFriends.action, "");
    }
    /**
     * The in-room icon and its label always switch together; nothing happens before the view
     * exists.
     */
    private void setBindIconsVisible(boolean visible) {
        if (rootView != null) {
            rootView.findViewById(R.id.iv_in_room).setVisibility(visible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.tv_in_room).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requested only from handleUserInfo, so counts refresh only after a successful user-info
     * reply.
     */
    private void loadUserCountInfo() {
        UserApi.getUserCountInfo("")
                .subscribe(new Consumer<Gson_Result<ResultGetUserCountInfo>>()  {
                    public void accept(Gson_Result<ResultGetUserCountInfo> result) {
                        handleUserCountInfo(result);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable e) {
                        logUserCountError(e);
                    }
                });
    }

    /**
     * Replies that are not ok or carry no data are dropped, leaving the previous counts on screen.
     */
    private void handleUserCountInfo(Gson_Result result) {
        if(result.isOk() && result.data != null) {
            updateCountInfo((ResultGetUserCountInfo)result.data);
        }


    }

    private static void logUserCountError(Throwable e) {
        e.printStackTrace();
    }


    /**
     * Errors only reach logUserInfoError. In that case bindPhone, the plan banner, the guide and
     * the counts all stay as they were.
     */
    private void loadUserInfo() {
        UserApi.getUserInfo().subscribe(new Consumer<Gson_Result<ResultGetUserInfo>> () {
            public void accept(Gson_Result<ResultGetUserInfo> result) {
                handleUserInfo(result);
            }
        }, new Consumer<Throwable>()  {
            public void accept(Throwable e) {
                logUserInfoError(e);
            }
        });
    }
    /**
     * Needs an ok reply with data while the view exists and the fragment is attached. The user
     * fields are cached first, then the plan banner and guide are decided, and the count request
     * is issued last.
     */
    private void handleUserInfo(Gson_Result result) {
        if(result.isOk() && result.data != null && rootView != null && isAdded()) {
            bindPhone = ((ResultGetUserInfo)result.data).bindPhone;
            updateUserInfo(((ResultGetUserInfo)result.data).apiUser);
            this.handlePlanStatus(((ResultGetUserInfo) result.data).applyStatus);
            this.showGuide(((ResultGetUserInfo)result.data).fillInType, ((ResultGetUserInfo)result.data).fillInMsg);
            this.loadUserCountInfo();
        }
    }


    private static void logUserInfoError(Throwable e) {
        e.printStackTrace();
    }


    /**
     * Calls the same endpoint as loadUserInfo but uses only the background list; it is triggered
     * by the bus event handled in handleEvent.
     */
    private void loadUserBackground() {
        UserApi.getUserInfo().subscribe(new Consumer<Gson_Result<ResultGetUserInfo>>() {
            public void accept(Gson_Result<ResultGetUserInfo> result) {
                handleUserBackground(result);
            }
        },  new Consumer<Throwable>()  {
            public void accept(Throwable e) {
                logUserBackgroundError(e);
            }
        });
    }



    private static void logUserBackgroundError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Acts only when both apiUser and its backgroundList are non-null. The list is saved to
     * UserManager and then re-posted on the EventBus so other listeners pick it up.
     */
    private void handleUserBackground(Gson_Result result) {
        if(result.isOk() && result.data != null && rootView != null) {
            if(((ResultGetUserInfo)result.data).apiUser != null
                    && ((ResultGetUserInfo)result.data).apiUser.backgroundList != null) {
                UserManager.getInstance(mContext).setUserPageBg(((ResultGetUserInfo) result.data).apiUser.backgroundList);
                EventBus.getInstance().post(RequestPayload.withItems(
                        ((ResultGetUserInfo)result.data).apiUser.backgroundList));
            }
        }
    }

    /**
     * There is no isOk check here, so any reply with a non-null post list replaces the grid
     * contents, along with the reported postCount.
     */
    private void handlePostList(Gson_Result result) {
        if (result != null && result.data != null && ((ResultUserPagePost) result.data).apiPostList != null) {
            postAdapter.updatePosts(((ResultUserPagePost) result.data).apiPostList,
                    ((ResultUserPagePost) result.data).postCount);
        }
    }

    /**
     * Fetches the page of the signed-in user's posts, identified by UserManager's user id, using
     * the fixed arguments 5 and 1.
     */
    private void loadPostList() {
        ReportApi.getPostListUserPage(5, 1, UserManager.getInstance(mContext)
                .getUserId()).subscribe(new Consumer<Gson_Result<ResultUserPagePost>>()
                {
                    public void accept(Gson_Result<ResultUserPagePost> result)
                            throws Exception
                    {
                        handlePostList(result);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable e)
                            throws Exception
                    {
                        logPostListError(e);
                    }
                });
    }

    private static void logPostListError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Stores walletEntrance under the "sp_load_time" preference group whenever data is present.
     * Any non-null result then triggers a full reload, even one without data.
     */
    private void handleActiveSwitch( Gson_Result result) {
        if (result != null) {
            if (result.data != null) {
                SharedPrefs.putInt2(AppBase.getInstance(),
                        "sp_load_time",
                        "key_prefer_user_wallet_entrance",
                        ((ResultActiveSwitch)result.data).walletEntrance);
            }
            loadUserData();
        }
    }

    /**
     * Does nothing before the fragment has a context or when no user is logged in. The three
     * requests are independent, so their replies can arrive in any order.
     */
    public void loadUserData() {
        if (mContext != null) {
            if (UserManager.getInstance(mContext).getIsLogin()) {
                loadUserInfo();
                // The profile is keyed by the session token and the funId converted to a string.
                loadUserProfile(UserManager.getInstance(mContext).getToken(), String.valueOf(UserManager.getInstance(mContext).getFunId()));
                loadPostList();
            }

        }
    }


    /**
     * Safe to call before onCreateView because the adapter null case is skipped.
     */
    public void refreshPostAdapter() {
        if (postAdapter != null) {
            postAdapter.refresh();
        }
    }

    /**
     * Dispatches on the clicked view's id; ids with no branch do nothing. Most branches send a
     * usage report to "event_user_center_click" before navigating.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.language_layout) {
                Intent intent = new Intent(mContext, ActivityLanguageSettings.class);
                // The activity is started with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
        } else if (id == R.id.auth_center_layout) {
            ActivityAuthCenter.Companion.start(mContext);
        } else if (id == R.id.avatar_layout) {
            // When the profile shows the user in a room, the avatar click enters that room.
            // Otherwise it opens the avatar full-size, but only for a logged-in user with a
            // non-blank head URL.
            if (userProfile != null && !StringUtils.isBlank(userProfile.currentRoomId)){
                RoomCommandHelper.enterRoomNoOpen(mActivity, userProfile.currentRoomId, "user_center");
            }else {
                if (UserManager.getInstance(mContext).getIsLogin() && !StringUtils.isBlank(UserManager.getInstance(mContext).getUserHeadUrl())) {
                    ActivityBigImage.start(mActivity, UserManager.getInstance(mContext).getUserHeadUrl(), "self", UserManager.getInstance(mContext).getUserId());
                }
            }
        } else if (id == R.id.profile_layout || id == R.id.profile_arrow) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","enter_profile");
            UserManager instance = UserManager.getInstance(mContext);
            // Opens the user's own page using the cached funId, user id and head URL.
            ActivityUserPage.startUserPageForTab(mActivity, "user_center_self",String.valueOf(instance.getFunId()),instance.getUserId(),instance.getUserHeadUrl());
        } else if (id == R.id.settings_layout) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","setting");

            Intent intent = new Intent(getActivity(), ActivitySettings.class);
            intent.putExtra("isSelf", true);
            // bindPhone may still be null here if the user-info reply has not arrived.
            intent.putExtra("bind_phone", bindPhone);
            startActivity(intent);
        } else if (id == R.id.feedback_layout) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","feedback");

            // Open the external feedback link unless the in-app feedback page is preferred
            if (!SharedPrefs.isInAppFeedback(mContext, true)
                    && !StringUtils.isBlank(FeedbackConfig.externalFeedbackUrl)) {

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(FeedbackConfig.externalFeedbackUrl));
                startActivity(intent);

            } else {
                // In-app fallback: uses ActivityMainPage.feedbackUrl, or a fixed page when that is
                // blank, and passes "false" as the last argument.
                com.prilelor.livevoice.ui.activity.ActivityWebViewNormal
                        .start(mActivity,
                                StringUtils.isBlank(ActivityMainPage
                                        .feedbackUrl) ? "https://cdn.feedback.example/customer-feedback/index.html#/" :
                                        ActivityMainPage.feedbackUrl, getString(ResourceIds3.feedback_title), "false");
            }

        } else if (id == R.id.store_layout) {
            // Opens the store with the fixed arguments "7" and "false" and the source tag
            // "from_mine_tab".
            ActivityStore.start(getActivity(),"","7","false","from_mine_tab");
        } else if (id == R.id.wallet_layout) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","wallet");
            Intent intent = new Intent(getActivity(), ActivityWallet.class);
            intent.putExtra("extra_user_token", UserManager.getInstance(getContext()).getToken());
            // Before the profile loads, the wallet receives true for showing energy, -1 for
            // diamond, beans and crystal, and empty strings for the text fields.
            intent.putExtra("extra_show_energy", userProfile == null ? true : userProfile.isShowCrystal);
            intent.putExtra("extra_user_diamond", userProfile == null ? -1L : userProfile.diamond);
            intent.putExtra("extra_user_beans", userProfile == null ? -1.0 : userProfile.funnyBean);
            intent.putExtra("extra_user_rubee_beans", userProfile == null ? "" : userProfile.moneyOfBeans);
            intent.putExtra("extra_user_crystal", userProfile == null ? -1L : userProfile.crystal);
            intent.putExtra("extra_user_currency_type", userProfile == null ? "" : userProfile.currencyType);
            intent.putExtra("extra_user_currency_name", userProfile == null ? "" : userProfile.currencyLocaleName);
            intent.putExtra("from", "user_center");
            startActivity(intent);
        } else if (id == R.id.iv_guide_close) {
            // Clearing this flag stops showProfileGuide from inflating or updating the guide
            // again. The action branch below clears the same key.
            SharedPrefs.putBoolean2(getContext(), "common",
                    "key_profile_guide_bottoom", false);
            guideView.setVisibility(View.GONE);
        } else if (id == R.id.tv_guide_action) {
            SharedPrefs.putBoolean2(getContext(), "common", "key_profile_guide_bottoom", false);
            // The editor is started before the guide is hidden.
            openProfileEditor();
            guideView.setVisibility(View.GONE);
        } else if (id == R.id.followers_layout) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","follower");
            // Opening followers hides the "+n" new-followers badge that updateCountInfo showed.
            TextView countView = (TextView)rootView.findViewById(R.id.tv_followers_add);
            countView.setVisibility(View.GONE);
            ActivityFollowList.start(mActivity, true, null,fansCount);
        } else if (id == R.id.following_layout) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","following");

            ActivityFollowList.start(mActivity,false,null,followingCount);
        }else if(id == R.id.visitors_layout) {
            UsageApiImplFun.get().report(mContext,"event_user_center_click","visitors");
            // The new-visitors badge is hidden even when the visitors screen cannot open because
            // the profile has not loaded.
            TextView countView = (TextView)rootView.findViewById(R.id.tv_visitors_add);
            countView.setVisibility(View.GONE);
            if(userProfile!=null){
                ActivityVisitors.start(getActivity(), userProfile.uid ,"user_center");
            }
        } else if (id == R.id.my_items_layout) {
            // Opens the store with "true" and the tag "My_item" in place of the store-tab
            // arguments used above.
            ActivityStore.start(mActivity,"","","true","My_item");
        }else if (id == R.id.svip_layout) {
            // Requires the profile and its newSvip block; otherwise the click does nothing.
            if(userProfile!=null && userProfile.newSvip!=null){
                ActionRouter.startTarget(mActivity,userProfile.newSvip.action,"");
            }
        }else if (id == R.id.family_layout) {
            if(userProfile!=null){
                // The family action string is passed as both the target and the second argument.
                ActionRouter.startTarget(mActivity,userProfile.familyAction,userProfile.familyAction);
            }
        }
    }

    /**
     * Passes the user id plus the cached current user info as a Serializable extra named
     * "userInfo".
     */
    private void openProfileEditor() {
        Intent editProfileIntent = new Intent(getActivity(), ActivityProfile.class);
        editProfileIntent.putExtra("userId", UserManager.getInstance(mContext).getUserId());

        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", UserManager.getInstance(mContext).getCurrentUserInfo());
        editProfileIntent.putExtras(bundle);
        startActivity(editProfileIntent);
    }

    /**
     * Returns early once detached or before the view exists. Rows and listeners are filled from
     * this reply first. The reply is then stored in userProfile, which unlocks the onClick
     * branches that need it, and UserManager caches are updated. updateHeader runs last so the
     * header reflects those cached values.
     */
    private void handleUserProfile(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result) {
        if (!isAdded() || rootView == null) {
            return;
        }
        if (result != null && result.data != null) {
            LevelItemView levelItemView = rootView.findViewById(R.id.level_view);
            // A level of 0 or less hides the level view entirely.
            if (result.data.level > 0) {
                levelItemView.setLevel(result.data.level);
                levelItemView.setVisibility(View.VISIBLE);
            } else {
                levelItemView.setVisibility(View.GONE);
            }
            View cpBtn = rootView.findViewById(R.id.cp_layout);
            // These lambdas capture this reply; a later profile reply replaces them with listeners
            // bound to the newer data.
            cpBtn.setOnClickListener(v -> onCpClick(result, v));
            View levelBtn = rootView.findViewById(R.id.level_layout);
            levelBtn.setOnClickListener(v -> onLevelClick(result, v));

            View medalBtn = rootView.findViewById(R.id.medal_layout);
            medalBtn.setOnClickListener(v -> onMedalClick(result, v));

            ImageView specialPowers = rootView.findViewById(R.id.iv_special_powers);
            // Shown only when specialPowers exists with a non-empty icon, which is also the only
            // case that attaches its click handler.
            if (result.data.specialPowers != null && !TextUtils.isEmpty(result.data.specialPowers.icon)) {
                ImageLoader.loadKeyedUrl(mContext, result.data.specialPowers.icon, specialPowers);
                specialPowers.setOnClickListener(v -> onSpecialPowersClick(result, v));
                specialPowers.setVisibility(View.VISIBLE);
            } else {
                specialPowers.setVisibility(View.GONE);
            }

            if (result.data.bdWithdrawTag) {
                rootView.findViewById(R.id.withdraw_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.withdraw_layout).setOnClickListener(v -> onWithdrawClick(result, v));
            } else {
                rootView.findViewById(R.id.withdraw_layout).setVisibility(View.GONE);
            }

            if (result.data.showAgent) {
                TextView agentNameTxt = rootView.findViewById(R.id.tv_agent_title);
                // An empty agent title falls back to the default string resource.
                if (TextUtils.isEmpty(result.data.showAgentTitle)) {
                    agentNameTxt.setText(ResourceIds3.agent_default_title);
                } else {
                    agentNameTxt.setText(result.data.showAgentTitle);
                }
                rootView.findViewById(R.id.agent_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.agent_layout).setOnClickListener(v -> onAgentClick(result, v));
            } else {
                rootView.findViewById(R.id.agent_layout).setVisibility(View.GONE);
            }

            // The invite row needs all three of the block, its icon and its text; if any is
            // missing, the row is hidden.
            if (result.data.inviteFriends != null && !TextUtils.isEmpty(result.data.inviteFriends.icon) && !TextUtils.isEmpty(result.data.inviteFriends.text)) {
                ImageView inviteFriendsImage = rootView.findViewById(R.id.iv_invite_icon);
                ImageLoader.loadKeyedUrl(mContext, result.data.inviteFriends.icon, inviteFriendsImage);
                ((TextView) rootView.findViewById(R.id.tv_invite_text)).setText(result.data.inviteFriends.text);
                rootView.findViewById(R.id.invite_layout).setOnClickListener(v -> onInviteClick(result, v));
                rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tv_invite_title).setSelected(true);
            }else {
                rootView.findViewById(R.id.invite_layout).setVisibility(View.GONE);
            }

            userProfile = result.data;
            // With showFamily set, a non-null tag is drawn in the tag view; a null tag shows the
            // empty-family text instead. With showFamily cleared, the whole row is hidden.
            if(userProfile.showFamily) {
                FamilyTag familyTag = userProfile.familyTag;
                if(familyTag != null) {
                    FamilyTagItemView itemView = rootView.findViewById(R.id.family_tag_view);
                    rootView.findViewById(R.id.tv_family_empty).setVisibility(View.GONE);
                    itemView.setFamilyTagInfo(familyTag.getFamilyIconUrl(),
                            familyTag.getFamilyBgUrl(), familyTag.getText(),familyTag.getFamilyTextColor());
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.family_tag_view).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tv_family_empty).setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.family_layout).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.family_layout).setVisibility(View.GONE);
            }

            if(userProfile.showSvip) {
                rootView.findViewById(R.id.svip_layout).setVisibility(View.VISIBLE);
            }else {
                rootView.findViewById(R.id.svip_layout).setVisibility(View.GONE);
            }

            if(userProfile.showCp) {
                rootView.findViewById(R.id.cp_layout).setVisibility(View.VISIBLE);
            }else {
                rootView.findViewById(R.id.cp_layout).setVisibility(View.GONE);
            }

            TextView textView = rootView.findViewById(R.id.tv_friend);
            // Picks between the open and closed friend-state strings according to openFriend.
            if(userProfile.openFriend) {
                textView.setText(ResourceIds3.friend_open);
            }else {
                textView.setText(ResourceIds3.friend_closed);
            }
            if(userProfile.newSvip!=null) {
                // Stores the svip level directly on the UserManager instance when the newSvip
                // block is present.
                UserManager.getInstance(getContext()).mSuperVipLevel = userProfile.newSvip.newSvipLevel;
            }
            // The user is currently in a room
            boolean showBadge = !StringUtils.isBlank(userProfile.currentRoomId);
            // A non-blank currentRoomId shows the in-room icon, the label and the avatar border
            // together; it also makes the avatar click enter that room.
            setBindIconsVisible(showBadge);
            if (showBadge) {
                rootView.findViewById(R.id.avatar_in_room_border).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.avatar_in_room_border).setVisibility(View.GONE);
            }
            NenoRobotoBoldTextView name = rootView.findViewById(R.id.tv_name);
            // The cached nickname is only overwritten with a non-blank name, but the name view
            // below is always set from the reply.
            if (!StringUtils.isBlank(userProfile.name)) {
                UserManager.getInstance(getContext()).setUserNickName(userProfile.name);
            }
            ImageView svipIcon = rootView.findViewById(R.id.iv_svip_tag);
            View defaultIcon = rootView.findViewById(R.id.iv_default_tag);
            // Svip styling applies only for newSvipLevel above 0. colorNameType 2 uses the
            // drawable name, 1 uses gold text and any other value uses normal text; for example,
            // level 3 with type 1 gives gold text plus the svip tag image.
            if (userProfile.newSvip!=null && userProfile.newSvip.newSvipLevel > 0) {

                if(userProfile.newSvip.colorNameType == 2) {
                    name.setNeedDrawable(true);
                }else {
                    name.setNeedDrawable(false);
                    if(userProfile.newSvip.colorNameType == 1) {
                        name.setDrawGoldText();
                    }else {
                        name.setNormalText();
                    }
                }
                UserManager.getInstance(mActivity).setSvipTag(userProfile.newSvip.newSvipTag);
                String svipTagUrl = userProfile.newSvip.newSvipTag;
                ImageLoader.loadTagImage(mActivity, svipTagUrl, svipIcon);
                svipIcon.setVisibility(View.VISIBLE);
                defaultIcon.setVisibility(View.GONE);
            } else {
                // Non-svip users get their cached tag cleared, the default tag icon shown and
                // plain name text.
                UserManager.getInstance(mActivity).setSvipTag(null);
                svipIcon.setVisibility(View.GONE);
                defaultIcon.setVisibility(View.VISIBLE);
                name.setNormalText();
            }
            name.setText(userProfile.name);

            // Sends a "DissMyProfile" usage report when the returned funid differs from the cached
            // one, or when a non-null requestId differs from GeneralPreference's cached string.
            // The report carries both request ids and the returned funid as JSON.
            if (userProfile.funid != UserManager.getInstance(mContext).getFunId() ||
                    (null != userProfile.requestId && !userProfile.requestId.equals(GeneralPreference.getCachedSecondString()))) {
                Map<String, String> map = new HashMap<>();
                map.put("client_requestId", GeneralPreference.getCachedAppString());
                map.put("server_requestId", userProfile.requestId);
                map.put("error_id",  "" + userProfile.funid);
                Gson gson = new Gson();
                UsageApiImpl.get().report(mContext,
                        "DissMyProfile",gson.toJson(map));
            }

            // The charm ids are cached before updateHeader, which reads them back to bind the
            // charm view.
            UserManager.getInstance(mContext).setCharmId(result.data.charmId);
            if(result.data.newSvip!=null) {
                UserManager.getInstance(mContext).setSvipCharmId(result.data.newSvip.svipCharmId);
            }
            updateHeader();
        }

    }

    private void loadUserProfile(String token , String to_fun_id) {
        // Only onNext does work. A failed request reaches the empty onError and leaves the screen
        // unchanged.
        BillingApiImpl.getUserProfile(token, to_fun_id).subscribe(new Observer<com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(com.prilelor.livevoice.model.bean.Gson_Result<ItemUserProfile> result) {
                handleUserProfile(result);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Keeps the follower and following totals for the follow-list clicks and shows all three
     * totals through FormatUtils.abbreviateCount.
     */
    private void updateCountInfo(ResultGetUserCountInfo countInfo) {
        fansCount = countInfo.fansCount;
        followingCount = countInfo.followingCount;
        ((TextView)rootView.findViewById(R.id.tv_visitors_count)).setText(FormatUtils.abbreviateCount(countInfo.visitorUserCount));
        ((TextView)rootView.findViewById(R.id.tv_followers_count)).setText(FormatUtils.abbreviateCount(fansCount));
        ((TextView)rootView.findViewById(R.id.tv_following_count)).setText(FormatUtils.abbreviateCount( followingCount));

        // Positive increments show as a badge; for example, visitorsAddCount 3 displays "+3",
        // while 0 or less hides the badge.
        if(countInfo.visitorsAddCount > 0) {
            ((TextView)rootView.findViewById(R.id.tv_visitors_add)).setText("+"+countInfo.visitorsAddCount);
            ((TextView)rootView.findViewById(R.id.tv_visitors_add)).setVisibility(View.VISIBLE);
        }else {
            ((TextView)rootView.findViewById(R.id.tv_visitors_add)).setVisibility(View.GONE);
        }

        if(countInfo.fansAddCount > 0) {
            ((TextView)rootView.findViewById(R.id.tv_followers_add)).setText("+"+countInfo.fansAddCount);
            ((TextView)rootView.findViewById(R.id.tv_followers_add)).setVisibility(View.VISIBLE);
        }else {
            ((TextView)rootView.findViewById(R.id.tv_followers_add)).setVisibility(View.GONE);
        }

    }

    /**
     * A null user is ignored. The avatar is reloaded only for a non-blank URL, and the cached head
     * URL is written only when it changed. The remaining fields, including the background list,
     * are overwritten unconditionally.
     */
    private void updateUserInfo(ItemUserInfo userInfo) {
        if(userInfo==null) {
            return;
        }
        UserManager manager = UserManager.getInstance(mContext);
        if (!StringUtils.isBlank(userInfo.faceImgUrl)) {
            ImageView headImg = (ImageView) rootView.findViewById(R.id.iv_avatar);
            ImageLoadUtils.loadCroppedImage(getContext(), userInfo.faceImgUrl, headImg);

            if (!userInfo.faceImgUrl.equals(manager.getUserHeadUrl())) {
                manager.setUserHeadUrl(userInfo.faceImgUrl);
            }
        }

        manager.setSex(userInfo.sex);
        manager.setAge(userInfo.birthday);
        manager.setCharmId(userInfo.charmId);
        manager.setCityName(userInfo.cityName);
        manager.setRegion(userInfo.region);
        manager.setCreateTime(userInfo.createTime);
        UserManager.getInstance(mContext)
                .setUserPageBg(userInfo.backgroundList);

    }

    /**
     * No-op until the banner has been inflated.
     */
    public void hidePlanBanner() {
        if (planBanner != null) {
            planBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Two gates can suppress the banner. Status 4 stays hidden once its page has been opened,
     * because openPlanPage sets the click-failed flag. Every status stays hidden for 86,400,000 ms
     * (24 × 60 × 60 × 1000, one day) after the close button was pressed.
     */
    private void showPlanBanner(final int status, String subLink) {
        if (status == 4 && SharedPrefs.getClickFailedStatus(getContext(), false)) {
            return;
        }
        if(System.currentTimeMillis() - SharedPrefs.getCheckInvitedTime(getContext(), 0L) < 86400000L) {
            return;
        }
        // A ViewStub can only be inflated once, so the inflated view is kept. The listeners are
        // attached only here, so they keep the status from the first call that inflated the
        // banner.
        if (planBanner == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.plan_banner_stub);
            try {
                planBanner = viewStub.inflate();
            } catch (Exception e) {
                return;
            }
            View closeView = planBanner.findViewById(R.id.iv_plan_banner_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    planBanner.setVisibility(View.GONE);
                    // Recording the close time is what arms the one-day gate at the top of this
                    // method.
                    SharedPrefs.setCheckInvitedTime(getContext(), System.currentTimeMillis());
                }
            });
            planBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlanPage(status);
                }
            });
        }
        planBanner.setVisibility(View.VISIBLE);
        TextView textView = (TextView) planBanner.findViewById(R.id.tv_plan_banner);
        textView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        // The text is rebuilt on every call: the server sub-text plus a trailing space, or
        // nothing, followed by the link span appended below.
        if (!StringUtils.isBlank(subLink)) {
            textView.setText(subLink + " ");
        } else {
            textView.setText("");
        }
        final String topBannerText;
        // Status 3 gets an empty link text, so nothing clickable is appended. openPlanPage also
        // has no branch for 3.
        if (status == 3) {
            topBannerText = "";
        } else {
            topBannerText = getActivity().getString(ResourceIds3.plan_banner_link) + ">>";
        }
        SpannableString spannableString = new SpannableString(topBannerText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPlanPage(status);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#c6732d"));
                ds.setUnderlineText(true);
            }
        };
        // The clickable span covers the whole link text; for an empty text it covers nothing.
        spannableString.setSpan(clickableSpan, 0, topBannerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The transparent highlight removes the press colour. LinkMovementMethod is what delivers
        // taps to the ClickableSpan at all.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.append(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLongClickable(false);
        textView.invalidate();
        planBanner.invalidate();
    }

    /**
     * Only statuses 3, 4 and 999 show the banner; any other value hides it.
     */
    private void handlePlanStatus(ResultInvitedJoinPlan data) {
        if (data == null) {
            return;
        }
        int applyStatus = data.applyStatus;
        if (applyStatus == 3
                || applyStatus == 4
                || applyStatus == 999) {
            if (applyStatus == 3) {
                // Status 3 clears the click-failed flag, so a later status 4 can show the banner
                // again.
                SharedPrefs.setClickFailedStatus(getContext(), false);
            }
            showPlanBanner(applyStatus, data.topBanner);
        } else {
            hidePlanBanner();
        }
    }

    /**
     * Status 4 opens the reject page, then sets the click-failed flag and hides the banner, so
     * showPlanBanner suppresses status 4 from then on. Status 999 opens the join page. Any other
     * status does nothing.
     */
    private void openPlanPage(final int status) {
        String url;
        String language = SharedPrefs.getSelectLanguage(getContext(), "en");
        if (status == 4) {
            // The URL carries the token, the device id passed through XorCipher.xorDecrypt with
            // SecretKeyHolder's key, the selected language, the version code and the app language.
            // Locale.US keeps the %d version digits in ASCII.
            url = String.format(Locale.US, Api.getBaseUrl() + "ad/applyRejectPage?token=%s&deviceId=%s&languageType=%s&appVersion=%d&appLanguageType=%s", UserManager.getInstance(getContext()).getToken(), XorCipher.xorDecrypt(new DeviceId(getContext()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()), language, VersionUtils.getVersionCode(getContext()), SharedPrefs.getSelectAppLanguage(getContext(), "en"));
            ActivityWebViewNormal.start(getContext(), url, "Ad Income Plan");
            SharedPrefs.setClickFailedStatus(getContext(), true);
            hidePlanBanner();
        } else if (status == 999) {
            url = String.format(Locale.US, Api.getBaseUrl() + "ad/joinPlan?token=%s&deviceId=%s&languageType=%s&appVersion=%d&appLanguageType=%s", UserManager.getInstance(getContext()).getToken(), XorCipher.xorDecrypt(new DeviceId(getContext()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()), language, VersionUtils.getVersionCode(getContext()), SharedPrefs.getSelectAppLanguage(getContext(), "en"));
            ActivityWebViewNormal.start(getContext(), url, "Ad Income Plan");
        }
    }

    /**
     * fillInType 1 selects the profile guide and 2 the bind-phone guide. Any other value hides a
     * guide that is already inflated.
     */
    private void showGuide(int fillInType, String fillInMsg) {
        if (fillInType == 1) {
            showProfileGuide(fillInMsg);
        } else if (fillInType == 2) {
            showBindPhoneGuide(fillInMsg);
        } else if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens bind phone with the source tag "user_center_top_guide" and records the time, which
     * restarts the one-day wait in showBindPhoneGuide.
     */
    private void onBindPhoneGuideClick(View view) {
        ActivityBindPhone.start(getActivity(), "user_center_top_guide", null);
        guideView.setVisibility(View.GONE);
        SharedPrefs.putLong2(getContext(), "common", "key_preffer_guide_bind_phone", System.currentTimeMillis());
    }

    /**
     * Only records the time; the lambda that calls it then hides the view through
     * onGuideCloseClick.
     */
    private void dismissBindPhoneGuide(View view) {
        SharedPrefs.putLong2(getContext(), "common", "key_preffer_guide_bind_phone", System.currentTimeMillis());
    }

    /**
     * Once inflated, a ViewStub removes itself from the hierarchy, so findViewById returns null on
     * later calls. The null check therefore makes this run at most once per view.
     */
    private void showBindPhoneGuide(String guideMsg) {
        // Shown at most once a day
        if (rootView != null && System.currentTimeMillis() - SharedPrefs.getLong2(getContext(), "common", "key_preffer_guide_bind_phone", 0L) >= 86400000L) {
            ViewStub viewStub = rootView.findViewById(R.id.guide_stub);
            if (viewStub != null) {
                guideView = viewStub.inflate();
                TextView guideTextView = guideView.findViewById(R.id.tv_guide_msg);
                if (!StringUtils.isBlank(guideMsg)) {
                    guideTextView.setText(guideMsg);
                }
                TextView btnEditProfile = guideView.findViewById(R.id.tv_guide_action);
                // The action button is restyled here because the same stub is shared with the
                // profile guide.
                btnEditProfile.setTextColor(Color.parseColor("#ffffff"));
                btnEditProfile.setBackgroundResource(ResourceIds.bg_guide_action);
                btnEditProfile.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
                btnEditProfile.setText(getString(ResourceIds3.bind_phone_now));
                btnEditProfile.setOnClickListener(v -> onBindPhoneGuideClick(v));
                // The close button both records the dismissal time and hides the guide.
                guideView.findViewById(R.id.iv_guide_close).setOnClickListener(v -> { dismissBindPhoneGuide(v); onGuideCloseClick(v); });
            }
        }
    }

    private void onGuideCloseClick(View view) {
        guideView.setVisibility(View.GONE);
    }

    /**
     * Shows only while the "key_profile_guide_bottoom" flag is still true. An existing guide view
     * just gets its message updated; otherwise the stub is inflated once.
     */
    private void showProfileGuide(String guideMsg) {
        if (rootView == null) {
            return;
        }
        if (SharedPrefs.getBoolean2(getContext(), "common",
                "key_profile_guide_bottoom", true)) {
            if (guideView != null) {
                TextView guideTextView = guideView.findViewById(R.id.tv_guide_msg);
                if (!StringUtils.isBlank(guideMsg)) {
                    guideTextView.setText(guideMsg);
                }
            } else {
                ViewStub viewStub = rootView.findViewById(R.id.guide_stub);
                if (viewStub != null) {
                    guideView = viewStub.inflate();
                    TextView guideTextView = guideView.findViewById(R.id.tv_guide_msg);
                    if (!StringUtils.isBlank(guideMsg)) {
                        guideTextView.setText(guideMsg);
                    }
                    // Both buttons go through onClick, whose guide branches clear the flag and
                    // hide the view.
                    guideView.findViewById(R.id.tv_guide_action).setOnClickListener(this);
                    guideView.findViewById(R.id.iv_guide_close).setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(final Throwable throwable) {
    }

    /**
     * Only RoomMessage events of type 85 and RequestPayload events of type 17 are accepted; every
     * other event is refused.
     */
    @Override
    public boolean getSupportedEventTypes(final Object event) {
        if(event instanceof RoomMessage) {
            return ((RoomMessage)event).type == 85L;
        } else if(event instanceof RequestPayload) {
            return ((RequestPayload)event).type == 17L;
        }
        return false;
    }

    @Override
    public void handleEvent(final Object event)
    {
        if(event instanceof RoomMessage) {
            RoomMessage message = (RoomMessage)event;
            // Requires the "mine-menu" theme as well. The refreshed switch values then flow
            // through handleActiveSwitch into loadUserData.
            if(message.type == 85L && message.theme.equals("mine-menu")) {
                TagApi.getActiveSwitchForRefresh().subscribe(new Consumer<Gson_Result<ResultActiveSwitch>>() {
                    public void accept(final Gson_Result<ResultActiveSwitch> result) {
                        UserCenterFragment.this.handleActiveSwitch(result);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(final Throwable e) {
                        logActiveSwitchError(e);
                    }
                });
            }
        } else if(event instanceof RequestPayload) {
            if(((RequestPayload) event).type == 17L) {

                CommonUtils.logDebug("OssUploadDebug", "UPDATE_USER_PROFILE_BG");
                // Re-fetches only the background list; handleUserBackground saves it and
                // re-broadcasts it.
                loadUserBackground();
            }
        }
    }

    private static void logActiveSwitchError(final Throwable e) {
        e.printStackTrace();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Inflated without a parent, and initView runs before the view is returned, so rootView is
        // set for any later callback.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_center, null, false);
        root.setBackgroundColor(getResources().getColor(R.color.user_center_background));
        initView(root);
        return root;
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        // The first resume follows view creation and is skipped. Later resumes refresh the grid,
        // reload posts, redraw the avatar from the cached URL and then call loadUserData.
        super.onResume();
        // Nothing to refresh on the first resume
        if(skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        this.refreshPostAdapter();
        this.loadPostList();

        if(rootView != null && !StringUtils.isBlank(UserManager.getInstance(mContext).getUserHeadUrl())) {
            ImageView headImg = (ImageView)rootView.findViewById(R.id.iv_avatar);
            ImageLoadUtils.loadCroppedImage(getActivity(), UserManager.getInstance(mContext).getUserHeadUrl(), headImg);
        }

        loadUserData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible with a context, logged-in users get the grid refreshed,
        // and every such showing sends a usage report.
        if (isVisibleToUser) {
            if (mContext != null) {
                if (UserManager.getInstance(mContext).getIsLogin()) {
                    refreshPostAdapter();
                }
                UsageApiImplFun.get().report(mContext, "event_user_center_show", "");
            }
        }
    }

    /**
     * The arguments Bundle is empty; no state is passed in.
     */
    public static UserCenterFragment newInstance() {
        Bundle args = new Bundle();

        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so events can be received even before the view is built. onDestroy
        // removes this registration together with the Api observer.
        EventBus.getInstance().register(this);
    }
    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        Api.removeObserver(apiObserver);
        super.onDestroy();
    }
}
