/*
 * Loads a user's follow list from FollowListApiImpl and shows it as a single FollowRecommendCard
 * in a card adapter. The constructor starts the first request; refresh and reload restart at page
 * 1 after telling the callback. Each response tags its users with item type 200, or yields one
 * type 202 entry when empty, then replaces all cards with one new card, tells the callback and
 * logs an analytics event. Failures set lastLoadOk to false and call loadFailed. onLoadMore
 * requests the next page only while the loading flag is set.
 */
package app.adapter;

import android.content.Context;

import com.prilelor.livevoice.model.liveroom.followlist.FollowListApiImpl;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUser;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUserList;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.AppEventLogger;
import app.feed.follow.FollowRecommendCard;
import app.resources2.ResourceIds3;

public class FollowListAdapter extends BaseCardAdapter implements LoadMoreRecyclerView.OnLoadMoreListener {
   /**
    * One-based page number; refresh and reload reset it to 1 and onLoadMore increments it before
    * fetching.
    */
   private int page = 1;
   private Context context;
   private boolean loading = false;
   private boolean hasMore = true;
   /**
    * Held weakly so the adapter does not keep the list view alive.
    */
   private WeakReference recyclerViewRef;
   private String userId;
   private String source;
   private FollowListCallback listener;
   private boolean lastLoadOk = true;


   /**
    * Shared with every card through setHolderData; topCards is emptied on each successful load.
    */
   private volatile List topCards = new ArrayList();
   private volatile List bottomCards = new ArrayList();
   private String subtitle;

   public FollowListAdapter(Context context, String source, String userId, String subtitle, FollowListCallback listener) {
      super();
      this.context = context;
      this.listener = listener;
      this.userId = userId;
      this.subtitle = subtitle;
      this.source = source;
      topCards.clear();
      bottomCards.clear();
      // The request starts at once, and the result arrives only through the subscribe callbacks,
      // so the adapter holds no cards until then.
      fetchPage(page, false);
      prepare();
   }

   private void onFollowListLoaded(BasicResponse response) {
      loading = false;
      List list = new ArrayList<>();
      FollowUser user;
      for (FollowUser dataUser : ((FollowUserList) response.data).getUsers()) {
         dataUser.setItemType(200);
         list.add(dataUser);
      }

      if (loading) {
         user = new FollowUser();
         user.setItemType(1100);
         list.add(user);
      }
      // An empty response still yields one placeholder entry of type 202, so the card always has a
      // row to show.
      if (list.size() == 0){
         user = new FollowUser();
         user.setItemType(202);
         list.add(user);
      }

      FollowRecommendCard card = new FollowRecommendCard(list, 0, context.getResources().getString(ResourceIds3.follow_list_title), subtitle);
      // The top list is cleared before the card receives both lists. Entries from an earlier
      // response are not carried over, and its card gives way to this one.
      topCards.clear();
      card.setHolderData(topCards, bottomCards);
      // After each successful load the adapter holds exactly one card, so a new page replaces the
      // shown users rather than adding to them.
      this.removeAllCards();
      this.addCard(card);
      notifyDataSetChanged();
      lastLoadOk = true;

      if (listener != null) {
         listener.onPageLoaded(response, list, false);
      }

      reportEvent(((FollowUserList) response.data).getSessionId(), ((FollowUserList) response.data).getListType());
   }

   /**
    * Success goes to onFollowListLoaded and any error to onFetchError.
    */
   private synchronized void fetchPage(int page, boolean firstPage) {
      FollowListApiImpl.get().getFollowUserList(userId, source, page)
              .subscribe(response -> onFollowListLoaded(response), throwable -> onFetchError(throwable));

   }

   /**
    * The card from the last successful load stays in place.
    */
   private void onFetchError(Throwable throwable) {
      throwable.printStackTrace();
      // On failure, lastLoadOk records the failure and the listener is told through loadFailed.
      lastLoadOk = false;
      if (listener != null) {
         listener.loadFailed();
      }
   }

   private synchronized void prepare() {
   }

   /**
    * Skipped when context is null; listType is sent as a string and eventType is always "1".
    */
   private void reportEvent(String sessionId, int listType){
      if (context == null) return;

      HashMap params = new HashMap<>();
      params.put("sessionId", sessionId);
      params.put("playPostFromListType", listType + "");
      params.put("uid", GeneralPreference.getUserId());
      params.put("eventType", "1");
      AppEventLogger.logEventWithParams("fm_event_ai_report", params);
   }

   /**
    * The callback hears onRefreshStarted before the page 1 request is made; reload runs the same
    * steps.
    */
   public void refresh() {
      page = 1;
      if (listener != null) {
         listener.onRefreshStarted();
      }

      fetchPage(page, true);
      prepare();
   }

   public int getPage() {
      return page;
   }

   public void reload() {
      page = 1;
      if (listener != null) {
         listener.onRefreshStarted();
      }

      fetchPage(page, true);
      prepare();
   }

   public void setRecyclerView(LoadMoreRecyclerView recyclerView) {
      this.recyclerViewRef = new WeakReference( recyclerView);
   }

   /**
    * The flag is cleared before fetching so a second call before the response cannot issue another
    * request; from page 1 this requests page 2.
    */
   @Override
   public void onLoadMore() {
      if (loading) {
         loading = false;
         fetchPage(++this.page, false);
      }
   }

   /**
    * This adapter always passes false as reset to onPageLoaded.
    */
   public interface FollowListCallback {

      void onRefreshStarted();

      void onPageLoaded(BasicResponse response, List list, boolean reset);

      void loadFailed();
   }

}
