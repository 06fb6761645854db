package com.prilelor.livevoice.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.ui.fragment.RoomListFragment;

/**
 * A room list on a page of its own: one RoomListFragment of the list type in the "type" extra.
 * Inside this screen the list is its own card host, and room-list cards that enter a room finish
 * it first (see RoomListFragment, LudoCardHolder, LiveRoomCardHolder).
 */
public class ActivityRoomList extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";

    public static void start(Context context, String type, String title) {
        Intent intent = new Intent(context, ActivityRoomList.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        findViewById(R.id.room_list_back).setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.room_list_title)).setText(title);
        }
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra(EXTRA_TYPE);
            RoomListFragment list = RoomListFragment.newInstance(type, "ActivityRoomList");
            // The list loads once it is shown; alone on this page it is shown at once.
            list.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.room_list_container, list)
                    .commit();
        }
    }
}
