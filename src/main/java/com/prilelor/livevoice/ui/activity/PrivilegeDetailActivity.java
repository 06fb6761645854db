/*
 * Shows the user's privilege page: avatar, name and level come from the launching intent, then a
 * privilege request fills an experience tip, a non-draggable progress bar, an unlocked count and a
 * list. onCreate reads the three extras and runs init only when all of them are non-empty. init
 * wires the views and the adapter before calling getPrivilegeDetail, because that method's
 * callback writes into those fields. The list handed to the adapter holds every level entry as
 * item type 0, followed by one footer entry of type 1.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.privilege.Privilege;
import com.prilelor.livevoice.model.privilege.PrivilegeApiImpl;
import com.prilelor.livevoice.model.privilege.PrivilegeData;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.adapter.PrivilegeListAdapter;

public class PrivilegeDetailActivity extends BaseActivity {
    private String iconUrl;
    private String userName;
    private String userLevel;
    private AppCompatSeekBar mExpSeekBar;
    private TextView mExpTipText;
    private TextView mUnLockText;
    private LoadMoreRecyclerView mList;
    private PrivilegeListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_privilege_detail);

        Intent intent = getIntent();
        if (null != intent) {
            iconUrl = intent.getStringExtra("UserIcon");
            userName = intent.getStringExtra("UserName");
            userLevel = intent.getStringExtra("UserLevel");
            // If any extra is missing or empty, init is skipped: the layout stays blank, with no
            // click handlers and no request made.
            if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userLevel)) {
                init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        findViewById(ResourceIds2.backButton).setOnClickListener(v -> onBackPressed());

        findViewById(ResourceIds2.infoButton).setOnClickListener(v -> startActivity(new Intent(v.getContext(), UserLevelDetailActivity.class)));

        ImageView iconView = (ImageView) findViewById(ResourceIds2.iconView);
        ImageLoader.loadRoundedUrlKeyed(this, iconUrl, ResourceIds.defaultAvatar, iconView);

        LevelItemView levelItemView = (LevelItemView) findViewById(ResourceIds2.levelView);
        // The level extra is parsed as a decimal integer, so "5" gives level 5; the request
        // callback parses it again.
        levelItemView.setLevel(Integer.valueOf(userLevel));

        TextView nameView = (TextView) findViewById(ResourceIds2.nameView);
        nameView.setText(userName);

        mExpSeekBar = (AppCompatSeekBar) findViewById(ResourceIds2.expSeekBar);
        // Returning true consumes every touch, so the user cannot drag the bar; only setProgress
        // in the request callback moves it.
        mExpSeekBar.setOnTouchListener((v, event) -> true);

        mUnLockText = (TextView) findViewById(ResourceIds2.unlockText);
        mExpTipText = (TextView) findViewById(ResourceIds2.expTipText);

        mList = (LoadMoreRecyclerView) findViewById(ResourceIds2.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mAdapter = new PrivilegeListAdapter();
        mList.swapAdapter(mAdapter, false);

        // Runs last because its callback uses mExpTipText, mExpSeekBar, mUnLockText and mAdapter,
        // which are assigned above.
        getPrivilegeDetail();
    }

    private void getPrivilegeDetail() {
        // The subscription is passed to addDisposable; a failure only prints a stack trace and
        // leaves the page without data.
        addDisposable(PrivilegeApiImpl.get().getPrivilege().subscribe(userPrivilege -> {
            if (null != userPrivilege) {
                if (null != mExpTipText) {
                    try {
                        Integer levelValue = Integer.valueOf(userLevel);
                        // The tip names the next level next to the diamonds still needed, e.g.
                        // userLevel "5" gives "6"; a non-numeric level skips only this text.
                        mExpTipText.setText(String.format(Locale.US, getString(ResourceIds3.expTipFormat), userPrivilege.getNeedDiamonds(), "" + (levelValue + 1)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (null != mExpSeekBar) {
                    mExpSeekBar.setProgress(userPrivilege.getPercent());
                }

                List<Privilege> privileges = new ArrayList<>();

                int unlockCount = 0;
                for (Privilege item : userPrivilege.getLevels()) {
                    item.setItemType(0);
                    privileges.add(item);

                    // An entry counts only when its state is exactly "Unlocked"; e.g. three such
                    // entries put "3" into the unlocked text.
                    if (item.getState().equals("Unlocked")) {
                        unlockCount++;
                    }
                }

                if (null != mUnLockText) {
                    mUnLockText.setText(String.format(Locale.US, getString(ResourceIds3.unlockedFormat), "" + unlockCount));
                }

                // 在列表末尾添加一条底部条目
                Privilege footItem = new Privilege();
                footItem.setItemType(1);
                // Added after the loop, so the footer is always last and the adapter gets one more
                // item than there are levels.
                privileges.add(footItem);

                mAdapter.setDatas(privileges);
            }
        }, Throwable::printStackTrace));
    }
}
