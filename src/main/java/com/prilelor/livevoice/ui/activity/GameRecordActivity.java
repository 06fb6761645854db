/*
 * Shows a vertical list of win-area records fetched from the game API, with a back button that
 * closes the screen. On creation it turns off the shared float-view flag, sets up the list,
 * subscribes to the record request and installs a new adapter for each result it delivers.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.game.GameApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import app.adapter.WinAreaAdapter;

import app.floatview.FloatViewManager;

public class GameRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_game_record);
        // Turns off the shared float-view flag on entry to this screen.
        FloatViewManager.getInstance().enabled = false;
        RecyclerView mRvWinRecord = findViewById(ResourceIds2.win_record_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvWinRecord.setLayoutManager(layoutManager);
        // Fixed size and disabled nested scrolling keep list layout independent of the surrounding
        // layout.
        mRvWinRecord.setHasFixedSize(true);
        mRvWinRecord.setNestedScrollingEnabled(false);
        // Each emitted result replaces the adapter through swapAdapter with false, so the views
        // already shown are not removed and recycled first.
        GameApiImpl.get().getWinAreaList().subscribe(winAreaInfos -> {
            mRvWinRecord.swapAdapter(new WinAreaAdapter(winAreaInfos), false);
        });
        findViewById(ResourceIds2.back).setOnClickListener(v -> finish());
    }
}
