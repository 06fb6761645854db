/*
 * Loads the official activity list one page at a time from NotifyMessageApiImpl and feeds it into
 * a single OfficialActivityCard held by this BaseCardAdapter. The constructor starts the first
 * request, and callers ask for later pages through loadData. Each non-empty page is appended to
 * the same card, and page advances only when the server reports more. Results go back through
 * OfficialActivityCallback: onLoaded with the new item count, onLoaded(0) when nothing new arrived
 * but earlier items exist, and failed when nothing has been shown yet.
 */
package com.pelvefen.masti.ui.adatper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvefen.masti.model.activitycard.OfficialActivityData;
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import app.card.official.OfficialActivityCard;

public class OfficialActivityAdapter extends BaseCardAdapter {

    /**
     * Next page to request. It starts at 1 and goes up by one after each page whose isMore is
     * true.
     */
    private int page = 1;
    private boolean hasMore = false;
    private OfficialActivityCard card;
    private OfficialActivityCallback callback;

    public OfficialActivityAdapter(@NonNull final OfficialActivityCallback callback) {
        this.callback = callback;
        loadData();
    }

    public void loadData() {

        NotifyMessageApiImpl.get().getOfficialActivityList(page)
                .subscribe(this::onDataLoaded, throwable -> onLoadError(throwable));

    }

    private void onDataLoaded(@Nullable final OfficialActivityData data){
        // An empty or null list counts as no data, even when the request succeeded.
        if (data != null && data.getList() != null && data.getList().size() > 0){
            if (card == null){
                card = new OfficialActivityCard(data.getList());
            } else {
                // Later pages are added to the existing card instead of building a new one.
                card.addCards(data.getList());
            }
            addCard(card);
            notifyDataSetChanged();
            if (data.isMore()){
                page++;
                hasMore = data.isMore();
            }
            callback.onLoaded(data.getList().size());
        } else {
            if (card != null && card.getCardData().size() > 0) {
                callback.onLoaded(0);
            } else {
                callback.failed();
            }
        }
    }

    private void onLoadError(@NonNull final Throwable throwable){
        throwable.printStackTrace();
        if (card != null && card.getCardData().size() > 0) {
            callback.onLoaded(0);
        } else {
            callback.failed();
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public interface OfficialActivityCallback{
        void onLoaded(int count);

        void failed();
    }

}
