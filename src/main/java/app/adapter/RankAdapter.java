/*
 * Loads one of three rankings, chosen by a position of 0, 1 or 2, from RankApiImpl, retries failed
 * requests, and passes the server message to the listener. It then splits the result into the
 * first three entries for a top card and the rest for a list card. Cards are created on the first
 * load and updated with setCardData on later ones. The listener gets the total count or an error.
 * Any other position loads nothing.
 */
package app.adapter;

import com.prilelor.livevoice.model.rank.Rank;
import com.prilelor.livevoice.model.rank.RankApiImpl;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import app.cards.holders.RankGroupCard;
import app.cards.holders.RankUserListCard;
import rank.card.RankFooterCard;
import rank.card.RankListCard;

public class RankAdapter extends BaseCardAdapter {

  /**
   * Holds the first three entries. It is created once and updated after that, so its card type is
   * fixed by the first load.
   */
  private BaseCard topCard;
  /**
   * Created only when a load returns more than three entries.
   */
  private BaseCard listCard2;
  private RankListener listener;

  public interface RankListener {
    void onError();

    void onTotal(int number);

    void onMessage(String remind);
  }

  public RankAdapter(String from, int position, RankListener listener) {
    this.listener = listener;
    loadData(from, position);
  }

  private void loadData(String from, int position) {
    // The position picks the request, the extractor and the matching show and error handlers. The
    // three chains differ only in which endpoint they call and which cards they build.
    if (position == 0) {
      RankApiImpl.get()
          .getRankRoomList(from)
          .retry(3L)
          .flatMap(this::extractRankList)
          .subscribe(this::showRankList, this::onRankError);
    } else if (position == 1) {
      RankApiImpl.get()
          .getRankSendList(from)
          .retry(3L)
          .flatMap(this::extractSendList)
          .subscribe(this::showSendList, this::onSendError);
    } else if (position == 2) {
      RankApiImpl.get()
          .getRankReceiveList(from)
          .retry(3L)
          .flatMap(this::extractReceivedList)
          .subscribe(this::showReceivedList, this::onReceivedError);
    }
  }

  /**
   * Sends the response message to the listener before the list is shown, then casts the untyped
   * data to a rank list.
   */
  private ObservableSource<List<Rank>> extractRankList(BasicResponse response) {
    try {
      if (listener != null) {
        listener.onMessage(response.message);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return Observable.just((List<Rank>) response.data);
  }

  /**
   * Splits by index, e.g. 5 entries put indices 0–2 in list2 for the top card and indices 3–4 in
   * list1 for the list card. Three or fewer entries create no list card. onTotal reports the full
   * count before the split.
   */
  private void showRankList(List<Rank> list) {
    listener.onTotal(list.size());
    List<Rank> list1 = new ArrayList<>();
    List<Rank> list2 = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      Rank rank = list.get(i);
      if (i < 3) {
        list2.add(rank);
      } else {
        list1.add(rank);
      }
    }
    if (topCard == null) {
      // Position 0 uses the RankListCard/RankFooterCard pair tagged "received", while positions 1
      // and 2 use the group and user-list cards.
      topCard = new RankListCard(list2, 0, "received");
      addCard(topCard);
    } else {
      topCard.setCardData(list2);
    }
    if (list1.size() > 0) {
      if (listCard2 == null) {
        listCard2 = new RankFooterCard(list1, 1, "received");
        addCard(listCard2);
      } else {
        listCard2.setCardData(list1);
      }
    }
    notifyDataSetChanged();
  }

  private ObservableSource<List<Rank>> extractSendList(BasicResponse response) {
    try {
      if (listener != null) {
        listener.onMessage(response.message);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return Observable.just((List<Rank>) response.data);
  }

  private void onRankError(Throwable error) {
    listener.onError();
    error.printStackTrace();
  }

  /**
   * Same top-three split as showRankList, but builds RankGroupCard and RankUserListCard tagged
   * "send".
   */
  private void showSendList(List<Rank> list) {
    listener.onTotal(list.size());
    List<Rank> list1 = new ArrayList<>();
    List<Rank> list2 = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      Rank rank = list.get(i);
      if (i < 3) {
        list2.add(rank);
      } else {
        list1.add(rank);
      }
    }
    if (topCard == null) {
      topCard = new RankGroupCard(list2, 0, "send");
      addCard(topCard);
    } else {
      topCard.setCardData(list2);
    }
    if (list1.size() > 0) {
      if (listCard2 == null) {
        listCard2 = new RankUserListCard(list1, 1, "send");
        addCard(listCard2);
      } else {
        listCard2.setCardData(list1);
      }
    }
    notifyDataSetChanged();
  }

  private void onSendError(Throwable error) {
    listener.onError();
    error.printStackTrace();
  }

  /**
   * Same split again, with the group and user-list cards tagged "received".
   */
  private void showReceivedList(List<Rank> list) {
    listener.onTotal(list.size());
    List<Rank> list1 = new ArrayList<>();
    List<Rank> list2 = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      Rank rank = list.get(i);
      if (i < 3) {
        list2.add(rank);
      } else {
        list1.add(rank);
      }
    }
    if (topCard == null) {
      topCard = new RankGroupCard(list2, 0, "received");
      addCard(topCard);
    } else {
      topCard.setCardData(list2);
    }
    if (list1.size() > 0) {
      if (listCard2 == null) {
        listCard2 = new RankUserListCard(list1, 1, "received");
        addCard(listCard2);
      } else {
        listCard2.setCardData(list1);
      }
    }
    notifyDataSetChanged();
  }

  private ObservableSource<List<Rank>> extractReceivedList(BasicResponse response) {
    try {
      if (listener != null) {
        listener.onMessage(response.message);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return Observable.just((List<Rank>) response.data);
  }

  private void onReceivedError(Throwable error) {
    listener.onError();
    error.printStackTrace();
  }
}
