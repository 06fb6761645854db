/*
 * Shows the user's wallet as a tabbed pager with a diamonds recharge page, a beans balance page
 * and, when mIsShowEnergy is true, an energy exchange page. onCreate runs initView and registers
 * with the event bus only for a logged-in user. initView builds the titles, the fragment cache,
 * the pager and the tabs. The adapter creates each page from intent extras, or from
 * mCurrentUserProfile once a profile has loaded. Each onResume fetches the profile again and
 * pushes the new values into whichever cached fragments already exist.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.bean.ResultConfigCommon;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RechargeSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.event.model.RoomMessage;
import app.resources2.IdResources;
import resources.LayoutResources;
import resources.StringResources;

import app.ui.fragment.ExchangeEnergyFragment;
import app.ui.fragment.WalletBalanceFragment;
import app.ui.fragment.WalletRechargeFragment;

import events.EventBus;
import events.EventHandler;

public class ActivityWallet
        extends BaseActivity
        implements
        View.OnClickListener,
        EventHandler {

    /**
     * Keys for intent extras that seed the pages before the profile request returns; an empty
     * EXTRA_USER_TOKEN falls back to the stored token.
     */
    public static final String EXTRA_USER_TOKEN = "extra_user_token";
    public static final String EXTRA_USER_DIAMOND = "extra_user_diamond";
    public static final String EXTRA_USER_CRYSTAL = "extra_user_crystal";
    public static final String EXTRA_USER_BEANS = "extra_user_beans";
    public static final String EXTRA_USER_RUBEE_BEANS = "extra_user_rubee_beans";
    public static final String EXTRA_USER_CURRENCY_TYPE = "extra_user_currency_type";
    public static final String EXTRA_USER_CURRENCY_NAME = "extra_user_currency_name";
    public static final String EXTRA_SHOW_ENERGY = "extra_show_energy";

    private String mUserToken;
    private ViewPager mViewPager;
    /**
     * Created fragments, indexed by pager position. loadUserProfile and refreshWalletDiamond cast
     * slot 0 to WalletRechargeFragment, slot 1 to WalletBalanceFragment and slot 2 to
     * ExchangeEnergyFragment, so the adapter must keep that order.
     */
    private Fragment[] mFragmentItems;
    private String[] mTitles;
    private TabLayout mTabs;
    private String mFrom;
    private boolean mIsShowEnergy;
    /**
     * Stays true until the first profile response reaches a created recharge fragment, so
     * showLuckyPopup gets the flag set only once per initView.
     */
    private boolean mNeedPopDialog = false;
    /**
     * Latest profile from loadUserProfile; while it is null, the adapter reads intent extras
     * instead.
     */
    private ItemUserProfile mCurrentUserProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activityWallet);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Returns before initView and event bus registration when no user is logged in, so no
        // views are bound.
        if (!GeneralPreference.isLoggedIn()) {
            return;
        }
        initView();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }



    /**
     * Inflates the custom tab view with no parent and puts the given text into its title TextView;
     * initTabData calls it once per title.
     */
    public View getHighLightTab(Context context, String text) {
        View tabView = LayoutInflater.from(context).inflate(LayoutResources.tabHighlight, null);
        TextView title = (TextView) tabView.findViewById(IdResources.tabTitle);
        title.setText(text);
        return tabView;
    }

    private class MainListFragmentAdapter extends FragmentPagerAdapter {

        public MainListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mIsShowEnergy, matching the size of mFragmentItems and the
            // offscreen limit set in initView.
            return mIsShowEnergy ? 3 : 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles exist only for the first two positions, and any other position gets an empty
            // title. The visible tab labels come from initTabData, not from here.
            if (position == 0) {
                return mTitles[position];
            } else if (position == 1) {
                return mTitles[position];
            }
            return "";
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment when present; otherwise it builds the fragment once and
            // stores it so the profile refresh can reach it.
            Fragment item = mFragmentItems[position];
            if (item == null) {
                Intent intent = getIntent();
                if (position == 0) {
                    // Uses the loaded profile's diamonds when there is one, else the extra, with
                    // -1 when the extra is absent.
                    long diamond = mCurrentUserProfile == null ? intent.getLongExtra(EXTRA_USER_DIAMOND, -1) : mCurrentUserProfile.diamond;
                    item = WalletRechargeFragment.newInstance(mUserToken, diamond);
                } else if (position == 1) {
                    // Starts from the four extras and, once a profile has loaded, replaces all
                    // four with the profile's values, so the page never mixes the two sources.
                    double beans = intent.getDoubleExtra(EXTRA_USER_BEANS, -1);
                    String rubeeBeans = intent.getStringExtra(EXTRA_USER_RUBEE_BEANS);
                    String currencyType = intent.getStringExtra(EXTRA_USER_CURRENCY_TYPE);
                    String currencyLocaleName = intent.getStringExtra(EXTRA_USER_CURRENCY_NAME);
                    if (mCurrentUserProfile != null) {
                        beans = mCurrentUserProfile.funnyBean;
                        rubeeBeans = mCurrentUserProfile.moneyOfBeans;
                        currencyType = mCurrentUserProfile.currencyType;
                        currencyLocaleName = mCurrentUserProfile.currencyLocaleName;
                    }
                    item = WalletBalanceFragment.newInstance(beans, rubeeBeans, currencyType, currencyLocaleName, mUserToken);
                } else if (position == 2) {
                    // Unlike the recharge page, missing extras default to 0 here. The energy page
                    // also receives the raw tab_index extra.
                    long diamond = mCurrentUserProfile == null ? intent.getLongExtra(EXTRA_USER_DIAMOND, 0) : mCurrentUserProfile.diamond;
                    long crystal = mCurrentUserProfile == null ? intent.getLongExtra(EXTRA_USER_CRYSTAL, 0) : mCurrentUserProfile.crystal;
                    item = ExchangeEnergyFragment.newInstance(diamond,crystal,intent.getStringExtra("tab_index"));
                }
            }
            mFragmentItems[position] = item;
            return item;
        }
    }


    private void initView() {
        // Records the wallet as the current RechargeSource before any page is built.
        RechargeSource.setSource(RechargeSource.sourceWallet);
        final Intent intent = getIntent();
        mNeedPopDialog = true;
        mIsShowEnergy = false;
        // Holds two titles, one per page of the two-page layout; initTabData builds the tab strip
        // from this array.
        mTitles = new String[]{getString(StringResources.diamonds),
                getString(StringResources.beans)
        };
        // mIsShowEnergy is set just above, so the array size, page count and offscreen limit
        // agree; with false, each of them is 2.
        mFragmentItems = mIsShowEnergy ? new Fragment[3] : new Fragment[2];
        mFrom = intent.getStringExtra("from");
        UsageApiImpl.get().report(getApplicationContext(), "event_show_wallet_page", mFrom);
        mUserToken = intent.getStringExtra(EXTRA_USER_TOKEN);
        // An empty or missing token extra falls back to the token kept in GeneralPreference.
        if (TextUtils.isEmpty(mUserToken)) {
            mUserToken = GeneralPreference.getUserToken();
        }

        findViewById(IdResources.back).setOnClickListener(this);
        findViewById(IdResources.rechargeRecord).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(IdResources.viewPager);
        // An offscreen limit equal to the page count keeps every created page attached, so the
        // cached fragments stay usable for profile updates.
        mViewPager.setOffscreenPageLimit(mIsShowEnergy ? 3 :2);
        MainListFragmentAdapter adapter = new MainListFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabs = (TabLayout) findViewById(IdResources.tabs);
        // Swipes move the tab indicator through this listener, and taps move the pager through the
        // tab listener below, so the two keep tabs and pages in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CommonUtils.updateTabIndicator(mTabs, tab, 15, 15);
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) {
                    UsageApiImpl.get().report(ActivityWallet.this.getApplicationContext(), "event_show_beans_page", "");
                } else if (tab.getPosition() == 2) {
                    // For example, tab_index "2" reports user_center as the source; any other
                    // value, including none, reports live_room.
                    String from = "2".equals(getIntent().getStringExtra("tab_index")) ? "user_center" : "live_room";
                    UsageApiImpl.get().report(ActivityWallet.this.getApplicationContext(), "event_show_energy_page", from);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are added only after the selection listener is attached, so adding the first tab
        // selects it and runs onTabSelected for position 0.
        initTabData();
        // After 300 ms, jumps to the page named by tab_index. "1" selects the beans page when at
        // least two tabs exist, and "2" also needs mIsShowEnergy and a third tab. Other values
        // stay on page 0, and nothing happens if the activity is finishing.
        mViewPager.postDelayed(()-> {
            String tab = getIntent().getStringExtra("tab_index");
            if (isFinishing()) return;
            if ("1".equals(tab) && mTabs.getTabCount() > 1) {
                mViewPager.setCurrentItem(1);
                CommonUtils.updateTabIndicator(mTabs, mTabs.getTabAt(1), 15, 15);
            } else if ("2".equals(tab) && mTabs.getTabCount() > 2 && mIsShowEnergy) {
                mViewPager.setCurrentItem(2);
                CommonUtils.updateTabIndicator(mTabs, mTabs.getTabAt(2), 15, 15);
            }
        }, 300);
    }

    private void initTabData() {
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            tab.setText(mTitles[i]);
            View customTabView = getHighLightTab(this, mTitles[i]);
            tab.setCustomView(customTabView);
            mTabs.addTab(tab);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the profile again each time the activity returns to the foreground, so balances
        // changed elsewhere appear here.
        loadUserProfile();
    }


    public void loadUserProfile() {
        // onError and onComplete are empty, so a failed request leaves the pages showing their
        // previous values.
        BillingApiImpl.getUserProfile(mUserToken, null).subscribe(new Observer<Gson_Result<ItemUserProfile>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ItemUserProfile> result) {
                // Drops results that arrive after finish or without data, so mCurrentUserProfile
                // keeps its last good value.
                if (isFinishing()) {
                    return;
                }
                if (result == null || result.data == null) {
                    return;
                }
                mCurrentUserProfile = result.data;
                // Only fragments the adapter has already created are updated; pages built later
                // read mCurrentUserProfile in getItem instead.
                Fragment f = mFragmentItems[0];
                if (f != null) {
                    // Passing null refreshes the recharge banner with the profile's
                    // chargeDiamonds, since mCurrentUserProfile is now set.
                    refreshWalletDiamond(null);
                    WalletRechargeFragment walletFragment = (WalletRechargeFragment) f;
                    walletFragment.setDiamonds(mCurrentUserProfile.diamond);
                    walletFragment.showLuckyPopup(mCurrentUserProfile.repayCoins, mCurrentUserProfile.repayAction, mNeedPopDialog);
                    mNeedPopDialog = false;
                }
                Fragment fTemp = mFragmentItems[1];
                if (fTemp != null) {
                    WalletBalanceFragment fragment = (WalletBalanceFragment) fTemp;
                    fragment.updateBalance(mCurrentUserProfile.funnyBean, mCurrentUserProfile.moneyOfBeans, mCurrentUserProfile.currencyType, mCurrentUserProfile.currencyLocaleName);
                }
                // Slot 2 exists only when the array was sized for three pages.
                if (mFragmentItems.length == 3) {
                    Fragment f2 = mFragmentItems[2];
                    if (f2 != null) {
                        ExchangeEnergyFragment fragment = (ExchangeEnergyFragment) f2;
                        fragment.updateProfile(mCurrentUserProfile);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns to the recharge page only for request code 8 together with result code 3; any
        // other result is ignored.
        if (requestCode == 8 && resultCode == 3) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == IdResources.back) {
            finish();
        } else if (id == IdResources.rechargeRecord) {
            ActivityRechargeRecord.start(this);
        }
    }

    /**
     * With no profile loaded, the banner receives -1 as the charge count. Does nothing until the
     * recharge fragment has been created.
     */
    public void refreshWalletDiamond(ResultConfigCommon entity) {
        Fragment f = mFragmentItems[0];
        if (f != null) {
            WalletRechargeFragment walletFragment = (WalletRechargeFragment) f;
            walletFragment.updateBanner(entity, mCurrentUserProfile == null ? -1L : mCurrentUserProfile.chargeDiamonds);
        }
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    /**
     * Accepts only RoomMessage objects of type 124; every other object is filtered out before
     * handleEvent.
     */
    @Override
    public boolean getSupportedEventTypes(Object object) {
        if (object instanceof RoomMessage) {
            RoomMessage roomMessage = (RoomMessage) object;
            // 124 is the refresh-diamond signal
            return roomMessage.type == 124L;
        }
        return false;
    }

    @Override
    public void handleError(Throwable error) {

    }

    @Override
    public void handleEvent(Object object) {
        // Only logs for the accepted message type; the pages are refreshed through
        // loadUserProfile, not here.
        if (object instanceof RoomMessage) {
            RoomMessage roomMessage = (RoomMessage) object;
            if (roomMessage.type == 124L) {
                CommonUtils.logDebug("Debug", "Refresh diamond page");
            }
        }
    }

    /**
     * 切换tab
     *
     * @param index 下标
     */
    public void switchTab(int index) {
        // Guards against calls made when initView never ran, as for a logged-out user, in which
        // case the pager is null.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }
}
