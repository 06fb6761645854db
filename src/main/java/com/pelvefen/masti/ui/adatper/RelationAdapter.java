/*
 * Loads the relation list one page at a time from NotifyMessageApiImpl and feeds it into a single
 * MomentCard held by this BaseCardAdapter. The constructor starts the first request, and callers
 * ask for later pages through loadData. Each non-empty result is merged into the same card through
 * addSortedData, and page advances only when getMore is true. RelationCallback receives the new
 * item count, onLoaded(0) when nothing new arrived but the card already holds data, or failed when
 * nothing has been shown yet.
 */
package com.pelvefen.masti.ui.adatper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvefen.masti.model.relation.RelationData;
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import app.relation.card.MomentCard;

public class RelationAdapter extends BaseCardAdapter {

    /**
     * Next page to request. It starts at 1 and is bumped after a result that reports more.
     */
    private int page = 1;
    private boolean hasMore = false;
    private MomentCard card;
    private RelationCallback callback;

    public RelationAdapter(@NonNull final RelationCallback callback) {
        this.callback = callback;
        loadData();
    }

    public void loadData() {

        NotifyMessageApiImpl.get().getRelationList(page)
                .subscribe(this::onRelationLoaded, throwable -> onLoadError(throwable));

    }

    private void onRelationLoaded(@Nullable final RelationData data){
        // A null or empty result list is handled like a failed request.
        if (data != null && data.getResult() != null && data.getResult().size() > 0){
            if (card == null){
                card = new MomentCard(data.getResult());
            } else {
                card.addSortedData(data.getResult());
            }
            addCard(card);
            notifyDataSetChanged();
            if (data.getMore()){
                page++;
                hasMore = data.getMore();
            }
            callback.onLoaded(data.getResult().size());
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

    public interface RelationCallback{
        void onLoaded(int count);

        void failed();
    }

}
