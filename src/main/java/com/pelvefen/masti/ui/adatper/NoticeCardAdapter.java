/*
 * Loads paged notice lists from the notify-message API and shows them in a single NewsCard. The
 * constructor requests page 1 at once, and isHasMore and getCurrentPage expose the paging state to
 * callers. Each response is tagged with item type 7 on the io thread and merged on the main
 * thread. While more pages may follow, a trailing type-8 entry sits at the end of the card.
 * Results are reported to the optional loading listener.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;

import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import app.card.news.NewsCard;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NoticeCardAdapter extends BaseCardAdapter {
    private Context context;
    /**
     * Last page that returned notices; it stays 0 until the first non-empty response.
     */
    private int currentPage;
    private String noticeType;
    private NewsCard noticeCard;
    /**
     * Starts true, but every response or error first sets it false; only a page of 15 or more
     * entries sets it true again.
     */
    private boolean hasMore = true;
    private LoadMoreRecyclerView.RecyclerLoadingListener loadMoreListener;

    public NoticeCardAdapter(Context context, String noticeType, LoadMoreRecyclerView.RecyclerLoadingListener loadMoreListener) {
        this.context = context;
        this.noticeType = noticeType;
        this.loadMoreListener = loadMoreListener;
        loadNotices(1);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void loadNotices(int page) {
        NotifyMessageApiImpl.get().getNoticeList(page, noticeType, UserManager.getInstance(context).getToken())
                .doOnNext(new Consumer<List<NewsTable>>() {
                    @Override
                    public void accept(List<NewsTable> newsTables) throws Exception {
                        if(newsTables != null && newsTables.size() > 0) {
                            for(NewsTable table : newsTables) {
                                // Every received entry is marked with item type 7, distinct from
                                // the type-8 footer entry added below.
                                table.itemType = 7;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NewsTable>>() {
                    @Override
                    public void accept(List<NewsTable> newsTables) throws Exception {
                        hasMore = false;
                        if (newsTables != null && newsTables.size() > 0) {
                            // a full page gets a trailing footer entry, removed again when the next page arrives
                            if(newsTables.size() >= 15) {
                                // Example: 15 notices become 16 entries with hasMore true, while
                                // 14 notices stay 14 entries with hasMore false.
                                NewsTable newsTable = new NewsTable();
                                newsTable.itemType = 8;
                                newsTables.add(newsTable);
                                hasMore = true;
                            }

                            // The first non-empty page creates and adds the card. Later pages drop
                            // the card's last entry before appending, and after a full page that
                            // entry is the footer.
                            if(noticeCard == null) {
                                noticeCard = new NewsCard(newsTables, page);
                                addCard(noticeCard);
                            } else {
                                if(noticeCard.getCardData() != null && noticeCard.getCardData().size() > 0) {
                                    int size = noticeCard.getCardData().size();
                                    noticeCard.getCardData().remove(size - 1);
                                    notifyItemRemoved(size);
                                }
                                noticeCard.addCards(newsTables);
                            }
                            notifyDataSetChanged();
                            // currentPage advances only on a non-empty page, so an empty or failed
                            // later page leaves it at the last page that had data.
                            setCurrentPage(page);
                            if(loadMoreListener != null) {
                                loadMoreListener.onLoadingChanged(true);
                            }
                        } else {
                            // An empty first page reports false; an empty later page only leaves
                            // hasMore false, without notifying the listener.
                            if(page == 1 && loadMoreListener != null) {
                                loadMoreListener.onLoadingChanged(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure on any page ends paging and reports false; the card keeps
                        // whatever it already holds.
                        hasMore = false;
                        if(loadMoreListener != null) {
                            loadMoreListener.onLoadingChanged(false);
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
