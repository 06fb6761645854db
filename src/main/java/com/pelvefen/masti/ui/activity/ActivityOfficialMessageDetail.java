/*
 * Shows a paged list of official notice cards whose kind comes from the launching intent, with a
 * custom action bar title and back button. onCreate reads the intent extras, builds the action
 * bar, and then init wires a LoadMoreRecyclerView to an OfficialNoticeCardAdapter that loads pages
 * and reports back through onLoadingChanged. That callback switches between the list, a loading
 * view and an empty view, which has an offline variant with a retry button. An event bus payload
 * of type 5 reloads from page 1, and the activity is registered on the bus from onCreate until
 * onDestroy.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.OfficialNoticeCardAdapter;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;
import com.prilelor.base.ui.ActivityBaseAppCompat;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.NetworkInfoUtil;
import com.prilelor.livevoice.utils.StatusBarUtils;

import app.model.RequestPayload;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import events.EventBus;
import events.EventHandler;

public class ActivityOfficialMessageDetail extends ActivityBaseAppCompat implements LoadMoreRecyclerView.RecyclerLoadMoreListener,
        LoadMoreRecyclerView.RecyclerLoadingListener, EventHandler {

    private OfficialNoticeCardAdapter adapter;
    /**
     * The notice kind from the "official_detail_type" extra, handed to the adapter; it stays null
     * if the extra is absent.
     */
    private String detailType;
    private LoadMoreRecyclerView recyclerView;
    private View emptyView;
    private View loadingView;
    /**
     * The "title" extra, shown in the custom action bar only when it is non-empty.
     */
    private String title;

    /**
     * Also called from init, before any load result, so this sets up the default empty state: the
     * retry text is hidden and the standard image and message are shown.
     */
    private void initEmptyView() {
        this.emptyView = findViewById(R.id.o00O0);
        // The empty view stays hidden until a load ends with no list shown.
        this.emptyView.setVisibility(View.GONE);
        final TextView status = (TextView) this.emptyView.findViewById(R.id.o00O0O0O);
        final ImageView image = (ImageView) this.emptyView.findViewById(R.id.oo00o);
        ((TextView) this.emptyView.findViewById(R.id.o00O00oO)).setVisibility(View.GONE);
        image.setBackgroundResource(ResourceIds.o000oooO);
        status.setText(getString(ResourceIds3.o000oo));
    }

    /**
     * The custom view fills the action bar, and its back control calls onBackPressed.
     */
    private void initActionBar() {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View inflate = LayoutInflater.from(this).inflate(R.layout.o000O, null);
        inflate.findViewById(R.id.Oooo0OO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOfficialMessageDetail.this.onBackPressed();
            }
        });
        TextView status = (TextView) inflate.findViewById(R.id.o0oOOOoo);
        if (!TextUtils.isEmpty(this.title)) {
            status.setText(this.title);
        }
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(inflate, layoutParams);
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so this call clears home and title display and
        // keeps only the custom view. The three setters below repeat that state.
        supportActionBar.setDisplayOptions(16);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Reloads from page 1 and shows the loading view in place of the empty view. The null checks
     * cover calls that arrive before init has created the views and the adapter, such as an event
     * received right after registration.
     */
    private void refreshList() {
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = this.emptyView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        OfficialNoticeCardAdapter officialNoticeCardAdapter = this.adapter;
        if (officialNoticeCardAdapter != null) {
            officialNoticeCardAdapter.loadNotices(1);
        }
    }

    /**
     * Must run after onCreate has read detailType, because the adapter is built with it.
     * swapAdapter with true also drops any cached views from an earlier adapter.
     */
    private void init() {
        initEmptyView();
        this.loadingView = findViewById(R.id.o00ooOOo);
        this.recyclerView = (LoadMoreRecyclerView) findViewById(R.id.o000o0o);
        this.recyclerView.setLoadMoreListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OfficialNoticeCardAdapter officialNoticeCardAdapter = new OfficialNoticeCardAdapter(this, this.detailType, this);
        this.adapter = officialNoticeCardAdapter;
        this.recyclerView.swapAdapter(officialNoticeCardAdapter, true);
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    /**
     * Asks for the page after the adapter's current one, but only while the adapter says more
     * pages exist; for example, after page 2 this requests page 3.
     */
    @Override
    public void onLoadMore() {
        OfficialNoticeCardAdapter officialNoticeCardAdapter = this.adapter;
        if (officialNoticeCardAdapter == null) {
            return;
        }
        if (officialNoticeCardAdapter.canLoadMore()) {
            OfficialNoticeCardAdapter officialNoticeCardAdapter2 = this.adapter;
            officialNoticeCardAdapter2.loadNotices(officialNoticeCardAdapter2.getPage() + 1);

        }

    }

    /**
     * With true, the list is shown and both the empty and loading views are hidden. With false,
     * the list is hidden and the empty view is shown in one of two forms, chosen by the current
     * network state.
     */
    @Override
    public void onLoadingChanged(boolean loading) {

        if (loading) {
            View view = this.recyclerView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            View view2 = this.emptyView;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
            View view3 = this.loadingView;
            if (view3 != null) {
                view3.setVisibility(View.GONE);
                return;
            }
            return;
        }
        View view4 = this.recyclerView;
        if (view4 != null) {
            view4.setVisibility(View.GONE);
        }
        if (this.emptyView != null) {
            // With a network connection, the empty view keeps its default form, as set up in
            // initEmptyView, with no retry control.
            if (NetworkInfoUtil.isNetworkAvailable(this)) {

                final TextView status = (TextView) this.emptyView.findViewById(R.id.o00O0O0O);
                final ImageView image = (ImageView) this.emptyView.findViewById(R.id.oo00o);
                ((TextView) this.emptyView.findViewById(R.id.o00O00oO)).setVisibility(View.GONE);
                image.setBackgroundResource(ResourceIds.o000oooO);
                status.setText(getString(ResourceIds3.o000oo));

            } else {

                // Without a connection, the retry text is made visible and given a fresh click
                // listener each time this branch runs.
                final TextView status = (TextView) this.emptyView.findViewById(R.id.o00O0O0O);
                final ImageView image = (ImageView) this.emptyView.findViewById(R.id.oo00o);
                final TextView retry = (TextView) this.emptyView.findViewById(R.id.o00O00oO);
                retry.setVisibility(View.VISIBLE);
                retry.setText(getString(ResourceIds3.o0OOooo0));
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked again on click. A reload happens only once a
                        // connection exists; otherwise a long toast repeats the offline message.
                        if (NetworkInfoUtil.isNetworkAvailable(v.getContext())) {
                            retryRefresh(ActivityOfficialMessageDetail.this);
                        } else {
                            Toast.makeText(v.getContext(), getString(ResourceIds3.o0O0o0O), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                image.setBackgroundResource(ResourceIds.o000oooo);
                status.setText(getString(ResourceIds3.o0O0o0O));
            }
            this.emptyView.setVisibility(View.VISIBLE);
        }

        View view5 = this.loadingView;
        if (view5 != null) {
            view5.setVisibility(View.GONE);
        }

    }

    /**
     * Static bridge used by the retry listener to reach the private refreshList.
     */
    static void retryRefresh(ActivityOfficialMessageDetail activityOfficialMessageDetail) {
        activityOfficialMessageDetail.refreshList();
    }

    @Override
    public void handleError(Throwable th) {
    }

    @Override
    public boolean getSupportedEventTypes(Object payload) {
        return (payload instanceof RequestPayload) && ((RequestPayload) payload).type == 5L;
    }

    @Override
    public void handleEvent(Object obj) {
        // The cast assumes a RequestPayload, which is the only kind getSupportedEventTypes
        // accepts.
        if (((RequestPayload) obj).type == 5L) {
            refreshList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout and the strings loaded from
        // here on use that locale.
        DeviceUtils.updateResourcesLocale(getResources(), DeviceUtils.getLocale(this));
        setContentView(R.layout.OooOooO);
        StatusBarUtils.applyStatusBar(this);
        getSupportActionBar().setElevation(0.0f);
        // The extras must be read before initActionBar and init, which use title and detailType.
        Intent intent = getIntent();
        if (intent != null) {
            this.detailType = intent.getStringExtra("official_detail_type");
            this.title = intent.getStringExtra("title");
        }
        // Paired with the unregisterListener call in onDestroy, so that a destroyed activity no
        // longer receives refresh events.
        EventBus.getDefault().registerListener(this);
        initActionBar();
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
