/*
 * Card adapter that requests the active top rank for its type as soon as it is constructed. It
 * turns the reward list into an ItemCard and reports success or failure through RalneLioCallback.
 */
package app.adapter;

import android.app.Activity;

import com.prilelor.livevoice.model.ralnelio.RalneLioApiImpl;
import com.prilelor.livevoice.model.ralnelio.RalneLioTopResult;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import app.cards.ItemCard;

public class RalneLioCardAdapter extends BaseCardAdapter {

    private String rankType;
    private RalneLioCallback callback;

    /**
     * callback is assigned before loadTopRank runs, so either result can reach it.
     */
    public RalneLioCardAdapter(Activity activity, String type, RalneLioCallback callback) {
        this.callback = callback;
        this.rankType = type;
        loadTopRank();
    }

    public void loadTopRank() {
        final RalneLioCardAdapter adapter = this;
        RalneLioApiImpl.get().getActiveTopRank(this.rankType).subscribe(
                result -> adapter.showRewards(result),
                err -> adapter.onLoadError(err));
    }

    /**
     * A null result reports neither success nor failure. Each successful load calls addCard again
     * instead of replacing an earlier card.
     */
    private void showRewards(RalneLioTopResult topResult) {
        if (topResult != null) {
            ItemCard cardheader = new ItemCard();
            cardheader.setCardData(topResult.getRewardList());
            addCard(cardheader);
            notifyDataSetChanged();
            this.callback.onRankLoaded();
        }
    }

    /**
     * Notifies the callback before printing the stack trace.
     */
    private void onLoadError(Throwable err) {
        this.callback.onRankFailed();
        err.printStackTrace();
    }

    public interface RalneLioCallback {
        void onRankFailed();

        void onRankLoaded();
    }
}
