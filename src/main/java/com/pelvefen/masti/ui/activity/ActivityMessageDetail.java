/*
 * Shows one category of notices in a paged list backed by NoticeCardAdapter, with the category
 * chosen by the "detail_type" extra "2", "4" or "7" (likes, comments or followers). onCreate reads
 * that code and then builds the action-bar title, the empty and network-error views, and the list.
 * onLoadingChanged and onLoadMore are the list callbacks this activity implements: they swap
 * between the list, empty, error and loading views, and they fetch the next page. A RequestPayload
 * event of type 5 from the EventBus resets the screen and reloads from page 1.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.adatper.NoticeCardAdapter;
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

public class ActivityMessageDetail extends ActivityBaseAppCompat implements
        LoadMoreRecyclerView.RecyclerLoadMoreListener,
        LoadMoreRecyclerView.RecyclerLoadingListener,
        EventHandler
{
    /**
     * Category code from the "detail_type" extra; "2", "4" and "7" are the only values the
     * switches below recognise.
     */
    private String detailType;
    private View loadingView;
    private LoadMoreRecyclerView listView;
    private View emptyView;
    private NoticeCardAdapter messageAdapter;
    private View networkErrorView;

    /**
     * Both state layouts use the same state_title, state_icon and state_button ids, so the same
     * locals are reassigned for the second layout. The empty layout gets its icon and text only
     * for the three known codes; any other code keeps the layout's defaults.
     */
    private void initEmptyViews()
    {
        networkErrorView = findViewById(R.id.network_error_layout);
        TextView title = (TextView) networkErrorView.findViewById(R.id.state_title);
        ImageView icon = (ImageView) networkErrorView.findViewById(R.id.state_icon);
        TextView button = (TextView)networkErrorView.findViewById(R.id.state_button);
        button.setText(getString(ResourceIds3.network_error_retry));
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Retry reloads only while the network is available; otherwise only a toast
                // appears and the error view stays up.
                if(NetworkInfoUtil.isNetworkAvailable(v.getContext())) {
                    ActivityMessageDetail.this.reloadList();
                } else {
                    Toast.makeText(v.getContext(), getString(ResourceIds3.network_error_toast), Toast.LENGTH_LONG).show();
                }

            }
        });
        title.setText(getString(ResourceIds3.network_error_title));
        icon.setBackgroundResource(ResourceIds.ic_network_error);
        networkErrorView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_layout);
        emptyView.setVisibility(View.GONE);
        title = (TextView) emptyView.findViewById(R.id.state_title);
        icon = (ImageView) emptyView.findViewById(R.id.state_icon);
        button = (TextView)emptyView.findViewById(R.id.state_button);
        button.setText(getString(ResourceIds3.empty_publish_moment));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the code to a label for the usage report, e.g. "4" gives
                // "message_empty_page_Comment", while an unknown code gives "message_empty_page_".
                String type = ActivityMessageDetail.this.detailType;
                switch (type) {

                    case "2":
                        type = "Like";
                        break;
                    case "4":
                        type = "Comment";
                        break;
                    case "7":
                        type = "Follower";
                        break;
                    default:
                        type = "";
                        break;
                }
                UsageApiImplFun.get().report(ActivityMessageDetail.this, "event_moment_publish_enter", "message_empty_page_" + type);
                Intent intent2 = new Intent(ActivityMessageDetail.this,
                        ActivityMomentEditor.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityMessageDetail.this.startActivity(intent2);
            }
        });
        String type = this.detailType;
        switch (type) {
            case "2":
                icon.setBackgroundResource(R.drawable.ic_empty_likes);
                title.setText(getString(ResourceIds3.empty_likes));
                // These returns end the method, and nothing follows the switch, so they behave
                // like break.
                return;
            case "4":
                icon.setBackgroundResource(R.drawable.ic_empty_comments);
                title.setText(getString(ResourceIds3.empty_comments));
                return;
            case "7":
                icon.setBackgroundResource(R.drawable.ic_empty_followers);
                title.setText(getString(ResourceIds3.empty_followers));
        }

    }

    /**
     * Puts the screen back into its loading state and asks the adapter for page 1. Each field is
     * null-checked because EventBus registration in onCreate happens before init assigns them.
     */
    private void reloadList()
    {
        if (this.loadingView != null)
        {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        if (this.emptyView != null)
        {
            this.emptyView.setVisibility(View.GONE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (this.messageAdapter != null)
        {
            this.messageAdapter.loadNotices(1);
        }
    }

    /**
     * Replaces the default action bar content with the inflated action_bar_title layout. Its back
     * button calls onBackPressed, and its title follows detailType; an unknown code keeps the
     * layout's own title text.
     */
    private void setupActionBar()
    {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View layout = LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);

        View back = layout.findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        TextView title = (TextView) layout.findViewById(R.id.title_text);
        String type = this.detailType;
        switch (type) {
            case "2":
                title.setText(getString(ResourceIds3.title_likes));
                break;
            case "4":
                title.setText(getString(ResourceIds3.title_comments));
                break;
            case "7":
                title.setText(getString(ResourceIds3.title_followers));
                break;

        }

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(layout, params);
        // show only the custom title view
        supportActionBar.setDisplayOptions(16);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);

    }

    /**
     * initEmptyViews runs first because reloadList and onLoadingChanged only toggle the views it
     * looks up. swapAdapter with true also removes and recycles views left by any previous
     * adapter.
     */
    private void init()
    {
        initEmptyViews();
        this.loadingView = findViewById(R.id.loading_view);
        this.listView = (LoadMoreRecyclerView) findViewById(R.id.message_list);
        this.listView.setLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        this.messageAdapter = new NoticeCardAdapter(this, this.detailType, this);
        this.listView.swapAdapter(this.messageAdapter, true);
    }

    /**
     * true means there is content: the list is shown and the empty and loading views are hidden.
     * false hides the list and the loading view, then shows the empty view when the network is up
     * or the network-error view when it is not. The error view is reached only through the
     * emptyView check, since initEmptyViews assigns both.
     */
    @Override
    public void onLoadingChanged(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            return;
        }
        if (this.listView != null) {
            this.listView.setVisibility(View.GONE);
        }
        if (this.emptyView != null) {
            if(NetworkInfoUtil.isNetworkAvailable(this)) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the page after the adapter's current one, only while it reports more; e.g. current
     * page 3 requests page 4. With no adapter or no more pages the call does nothing.
     */
    @Override
    public void onLoadMore()
    {
        if ((this.messageAdapter != null) &&
                (this.messageAdapter.isHasMore()))
        {
            this.messageAdapter.loadNotices(1 + this.messageAdapter.getCurrentPage());
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Runs before setContentView, so inflation and later getString calls use the updated
        // resources.
        DeviceUtils.updateResourcesLocale(getResources(), DeviceUtils.getLocale(this));
        setContentView(R.layout.activity_message_detail);
        StatusBarUtils.setStatusBar(this);
        getSupportActionBar().setElevation(0.0f);
        Intent intent = getIntent();
        // detailType must be read before setupActionBar and init, because both of them switch on
        // it.
        if (intent != null) {
            this.detailType = intent.getStringExtra("detail_type");
        }
        // Registered here and unregistered in onDestroy, so type-5 events reach only a live
        // screen.
        EventBus.getInstance().register(this);
        setupActionBar();
        init();
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean asyncObserver()
    {
        return false;
    }

    @Override
    public void handleError(Throwable paramThrowable) {}

    /**
     * Only RequestPayload events of type 5 are accepted; handleEvent checks the type again before
     * reloading.
     */
    @Override
    public boolean getSupportedEventTypes(Object o) {
        return o instanceof RequestPayload && ((RequestPayload)o).type == 5L;
    }

    @Override
    public void handleEvent(Object o) {
        RequestPayload payload = (RequestPayload) o;
        if (payload.type == 5L) {
            reloadList();
        }
    }
}
