/*
 * Shows the user's recharge orders as a paged list, fetching each page from
 * BillingApiImpl.getOrderList and passing it to BillingOrderAdapter. A loading view is shown
 * before each request and hidden when it completes or fails. The page counter advances only when
 * the server reports more data, so scroll-triggered loads stop after the last page, and refresh
 * restarts at page one. A tip view is toggled by the adapter's callback and hidden again by
 * tapping it or by touching the list.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ResultOrderList;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;
import app.resources2.ResourceIds3;

import app.adapter.BillingOrderAdapter;

public class ActivityRechargeRecord extends BaseActivity implements
        View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private BillingOrderAdapter mAdapterRechargeRecord;
    private View mLoading;
    /**
     * Page number the next request asks for; starts at 1, grows only after a response whose more
     * flag is set, and refresh resets it to 1.
     */
    private int mPage = 1;
    /**
     * Copy of the last response's more flag; false until the first response arrives, so onLoadMore
     * fetches nothing before then.
     */
    private boolean mHasNext;

    private void initView() {
        mLoading = findViewById(ResourceIds2.loadingView);

        findViewById(ResourceIds2.backButton).setOnClickListener(this);
        findViewById(ResourceIds2.refreshButton).setOnClickListener(this);

        final TextView tipTextView = findViewById(ResourceIds2.tipView);
        tipTextView
                .setOnClickListener(v -> tipTextView.setVisibility(View.GONE));

        // The adapter hands over a Rect; the tip is placed 92dp above rect.top and its visibility
        // flipped, so a second trigger hides it again.
        mAdapterRechargeRecord = new BillingOrderAdapter((rect) -> {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipTextView
                    .getLayoutParams();
            lp.topMargin = rect.top - DensityUtils.dpToPx(ActivityRechargeRecord.this, 92.0F);
            tipTextView.setVisibility(
                    tipTextView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        });
        LoadMoreRecyclerView recyclerView = findViewById(ResourceIds2.recyclerView);
        recyclerView.setBeforeLoad(3);
        recyclerView.setLoadMoreListener(this);
        // Any touch on the list hides the tip; returning false leaves the touch to the list, so
        // scrolling still works.
        recyclerView.setOnTouchListener((v, event) -> {
            tipTextView.setVisibility(View.GONE);
            return false;
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration adds 12dp above the first item only.
        recyclerView
                .addItemDecoration(new MyItemDecoration(DensityUtils.dpToPx(getApplicationContext(), 12.0F)));
        recyclerView.setAdapter(mAdapterRechargeRecord);
    }

    private void loadData() {
        // Hidden again in onError or onComplete.
        mLoading.setVisibility(View.VISIBLE);
        BillingApiImpl.getOrderList(mPage).subscribe(
                new Observer<BasicResponse<ResultOrderList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BasicResponse<ResultOrderList> response) {
                        // An empty or late response changes nothing, though onComplete still hides
                        // the loading view.
                        if (isFinishing()
                                || response == null
                                || response.data == null) {
                            return;
                        }

                        mHasNext = response.data.more;

                        if (response.data.list != null) {
                            // mPage == 1 marks the first page for the adapter, for example the
                            // response right after a refresh.
                            mAdapterRechargeRecord.setItems(response.data.list, mPage == 1,response.data.url);
                        }
                        // Example: page 1 with more true sets mPage to 2; page 2 with more false
                        // leaves mPage at 2 and mHasNext false, so onLoadMore stops fetching.
                        if (mHasNext){
                            mPage++;
                        }
                        // The contact text and click handler are set again on each response, so
                        // the button opens the url from the most recent one.
                        TextView contactText = findViewById(ResourceIds2.contactText);
                        contactText.setText("WhatsApp:"+response.data.contact);
                        findViewById(ResourceIds2.contactButton).setOnClickListener(view -> ActivityWebViewNormal.start(ActivityRechargeRecord.this,response.data.url,getString(ResourceIds3.rechargeRecordTitle)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Skipped once the activity is finishing, so the view is not touched after
                        // the screen is closing.
                        if (isFinishing() == false && mLoading != null) {
                            mLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing() == false && mLoading != null) {
                            mLoading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.backButton) {
            finish();
        } else if (id == ResourceIds2.refreshButton) {
            // mHasNext keeps its old value until the refreshed response arrives.
            mPage = 1;
            loadData();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityRechargeRecord.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(IdResources.activityRechargeRecord);

        initView();
        // initView must run first, since loadData uses mLoading and the adapter it creates.
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Without this check a scroll near the end would fetch the last page again.
        if (mHasNext) {
            loadData();
        }
    }

    class MyItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing; // 间距

        public MyItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // 只有第一个条目上方留出间距
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 0) { // 第一个条目
                outRect.set(0, spacing, 0, 0);// left top right bottom
            } else {//其他条目
                outRect.set(0, 0, 0, 0);
            }

        }
    }
}
