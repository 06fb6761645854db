/*
 * Loads pages of official notices for one category and shows them as a single news card with a
 * header. The constructor requests page 1, and later pages come from a caller passing the next
 * number to loadNotices, with getPage and canLoadMore exposing the state it needs. Each result is
 * tagged with its item type and category as it arrives. Then, on the main thread, the result
 * either creates the card or is appended to it, and the loading listener hears whether anything
 * arrived.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;

import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.card.news.NewsCardWithHeader;

public class OfficialNoticeCardAdapter extends BaseCardAdapter {
    private LoadMoreRecyclerView.RecyclerLoadingListener loadMoreListener;
    /**
     * Last page number that returned notices; empty or failed loads leave it unchanged.
     */
    private int page;
    /**
     * True only while the latest page had at least 15 notices; setPage also sets it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Single card created by the first non-empty page; later pages are appended to its list
     * instead of adding new cards.
     */
    private NewsCardWithHeader cardData;
    private String category;
    private Context context;

    public OfficialNoticeCardAdapter(Context context, String category, LoadMoreRecyclerView.RecyclerLoadingListener listener) {
        this.context = context;
        this.category = category;
        this.loadMoreListener = listener;

        loadNotices(1);
    }

    public void loadNotices(int pageNo) {
        // Without a context there is no token to send, so nothing is requested.
        if(this.context == null) return;
        {
            NotifyMessageApiImpl.get().getOfficialNoticeList(pageNo, UserManager.getInstance(this.context).getToken(), category).doOnNext(new Consumer<List<NewsTable>>() {
                @Override
                public void accept(List<NewsTable> newsList) throws Exception {
                    if (newsList != null && newsList.size() > 0) {
                        for (NewsTable newsTable : newsList) {
                            // Entries with item type 0 are given type 10, and every entry is
                            // stamped with this adapter's category before the hop to the main
                            // thread.
                            if (newsTable.itemType == 0) {
                                newsTable.itemType = 10;
                            }
                            newsTable.cardType = category;
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<NewsTable>>() {
                        @Override
                        public void accept(List<NewsTable> newsTables) throws Exception {
                            canLoadMore = false;
                            if (newsTables != null && newsTables.size() > 0) {
                                // a full page: append a load-more footer item
                                if (newsTables.size() >= 15) {
                                    // A page of 15 notices becomes 16 entries: the fetched ones
                                    // plus an empty entry of type 11.
                                    NewsTable table = new NewsTable();
                                    table.itemType = 11;
                                    newsTables.add(table);
                                    canLoadMore = true;
                                }
                                if (cardData == null) {
                                    cardData = new NewsCardWithHeader(newsTables, pageNo);
                                    addCard(cardData);
                                } else {
                                    // drop the previous load-more footer before appending
                                    if (cardData.getCardData() != null && cardData.getCardData().size() > 0) {
                                        // start is the list size before removal, so with 16
                                        // entries the entry at index 15 is dropped.
                                        int start = cardData.getCardData().size();
                                        cardData.getCardData().remove(start - 1);
                                        notifyItemRemoved(start);
                                    }
                                    cardData.addCards(newsTables);
                                }
                                notifyDataSetChanged();
                                page = pageNo;
                                loadMoreListener.onLoadingChanged(true);
                            } else {
                                // An empty first page tells the listener loading failed; an empty
                                // later page only stops further loading and leaves the listener
                                // untouched.
                                if (pageNo == 1) {
                                    loadMoreListener.onLoadingChanged(false);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors stop paging and report false to the listener, while page
                            // keeps its previous value.
                            canLoadMore = false;
                            loadMoreListener.onLoadingChanged(false);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    public int getPage() {
        return page;
    }

    public boolean canLoadMore(){
        return canLoadMore;
    }
    /**
     * Overrides the stored page and re-enables loading, whatever the last result was.
     */
    public void setPage(int page) {
        this.page = page;
        this.canLoadMore = true;
    }
}
