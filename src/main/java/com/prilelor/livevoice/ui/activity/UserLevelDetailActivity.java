/*
 * Shows the user's levels in a vertical list. onCreate sets the layout and then calls init, which
 * wires the back button, attaches a LevelAdapter and starts loadData. loadData subscribes to the
 * user-level request and hands the resulting list to the adapter. The subscription is given to
 * addDisposable. Errors are only printed, which leaves the list empty.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilelor.livevoice.model.privilege.PrivilegeApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.adapter.LevelAdapter;

public class UserLevelDetailActivity extends BaseActivity {

    private LevelAdapter mAdapter;
    private LoadMoreRecyclerView mList;

    private void init() {
        findViewById(ResourceIds2.back).setOnClickListener((view) -> {
            onBackPressed();
        });

        mList = findViewById(ResourceIds2.level_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mAdapter = new LevelAdapter();
        mList.swapAdapter(mAdapter, false);

        // The load starts only after the adapter is attached, because the result callback writes
        // into mAdapter.
        loadData();
    }

    private void loadData() {
        addDisposable(PrivilegeApiImpl.get()
                .getUserLevel()
                .subscribe(levelList -> {

                    // The null check covers a result arriving while mAdapter is unset.
                    if (mAdapter != null) {
                        mAdapter.setDatas(levelList);
                    }
                }, Throwable::printStackTrace));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_user_level_detail);

        init();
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


}
