/*
 * Shows a paged list of official notices fetched from the report API one page per request, with a
 * thin divider drawn under each row. page holds the number of the latest request, starting at 1.
 * hasMore records whether the last response held any notices, and onLoadMore only advances page
 * when it is true. Page 1 replaces the adapter's items and later pages append. A failed request
 * steps page back so the next load-more asks for the same page again.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultPostListOfficialNotice;
import com.pelvefen.masti.model.retrofit.ReportApi;
import com.pelvefen.masti.ui.adatper.NewsAdapter;
import com.pelvefen.masti.ui.view.pulltorefresh.SwipeRefreshLoadMoreRecyclerView;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.StatusBarUtils;

import app.storage.ScreenMetrics;

public class ActivityOfficialMessage extends BaseActivity implements SwipeRefreshLoadMoreRecyclerView.LoadMoreListener{

    private NewsAdapter adapter;
    private SwipeRefreshLoadMoreRecyclerView recyclerView;
    /**
     * 1-based number of the page last requested.
     */
    private int page = 1;
    /**
     * Stays false until a non-empty response arrives, so a load-more before then only ends the
     * indicator.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_message);
        StatusBarUtils.setupStatusBar(this);
        TextView title = findViewById(R.id.title_text);
        title.setText(getString(R.string.official_message_title));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.notice_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        recyclerView.setLoadMoreListener(this);
        adapter = new NewsAdapter(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    public void loadData(){
        // Successful results go to handleNoticeResult. Errors are printed, then the page number is
        // rolled back.
        ReportApi.posListOfficialNotice(page).subscribe(result -> {
            handleNoticeResult(result);
        }, throwable -> {
            throwable.printStackTrace();
            // Touches no views once the screen is closing.
            if (isFinishing()){
                return;
            }

            // Undoes the increment from onLoadMore. For example, if page 3 fails, page goes back
            // to 2 and the next load-more requests 3 again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            recyclerView.finishLoadMore(true);
        });
    }

    @Override
    public void onLoadMore() {
        // For example, at page 2 with hasMore true the next request is for page 3.
        if (hasMore){
            page++;
            loadData();
        }else{
            recyclerView.finishLoadMore(true);
        }
    }

    private void handleNoticeResult(Gson_Result resultGson){
        // The load-more indicator ends on every result, empty or not.
        recyclerView.finishLoadMore(true);
        // A non-empty notice list keeps paging open; null data or an empty list ends it. page
        // keeps its advanced value in that case, but hasMore false stops further requests.
        if (resultGson != null && resultGson.data != null && ((ResultPostListOfficialNotice) resultGson.data).apiNoticeList != null && ((ResultPostListOfficialNotice) resultGson.data).apiNoticeList.size() > 0){
            hasMore = true;
            // Page 1 replaces the list, so the first load never duplicates items.
            if (page == 1) {
                adapter.setItems(((ResultPostListOfficialNotice) resultGson.data).apiNoticeList);
            }else {
                adapter.addItems(((ResultPostListOfficialNotice) resultGson.data).apiNoticeList);
            }

        }else{
            hasMore = false;
        }
    }

    /**
     * Reserves a dividerHeight strip below each row and paints it in the divider colour. The line
     * is inset 76 dp from the left padding edge and 16 dp from the right.
     */
    public class ListDividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;

        private int dividerHeight;

        public ListDividerDecoration(Context context)
        {
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.divider_color));
            dividerHeight = ScreenMetrics.dpToPx(0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row, including the last, gets the bottom gap.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft() + ScreenMetrics.dpToPx(76.0f);
            int right = parent.getWidth() - parent.getPaddingRight() - ScreenMetrics.dpToPx(16.0f);
            // Stops before the last attached child, so no line is drawn under it even though its
            // gap is still reserved.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                // Each line fills exactly the gap reserved in getItemOffsets, from the row's
                // bottom edge down by dividerHeight.
                int top = view.getBottom();
                int bottom = view.getBottom() + dividerHeight;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
