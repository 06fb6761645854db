/*
 * Loads a paged ranking list from the rank API and lays it out as cards: a header card holding the
 * top three of page 1, and one list card that grows as pages arrive. The constructor sends the
 * first request. onLoadMore asks for the next page only while the last response reported more. The
 * banner, tips, count and failures are passed to the RankCallback, while page, hasMore and the two
 * cards carry state across requests.
 */
package app.adapter;

import android.text.TextUtils;

import com.prilelor.livevoice.model.rank.Rank;
import com.prilelor.livevoice.model.rank.RankApiImpl;
import com.prilelor.livevoice.model.rank.RankData;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import app.cards.holders.RankGroupCard;
import app.cards.holders.RankListCard;

public class RankCardAdapter2 extends BaseCardAdapter implements LoadMoreRecyclerView.OnLoadMoreListener {
    private RankCallback callback;
    private RankListCard rankListCard;
    private RankGroupCard topCard;
    /**
     * The last page requested; firstPage is the starting page, and error rollback never moves page
     * below it.
     */
    private int page;
    private int firstPage;
    /**
     * Set from each response and cleared when a load-more starts, so no second request goes out
     * before that response arrives.
     */
    private boolean hasMore = false;
    private String rankType;
    private boolean weekly;

    public interface RankCallback {
        void onBannerLoaded(String str, String str2, String str3, String str4);

        void onCountLoaded(int i);

        void onLoadFailed();

        void onTipsLoaded(String str, String str2, String str3);
    }

    @Override
    public void onLoadMore() {
        // Because hasMore is cleared first, repeated scroll callbacks while a request is pending
        // do nothing.
        if (this.hasMore) {
            this.hasMore = false;
            loadNextPage(this.rankType);
        }
    }

    /**
     * str is the rank type, i the first page, and z selects the weekly list; the first load starts
     * immediately.
     */
    public RankCardAdapter2(String str, int i, boolean z, RankCallback rankCallback) {
        this.callback = rankCallback;
        this.page = i;
        this.firstPage = i;
        this.rankType = str;
        this.weekly = z;
        loadRank(str, i, z);
    }

    /**
     * z selects the weekly or the regular endpoint. The response is unwrapped to its rank list
     * before showRanks runs, and page i is captured so the header and banner logic knows whether
     * this is page 1.
     */
    private void loadRank(String str, final int i, boolean z) {
        (z ? RankApiImpl.get().getActivesWeekRankList(str, i) : RankApiImpl.get().getActivesRankList(str, i)).flatMap(new Function<BasicResponse<RankData>, ObservableSource<List<Rank>>>() {
            @Override
            public ObservableSource<List<Rank>> apply(BasicResponse<RankData> basicResponse) throws Exception {
                return prepareRankList(i, basicResponse);
            }
        }).subscribe(new Consumer<List<Rank>>() {
            @Override
            public void accept(List<Rank> list) throws Exception {
                showRanks(i, list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                onLoadError(th);
            }
        });
    }

    /**
     * Example: page 1 with 10 ranks puts ranks 0 to 2 in the header and the other 7 in the list
     * card; any later page puts all of its ranks in the list card.
     */
    private void showRanks(int i, List<Rank> list) {
        if (list != null) {
            this.callback.onCountLoaded(list.size());
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            // On the first page the top three go into the header card.
            for (int i2 = 0; i2 < list.size(); i2++) {
                Rank rank = list.get(i2);
                if (i2 < 3 && i == 1) {
                    arrayList.add(rank);
                } else {
                    arrayList2.add(rank);
                }
            }
            // The header card is created once, from the first response; if the starting page is
            // not 1, it is created empty.
            if (this.topCard == null) {
                this.topCard = new RankGroupCard(arrayList, 0, "send");
                addCard(this.topCard);
            }
            // While more pages exist, a placeholder Rank with id "footer" is added to the end of
            // the batch.
            if (arrayList2.size() > 0) {
                if (this.hasMore) {
                    Rank rank2 = new Rank();
                    rank2.setId("footer");
                    arrayList2.add(rank2);
                }
                // The first non-empty batch creates the list card, and later batches are appended
                // to it.
                if (this.rankListCard == null) {
                    this.rankListCard = new RankListCard(arrayList2, 1, "send");
                    addCard(this.rankListCard);
                } else {
                    this.rankListCard.appendCards(arrayList2);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Updates hasMore from the response. It reports the first banner only on page 1 and only when
     * that banner has an image url, reports tips on every page, and passes on the rank list.
     */
    private ObservableSource<List<Rank>> prepareRankList(int i, BasicResponse<RankData> basicResponse) {
        if (!(basicResponse == null || basicResponse.data == null)) {
            this.hasMore = basicResponse.data.isMore();
            if (!(basicResponse.data.getBanner() == null || basicResponse.data.getBanner().size() <= 0 || TextUtils.isEmpty(basicResponse.data.getBanner().get(0).getImgUrl()) || i != 1 || this.callback == null)) {
                this.callback.onBannerLoaded(basicResponse.data.getBanner().get(0).getImgUrl(), basicResponse.data.getBanner().get(0).getAction(), basicResponse.data.getBanner().get(0).getDefaultAction(), basicResponse.data.getBanner().get(0).getUsage());
            }
            if (this.callback != null) {
                this.callback.onTipsLoaded(basicResponse.data.getTips(), basicResponse.data.getAction(), basicResponse.data.getDefaultAction());
            }
            return Observable.just(basicResponse.data.getList());
        }
        return null;
    }

    /**
     * Rolls back a failed next-page request. Example: with firstPage 1 and page 3 failing, page
     * goes back to 2 and hasMore becomes true, so the next scroll retries page 3. A failure on the
     * starting page leaves page unchanged.
     */
    private void onLoadError(Throwable th) {
        if (this.page > this.firstPage) {
            this.page--;
            this.hasMore = true;
        }
        this.callback.onLoadFailed();
        th.printStackTrace();
    }

    /**
     * Advances page before sending the request, which is why onLoadError steps it back.
     */
    public void loadNextPage(String str) {
        this.page++;
        loadRank(str, this.page, this.weekly);
    }
}
