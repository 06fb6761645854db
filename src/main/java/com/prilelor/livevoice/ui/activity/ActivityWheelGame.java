/*
 * Shows game rooms in a two-column grid and reloads them from the room API each time the screen
 * resumes. onCreate reports a page-display event tagged with where the screen was opened from,
 * then builds the grid. A user who is not logged in is sent to the login screen, and this activity
 * is not finished. start() sets the type and origin extras that onCreate and loadData both read.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.roominfo.ResultGameRoom;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.adapter.WheelGameAdapter;

public class ActivityWheelGame extends BaseActivity {
    public static final String EXTRA_GAME_FROM = "extra_game_from";
    public static final String EXTRA_GAME_TYPE = "extra_game_type";
    private WheelGameAdapter mAdapterWheelGame;

    private void initView() {
        findViewById(ResourceIds2.backButton).setOnClickListener(v -> finish());

        mAdapterWheelGame = new WheelGameAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds2.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapterWheelGame);
    }

    /**
     * Fetches rooms for the type and origin extras, which default to 3 and 1 when absent, and
     * replaces the adapter's list with the result.
     */
    private void loadData() {
        Intent intent = getIntent();
        int gameType = intent.getIntExtra(EXTRA_GAME_TYPE, 3);
        int gameFrom = getIntent().getIntExtra(EXTRA_GAME_FROM, 1);
        RoomApiImpl.get().getGameRoomList(gameType, gameFrom)
                .subscribe(new Observer<BasicResponse<ResultGameRoom>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BasicResponse<ResultGameRoom> value) {
                        // A response that arrives after finish, or that has no list, leaves the
                        // grid unchanged.
                        if (isFinishing() || value == null || value.data == null || value.data.list == null) {
                            return;
                        }
                        mAdapterWheelGame.setGames(value.data.list);
                    }

                    // Errors and completion change nothing on screen; the last list stays shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void start(Activity activity, int gameType, int gameFrom) {
        Intent intent = new Intent(activity, ActivityWheelGame.class);
        intent.putExtra(EXTRA_GAME_FROM, gameFrom);
        intent.putExtra(EXTRA_GAME_TYPE, gameType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.layoutWheelGame);
        int gameFrom = getIntent().getIntExtra(EXTRA_GAME_FROM, 1);
        // Origin 1 is reported as "from_explore", and any other value, such as 2, as
        // "from_other_room".
        String location = gameFrom == 1 ? "from_explore" : "from_other_room";
        UsageApiImpl.get().report(this, "event_wheel_page_display", location);
        initView();

        // The login screen is opened by its action string with a "from" tag naming this page.
        if (!GeneralPreference.isLogined()) {
            Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
            intent.putExtra("from", "live_wheel_page_list");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Loading on every resume refreshes the list when the user returns from another screen,
        // including the login screen.
        super.onResume();
        loadData();
    }
}
