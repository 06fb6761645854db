package com.prilelor.livevoice.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.model.common.SpecialLiveApiImpl;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.VoiceRoomState;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.ui.fragment.SpecialRewardFragment;
import app.ui.fragment.SpecialUserFragment;

import app.analytics.AnalyticsUtils;

import badge.BadgeView2;
import badge.BadgeViewBuilder;

/**
 * Bottom-anchored dialog with two tabs backed by a ViewPager: position 0 holds a
 * SpecialUserFragment and position 1 a SpecialRewardFragment, both built with the pro flag.
 * newInstance stores the flag, onCreate reads it, and onViewCreated builds the titles, tabs, pager
 * and wallet link, then loads base data for the current voice room. A one-time tip is scheduled
 * 600 ms after the view is created. Tabs and pager are kept in sync both ways, and the selected
 * tab decides whether the wallet link or the online count shows and which fragment's announcement
 * is displayed. A loaded response can place a badge on the reward tab, which hideRedPoint clears.
 */
public class DialogFragmentSpecial extends DialogFragment {
    /**
     * Argument key for the pro flag, written by newInstance and read in onCreate.
     */
    public static final String ARGS_PRO = "args_pro";
    /**
     * Cache of the pager's fragments, indexed by page position; its length of 2 also fixes the
     * page count.
     */
    private Fragment[] mFragmentItems = new Fragment[2];

    /**
     * Created lazily by setRedPoint on the first request for a badge.
     */
    private BadgeView2 mQBadgeView;
    private TabLayout mTabs;
    private String[] mTitles;
    private TextView mTime;
    private TextView mOnline;
    private TextView mAnnounce;
    private TextView mWallet;
    /**
     * Selects the request type, the first tab title, which tip is shown and the analytics label.
     */
    private boolean mPro;

    /**
     * Runs after a delay, so it acts only while the dialog is still showing and its activity is
     * not finishing.
     */
    private void checkShowTips() {
        if (getDialog() != null && getDialog().isShowing() && !getActivity().isFinishing()) {
            DialogInterface dialogInterface = null;
            // Each tip is shown only once per mode, tracked by preference keys 4 (pro) and 2 (normal)
            if (!GeneralPreference.isAbTestEnabled(4) && mPro) {
                dialogInterface = new AlertDialog.Builder(getActivity())
                        .setTitle(getContext().getString(ResourceIds3.special_pro_title))
                        .setMessage(getContext().getString(ResourceIds3.special_pro_tips))
                        .setPositiveButton(getContext().getString(ResourceIds3.tips_ok)
                                , null)
                        .show();
                GeneralPreference.setAbTestSwitch(4, true);
            } else if (!GeneralPreference.isAbTestEnabled(2) && !mPro) {
                dialogInterface = new AlertDialog.Builder(getActivity())
                        .setTitle(getContext().getString(ResourceIds3.special_normal_title))
                        .setMessage(getContext().getString(ResourceIds3.special_normal_tips))
                        .setPositiveButton(getContext().getString(ResourceIds3.tips_ok)
                                , null)
                        .show();
                GeneralPreference.setAbTestSwitch(2, true);
            }
            // Styles whichever tip was shown: it cannot be dismissed by an outside touch, it sits
            // near the top offset by 350 dp converted to pixels, and its button text keeps its
            // case.
            if (dialogInterface != null) {
                ((AlertDialog) dialogInterface).setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams lp = ((AlertDialog) dialogInterface).getWindow().getAttributes();
                lp.y = ScreenMetrics.dpToPx(getContext(), 350);
                ((AlertDialog) dialogInterface).getWindow().setAttributes(lp);
                ((AlertDialog) dialogInterface).getWindow().setGravity(Gravity.TOP);
                Button button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                button.setAllCaps(false);
            }
        }

    }

    /**
     * Adds one tab per title in order, so mTitles must already be filled, as onViewCreated
     * ensures.
     */
    private void initTabData() {
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            tab.setText(mTitles[i]);
            mTabs.addTab(tab);
        }
    }

    /**
     * Does nothing when no room is current; otherwise it requests type 1 for normal mode and 2 for
     * pro.
     */
    private void loadData() {
        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        if (room != null) {
            String id = room.getId();
            int type = 1;
            if (mPro) {
                type = 2;
            }
            SpecialLiveApiImpl.getSpecialBaseData(id, type).subscribe(result -> {
                // The response can arrive after the dialog is dismissed, so views are touched only
                // while it is still showing.
                if (getDialog() != null && getDialog().isShowing() && !getActivity().isFinishing()) {
                    if (result != null && result.data != null) {
                        mTime.setText(getString(ResourceIds3.special_time_label) + result.data.time);
                        // For example, onlineCount 12 and total 50 give the online label followed
                        // by "12/50".
                        mOnline.setText(getString(ResourceIds3.special_online_label) + result.data.onlineCount + "/" + result.data.total);
                        mAnnounce.setSelected(true);
                        if (result.data.rewardNewPoint) {
                            setRedPoint();
                        }
                    }
                }
            }, throwable -> throwable.printStackTrace());

        }
    }

    /**
     * Preferred factory: onCreate reads the pro flag from the arguments set here, and
     * getArguments() is dereferenced there without a null check.
     */
    public static DialogFragmentSpecial newInstance(boolean pro) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_PRO, pro);
        DialogFragmentSpecial fragment = new DialogFragmentSpecial();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing when no badge was ever created; otherwise it sets the badge number to 0.
     */
    public void hideRedPoint() {
        if (mQBadgeView != null) {
            mQBadgeView.setBadgeNumber(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPro = getArguments().getBoolean(ARGS_PRO);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anchors the dialog to the bottom at full width; onStart later sets the width from the
        // cached screen width.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(IdResources.dialog_special, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        int cachewidth = ScreenMetrics.getCachedWidth(getContext());
        getDialog().getWindow().setLayout(cachewidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title order matches the pager positions: mode-specific title first, reward title second.
        mTitles = new String[]{getString(mPro ? ResourceIds3.special_pro_title : ResourceIds3.special_normal_title), getString(ResourceIds3.special_reward_title)};
        mTabs = view.findViewById(ResourceIds2.tabs);
        mTime = view.findViewById(ResourceIds2.time_text);
        mOnline = view.findViewById(ResourceIds2.online_text);
        mWallet = view.findViewById(ResourceIds2.wallet_text);
        mWallet.setText(getString(ResourceIds3.special_wallet) + ">>");
        // Opens the wallet with a "from" source and a tab index passed as the string "1".
        mWallet.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ActivityWallet.class);
            intent.putExtra("from", "special_attention");
            intent.putExtra("tab_index", "1");
            startActivity(intent);
        });
        initTabData();

        mAnnounce = view.findViewById(ResourceIds2.announce_text);

        ViewPager mViewPager = view.findViewById(ResourceIds2.view_pager);
        mViewPager.setAdapter(new MainListFragmentAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both pages alive, so the cached fragments can answer getAnnounce when
        // tabs switch.
        mViewPager.setOffscreenPageLimit(2);

        // Pager swipes move the tab indicator, and the tab listener below moves the pager, keeping
        // the two in sync in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        // Logged once on open because the user tab is initially selected without passing through
        // onTabSelected.
        AnalyticsUtils.logEvent(getContext(), "event_special_user_list_show", mPro ? "pro" : "normal");
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                mViewPager.setCurrentItem(index);
                // On the reward tab, the wallet link replaces the online count and the
                // announcement comes from the reward fragment if it exists.
                if (index == 1) {
                    AnalyticsUtils.logEvent(getContext(), "event_special_reward_list_show", mPro ? "pro" : "normal");
                    mWallet.setVisibility(View.VISIBLE);
                    mOnline.setVisibility(View.GONE);
                    Fragment fragment = mFragmentItems[1];
                    if (fragment != null) {
                        mAnnounce.setText(((SpecialRewardFragment) fragment).getAnnounce());
                    }
                } else {
                    AnalyticsUtils.logEvent(getContext(), "event_special_user_list_show", mPro ? "pro" : "normal");
                    setAnnounce();
                    mWallet.setVisibility(View.GONE);
                    mOnline.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // 600 ms after the view is created, checkShowTips runs against the then-current dialog
        // state.
        view.postDelayed(() -> checkShowTips(), 600);

        loadData();

    }

    /**
     * Copies the user fragment's announcement into the shared label; it does nothing until the
     * pager has created that fragment.
     */
    public void setAnnounce() {
        Fragment fragment = mFragmentItems[0];
        if (fragment != null) {
            mAnnounce.setText(((SpecialUserFragment) fragment).getAnnounce());
        }

    }

    /**
     * Binds the badge to the reward tab's view on first use and then sets the number to -1,
     * whereas hideRedPoint sets 0.
     */
    public void setRedPoint() {
        if (mQBadgeView == null) {
            View target = mTabs.getTabAt(1).view;
            mQBadgeView = new BadgeViewBuilder(getContext()).bindTarget(target);
            mQBadgeView.setBadgeBackgroundColor(Color.parseColor("#ff7200"));
            mQBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            mQBadgeView.setGravityOffset(58, 5, true);
            mQBadgeView.setShowShadow(false);
        }
        if (mQBadgeView != null) {
            mQBadgeView.setBadgeNumber(-1);
        }
    }

    /**
     * Builds pages on demand and stores each one in mFragmentItems so the dialog can reach them
     * for announcements.
     */
    private class MainListFragmentAdapter extends FragmentPagerAdapter {

        public MainListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment when one exists; position 0 creates a user fragment and
            // any other position a reward fragment.
            Fragment fragment = mFragmentItems[position];
            if (fragment == null) {
                if (position == 0) {
                    fragment = SpecialUserFragment.newInstance(mPro);
                } else {
                    fragment = SpecialRewardFragment.newInstance(mPro);
                }
                mFragmentItems[position] = fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mFragmentItems.length;
        }
    }
}
