/*
 * Shows the daily task list and fetches it again on every onResume and whenever the adapter's
 * callback fires, so returning to the screen always requests fresh tasks. onCreate only builds the
 * views and reports a page-display usage event; the first fetch comes from the onResume that
 * follows. onDestroy clears the adapter's dismiss listener before the activity is torn down.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultDailyTask;
import com.prilelor.livevoice.model.common.DailyTaskApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.GeneralPreference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.IdResources;
import resources.LayoutResources;

import app.adapter.DailyTaskAdapter;

public class ActivityDailyTask extends BaseActivity {

    private DailyTaskAdapter mAdapterDailyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_daily_task);
        initView();
        //daily task
        UsageApiImpl.get().report(getApplicationContext(), "event_task_page_display", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initView() {
        findViewById(IdResources.back).setOnClickListener(v -> finish());
        // The adapter's callback reloads the whole list rather than one row, and it does nothing
        // once the screen is finishing.
        mAdapterDailyTask = new DailyTaskAdapter(null, () -> {
            if (isFinishing()) return;
            loadData();
        });
        RecyclerView rv = findViewById(IdResources.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv.setAdapter(mAdapterDailyTask);
    }

    private void loadData() {
        // Sends the stored token and true to getDailyTask. Each call subscribes anew, so several
        // resumes in a row can start several requests.
        DailyTaskApiImpl.getDailyTask(GeneralPreference.getToken(),true)
                .subscribe(new Observer<Gson_Result<ResultDailyTask>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Gson_Result<ResultDailyTask> resultDailyTaskGson_result) {
                        // A finishing screen, or a response missing at any level down to the list,
                        // leaves the current tasks shown; errors are ignored as well.
                        if (isFinishing() || resultDailyTaskGson_result == null || resultDailyTaskGson_result.data == null || resultDailyTaskGson_result.data.list == null)
                            return;
                        mAdapterDailyTask.setTasks(resultDailyTaskGson_result.data.list);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivityDailyTask.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initView never created the adapter.
        if (mAdapterDailyTask != null) {
            mAdapterDailyTask.clearDismissListener();
        }
        super.onDestroy();
    }
}
