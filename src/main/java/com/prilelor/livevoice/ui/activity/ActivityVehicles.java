/*
 * Shows the vehicles of the user whose id is passed to start, in a four-column grid. onCreate
 * reads the id, builds the grid with an empty HonorVehicleAdapter, then requests all vehicles for
 * that id. A non-empty result is handed to the adapter. An empty result leaves the grid unchanged,
 * and an error is only printed.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import app.adapter.HonorVehicleAdapter;

public class ActivityVehicles extends BaseActivity {
    public final static String EXTRA_USER_ID = "userId";

    private String mUid;
    private HonorVehicleAdapter mAdapterVehicles;

    private void initView() {
        findViewById(ResourceIds2.back).setOnClickListener(v -> ActivityVehicles.this.finish());
        ((TextView) findViewById(ResourceIds2.title)).setText("Vehicle");

        RecyclerView mReceyclerView = findViewById(ResourceIds2.recycler_view);
        mReceyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter has to exist before loadData runs, because the success callback writes into
        // mAdapterVehicles.
        mReceyclerView.setAdapter(mAdapterVehicles = new HonorVehicleAdapter());
    }

    private void loadData() {

        UserApiImpl.getAllVehicle(mUid)
                .subscribe(result -> {
                            // Drops a result that arrives after the screen began closing.
                            if (isFinishing()) {
                                return;
                            }
                            if (result != null && !CollectionUtils.isEmpty(result.data)) {
                                mAdapterVehicles.setVehicles(result.data);
                            }
                        },
                        throwable -> throwable.printStackTrace());
    }

    public static void start(Context context, String userId) {
        Intent it = new Intent(context, ActivityVehicles.class);
        it.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_vehicles);
        // Is null if the activity was started without the extra, and is passed on to the request
        // unchanged.
        mUid = getIntent().getStringExtra(EXTRA_USER_ID);
        initView();

        loadData();
    }
}
