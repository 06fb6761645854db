/*
 * Shows a store screen in one of two modes, the user's own items or the full store, chosen from
 * string extras that start puts on the intent. onCreate closes the screen at once when nobody is
 * logged in. Otherwise it parses the id, type and mine flag from the extras, then adds a
 * StoreTabFragment (own items) or a StoreTabsFragment (full store) to the container. The action
 * button finishes this screen and reopens it in the other mode with the same id and type. A user
 * profile is fetched in the background and is readable through getUserProfile once it arrives.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.IdResources;
import app.resources2.ResourceIds3;

import app.ui.fragment.StoreTabFragment;
import app.ui.fragment.StoreTabsFragment;

/**
 * 商店
 */
public class ActivityStore extends BaseActivity {

    /**
     * All four extras are strings, and onCreate parses each one itself.
     */
    private static final String EXTRA_STORE_ID = "extra_store_id";
    private static final String EXTRA_STORE_TYPE = "extra_store_type";
    private static final String EXTRA_STORE_IS_MINE = "extra_store_is_mine";
    private static final String EXTRA_USAGE = "extra_usage";

    private ItemUserProfile mUserProfile;
    private StoreTabFragment mFragmentMine;
    private StoreTabsFragment mFragmentStore;
    private boolean mIsMine;
    private long mGoodId;
    private int mGoodType;

    /**
     * Any string is accepted here. A null or non-numeric id or type later becomes -1, and any
     * isMine other than a case-insensitive "true" opens store mode.
     */
    public static void start(Context cxt, String id, String type, String isMine,
                             String usage) {
        Intent it = new Intent(cxt, ActivityStore.class);
        it.putExtra(EXTRA_STORE_ID, id);
        it.putExtra(EXTRA_STORE_TYPE, type);
        it.putExtra(EXTRA_STORE_IS_MINE, isMine);
        it.putExtra(EXTRA_USAGE, usage);
        cxt.startActivity(it);
    }

    /**
     * Returns null until loadUserProfile delivers data, and stays null if the request fails or
     * returns no data.
     */
    public ItemUserProfile getUserProfile() {
        return mUserProfile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set, so a logged-out user never sees the screen or triggers
        // the profile request.
        if (!GeneralPreference.isLogined()) {
            ToastUtils.showShort(this.getApplicationContext(), "Please login!");
            finish();
            return;
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//防止录屏
        setContentView(IdResources.activity_store);
        findViewById(ResourceIds2.back).setOnClickListener(v -> onBackPressed());
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extra gives null, so trim throws and the catch sets -1. For example "
                // 12 " parses to 12, while "abc" fails and also gives -1.
                mGoodId = Long.valueOf(intent.getStringExtra(EXTRA_STORE_ID).trim());
            } catch (Exception e) {
                mGoodId = -1;
            }
            try {
                mGoodType = Integer.valueOf(intent.getStringExtra(EXTRA_STORE_TYPE).trim());
            } catch (Exception e) {
                mGoodType = -1;
            }

            try {
                mIsMine = Boolean.valueOf(intent.getStringExtra(EXTRA_STORE_IS_MINE).trim());
            } catch (Exception e) {
                mIsMine = false;
            }

            // Reports only when a non-empty usage string was passed. The mode switch below always
            // passes "store_page_switch".
            if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_USAGE))) {
                UsageApiImpl.get().report(this, "event_store_open",
                        intent.getStringExtra(EXTRA_USAGE));
            }
        }

        TextView mTvTitle = findViewById(ResourceIds2.title);
        TextView mTvAction = findViewById(ResourceIds2.action_text);
        View mLayoutAction = findViewById(ResourceIds2.action_layout);

        // With no intent, mIsMine keeps its default false, so store mode is shown.
        if (mIsMine) {
            mLayoutAction.setOnClickListener(v -> {
                finish();
                // An id of 0 is sent as an empty string, which the new screen parses to -1. An id
                // of -1 is sent as "-1" and stays -1. Finishing first replaces this screen instead
                // of stacking a second one.
                start(ActivityStore.this, mGoodId == 0L ? "" : String.valueOf(mGoodId),
                        String.valueOf(mGoodType), "false", "store_page_switch");
            });
            mTvTitle.setText(getString(ResourceIds3.store_mine));
            mTvAction.setText(getString(ResourceIds3.store));
            mTvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.ic_store, 0, 0, 0);
            mFragmentMine = StoreTabFragment.newInstance(mGoodId, mGoodType);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceIds2.fragment_container, mFragmentMine)
                    .commitAllowingStateLoss();
        } else {
            mLayoutAction.setOnClickListener(v -> {
                finish();
                start(ActivityStore.this, mGoodId == 0L ? "" : String.valueOf(mGoodId),
                        String.valueOf(mGoodType), "true", "store_page_switch");
            });
            mTvTitle.setText(getString(ResourceIds3.store));
            mTvAction.setText(getString(ResourceIds3.store_mine));
            mTvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.ic_mine, 0, 0, 0);
            mFragmentStore = StoreTabsFragment.newInstance(mGoodId, mGoodType);
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceIds2.fragment_container, mFragmentStore)
                    .commitAllowingStateLoss();
        }
        loadUserProfile();
    }

    private void loadUserProfile() {
        // Errors are ignored, and so is a result that arrives after the screen started finishing,
        // leaving mUserProfile null in both cases.
        BillingApiImpl.getUserProfile(GeneralPreference.getToken(), null)
                .subscribe(new Observer<Gson_Result<ItemUserProfile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Gson_Result<ItemUserProfile> value) {
                        if (isFinishing()){
                            return;
                        }
                        if (value != null && value.data != null) {
                            mUserProfile = value.data;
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
}
