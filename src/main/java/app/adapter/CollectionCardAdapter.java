/*
 * Displays exchangeable collection cards, each with artwork, a name, a cost and an exchange
 * button. Artwork is either an animation loaded asynchronously or a static image, chosen by
 * inspecting the resource URL. The button is active only when the card's state is 1 and the asset
 * count given through setAssetCount covers the card's cost; otherwise a tap shows the card's
 * warning, if it has one. A successful exchange queues the returned notice dialog and posts a
 * TimedValue built from 1L and the card's cost on the event bus. setCards and setAssetCount both
 * rebind every row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.collectioncard.CollectionCard;
import com.prilelor.livevoice.model.collectioncard.CollectionCardApiImpl;
import com.prilelor.livevoice.model.collectioncard.ExchangeDialog;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.event.model.TimedValue;

import events.EventBus;

import live.notice.NoticeDialogManager;

public class CollectionCardAdapter extends RecyclerView.Adapter<CollectionCardAdapter.CollectionCardViewHolder> {

  public class CollectionCardViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private SVGAImageView svgaView;
    private TextView nameView;
    private ImageView pointIconView;
    private TextView countView;
    private View exchangeButton;

    public CollectionCardViewHolder(View itemView) {
      super(itemView);
      iconView = (ImageView) itemView.findViewById(ResourceIds2.image);
      svgaView = (SVGAImageView) itemView.findViewById(ResourceIds2.svga_image);
      nameView = (TextView) itemView.findViewById(ResourceIds2.card_name);
      pointIconView = (ImageView) itemView.findViewById(ResourceIds2.point_icon);
      countView = (TextView) itemView.findViewById(ResourceIds2.count);
      exchangeButton = itemView.findViewById(ResourceIds2.exchange_button);
    }
  }

  private List<CollectionCard> cards = new ArrayList<>();
  private LayoutInflater inflater;
  /**
   * Starts at 0, so before setAssetCount is called only cards costing 0 or less can be enabled.
   */
  private int assetCount;

  @Override
  public int getItemCount() {
    return cards.size();
  }

  @Override
  public void onBindViewHolder(final CollectionCardViewHolder holder, int index) {
    bindCard(holder, index);
  }

  public void bindCard(final CollectionCardViewHolder holder, final int index) {
    if (cards != null && cards.size() > index) {
      final CollectionCard card = cards.get(index);
      final Context context = holder.itemView.getContext();
      if (card != null) {
        if (CommonUtils.isSvgaUrl(card.getResUrl())) {
          holder.iconView.setVisibility(View.GONE);
          holder.svgaView.setVisibility(View.VISIBLE);
          // The tag records which URL this holder currently expects, letting a late load for an
          // earlier card be discarded.
          holder.svgaView.setTag(card.getResUrl());
          SvgaLoader.loadSvgaFromUrl(context, card.getResUrl(), new SvgaLoader.LoadListener() {
            @Override
            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
              // If the holder was bound to card A and rebound to card B before A's animation
              // arrived, the tag holds B's URL and A's result is dropped.
              if (!card.getResUrl().equals(holder.svgaView.getTag())) {
                return;
              }
              holder.svgaView.setImageDrawable(new SVGADrawable(videoEntity ,dynamicEntity));
              holder.svgaView.startAnimation();
            }

            // On failure nothing is drawn into the animation view.
            @Override
            public void loadFailed() {

            }
          });
        } else {
          holder.iconView.setVisibility(View.VISIBLE);
          holder.svgaView.setVisibility(View.GONE);
          // A null tag makes any pending animation callback for this holder fail the URL check and
          // return.
          holder.svgaView.setTag(null);
          ImageLoader.loadKeyedUrl(context, card.getResUrl(), holder.iconView);
        }
        holder.nameView.setText(card.getName());
        // A card costing 50 shows "x50".
        holder.countView.setText("x" + card.getNeedAsset());

        ImageLoader.loadKeyedUrl(context, card.getPointIcon(), holder.pointIconView);

        // With assetCount 30 and a cost of 50 the button is disabled even when state is 1.
        if (card.getState() != 1 || assetCount < card.getNeedAsset()) {
          holder.exchangeButton.setBackgroundResource(ResourceIds.bg_exchange_disabled);
          // A recycled holder may still carry the exchange listener of an earlier card
          holder.exchangeButton.setOnClickListener(null);
          if (!TextUtils.isEmpty(card.getWarning())) {
            holder.exchangeButton.setOnClickListener((View.OnClickListener) v -> showWarning(context, card, v));
          }
        } else {
          holder.exchangeButton.setBackgroundResource(ResourceIds.bg_exchange_enabled);
          holder.exchangeButton
              .setOnClickListener((View.OnClickListener) v -> exchangeCard(card, context, v));
        }
      }
    }
  }

  private static void showWarning(Context context, CollectionCard card, View v) {
    ToastUtils.showShort(context, card.getWarning());
  }

  private static void exchangeCard(final CollectionCard card, final Context context, View v) {
    // Sends "1" and the card id as a string; errors are only printed, and the row is not rebound
    // either way.
    CollectionCardApiImpl.get().exchange("1", ""+card.getId()).subscribe(
        dialog -> showExchangeNotice(context, card, dialog), e -> logError(e));
  }

  private static void logError(Throwable e) {
    e.printStackTrace();
  }

  private static void showExchangeNotice(Context context, CollectionCard card,
      ExchangeDialog dialog) {
    // With no response or no notice, no dialog is shown and no event is posted.
    if (dialog != null && dialog.getNotice() != null) {
      // The cast requires the item view's context to be an Activity.
      NoticeDialogManager dialogManager = new NoticeDialogManager((Activity) context);
      dialogManager.enqueueNotice(dialog.getNotice());
      EventBus.getInstance().post(TimedValue.of(1L, card.getNeedAsset()));
    }
  }

  @Override
  public CollectionCardAdapter.CollectionCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }
    View rootView = inflater.inflate(IdResources.item_collection_card, parent, false);
    return new CollectionCardViewHolder(rootView);
  }

  /**
   * A null list is ignored and the current cards remain.
   */
  public void setCards(List<CollectionCard> datas) {
    if (datas != null) {
      cards.clear();
      cards.addAll(datas);
      notifyDataSetChanged();
    }
  }

  /**
   * Rebinding every row makes each button recheck its cost against the new count.
   */
  public void setAssetCount(int count) {
    assetCount = count;
    notifyDataSetChanged();
  }
}
