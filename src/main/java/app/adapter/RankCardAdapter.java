/*
 * Loads a paged rank list on construction and lays it out as two cards. The first page's top three
 * entries go in a SingleListCard, and every other entry, plus a footer row per page, goes in a
 * RankListCard. Each request is bound to the activity until DESTROY, and its response is reported
 * to the AI data service before the result is unwrapped. Success and failure reach the
 * RankListener. onLoadMore fetches the next page only while hasMore is true, and clears it first
 * so a second scroll event cannot request the same page again.
 */
package app.adapter;

import android.app.Activity;

import com.prilelor.livevoice.model.ralnelio.RalneLio;
import com.prilelor.livevoice.model.ralnelio.RalneLioApiImpl;
import com.prilelor.livevoice.model.ralnelio.RalneLioData;
import com.prilelor.livevoice.model.ralnelio.RalneLioMy;
import com.prilelor.livevoice.model.ralnelio.RalneLioResult;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import ralnelio.RankListCard;
import ralnelio.SingleListCard;
import com.trello.rxlifecycle3.android.ActivityEvent;

public class RankCardAdapter extends BaseCardAdapter implements LoadMoreRecyclerView.OnLoadMoreListener {
    private int page;
    private RankListener listener;
    private RankListCard otherRankCard;
    private SingleListCard topRankCard;
    /**
     * True only after a successful page said more exist, or after a later page failed so that page
     * can be retried.
     */
    private boolean hasMore = false;
    private String rankType;
    private BaseFragmentActivity activity;

    public RankCardAdapter(Activity activity,String rankType, RankListener listener) {
        super();
        this.listener = listener;
        page = 1;
        this.rankType = rankType;
        this.activity = (BaseFragmentActivity) activity;
        loadRank(rankType, page);
    }

    /**
     * Reports the loaded rank list session to the AI data service.
     *
     * @param sessionId            session of the loaded list
     * @param playPostFromListType type of the loaded list
     */
    private void reportAi(String sessionId, int playPostFromListType) {
        // Without the application instance there is no context to report with, so nothing is sent.
        if (LiveVoiceApplication.mInstance == null) {
            return;
        }
        AIDataHelper aiDataHelper = new AIDataHelper();
        AIDataHelper.DataItem dataItem = aiDataHelper.data;
        dataItem.playPostFromListType = playPostFromListType;
        dataItem.sessionId = sessionId;
        dataItem.eventType = 1;
        dataItem.uid = GeneralPreference.getUserId();
        aiDataHelper.clearExtractMap();
        UsageApiImpl.get().aiReport(LiveVoiceApplication.mInstance, aiDataHelper.getJsonStr());
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page this request asked for.
     * If page 2 fails, the field goes back to 1 and hasMore is set again, so the next onLoadMore
     * retries page 2. A failed first page is not retried this way.
     */
    private void loadRank(String type, int page) {
        RalneLioApiImpl.get().getRalneLioData(type, page)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(this::extractResult)
                .subscribe(data -> showRank(page, data), t -> {
                    if (page > 1) {
                        this.page = page - 1;
                        hasMore = true;
                    }
                    onLoadError(t);
                });
    }

    private void showRank(int page, RalneLioData data) {
        this.hasMore = data.isMore();
        int type = data.getItemType();
        List<RalneLio> ranks = data.getList();
        // Every entry takes the list-level item type of this response.
        for (int i = 0; i < ranks.size(); i++) {
            RalneLio rank = ranks.get(i);
            rank.setItemType(type);
        }
        List<RalneLio> rankList = new ArrayList<>();
        List<RalneLio> topRankList = new ArrayList<>();
        // The first page's top three go to the top card
        for (int i = 0; i < ranks.size(); i++) {
            RalneLio rank = ranks.get(i);
            // With five entries on page 1, entries 0 to 2 go to the top card and entries 3 and 4
            // to the list. On any later page, all five go to the list.
            if (i < 3 && page == 1) {
                topRankList.add(rank);
            } else {
                rankList.add(rank);
            }
        }
        RalneLio footer = new RalneLio();
        // The footer's row type follows hasMore, and the total count is set on it only once no
        // pages remain.
        if (hasMore) {
            footer.setItemType(1100);
        } else {
            footer.setMemberCount(data.getTotalCount());
            footer.setItemType(1000);
        }
        rankList.add(footer);
        // The top card is built from the first successful response only; later pages never change
        // it.
        if (topRankCard == null) {
            topRankCard = new SingleListCard(topRankList, data.getDesc(), 0);
            addCard(topRankCard);
        }
        if (rankList.size() > 0) {
            if (otherRankCard == null) {
                otherRankCard = new RankListCard(rankList, 1);
                addCard(otherRankCard);
            } else
                otherRankCard.appendItems(rankList);

        }
        if (listener != null) {
            listener.onMyRank(data.getMy());
        }
        notifyDataSetChanged();
    }

    private ObservableSource<RalneLioData> extractResult(BasicResponse<RalneLioResult> response) {
        // An exception here, such as from a null response body, is turned by flatMap into an error
        // that ends in onLoadError.
        reportAi(response.data.getSessionId(), response.data.getListType());
        return Observable.just(response.data.getResult());
    }

    private void onLoadError(Throwable t) {
        if (listener != null) {
            listener.onRankError();
        }
        t.printStackTrace();
    }

    public void loadNextPage(String type) {
        // Unlike onLoadMore, this does not check hasMore.
        page++;
        loadRank(type, page);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            hasMore = false;
            loadNextPage(rankType);
        }
    }

    public interface RankListener {
        void onRankError();

        void onMyRank(RalneLioMy my);
    }
}
