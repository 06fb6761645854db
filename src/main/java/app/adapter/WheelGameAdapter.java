/*
 * Shows wheel games as cards with a poster, name, online count, icon and a price line in which the
 * diamond is an inline image. Each bind recomputes the poster as a square sized from the cached
 * screen width. Tapping a card only reports a usage event, and setGames replaces all items and
 * rebinds every row.
 */
package app.adapter;

import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemWheelGame;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.view.common.CenteredImageSpan;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class WheelGameAdapter extends RecyclerView.Adapter<WheelGameAdapter.WheelGameViewHolder> {

  static class WheelGameViewHolder extends RecyclerView.ViewHolder {

    ImageView posterView;
    TextView titleView;
    TextView onlineCountView;
    TextView priceView;
    ImageView iconView;

    public WheelGameViewHolder(View itemView) {
      super(itemView);
      posterView = itemView.findViewById(ResourceIds2.image);
      titleView = itemView.findViewById(ResourceIds2.name);
      onlineCountView = itemView.findViewById(ResourceIds2.online_count);
      priceView = itemView.findViewById(ResourceIds2.description);
      iconView = itemView.findViewById(ResourceIds2.icon);
    }
  }

  private List<ItemWheelGame> games = new ArrayList<>();

  @Override
  public int getItemCount() {
    return games.size();
  }

  @Override
  public void onBindViewHolder(final WheelGameViewHolder holder, int index) {
    bindGame(holder, index);
  }

  public void bindGame(final WheelGameViewHolder holder, final int index) {
    // No bounds or null check; it relies on RecyclerView passing an index below getItemCount.
    final ItemWheelGame wheelGame = games.get(index);
    holder.titleView.setText(wheelGame.name);
    holder.onlineCountView.setText(String.valueOf(wheelGame.onlineUserCount));

    // The trailing space appended before setSpan is the one character the image span covers, so
    // 120 diamonds renders as "Play: 120 ", then the diamond image, then "/round".
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("Play: ");
    builder.append(String.valueOf(wheelGame.playDiamonds));
    builder.append(" ");
    builder.setSpan(
        new CenteredImageSpan(holder.itemView.getContext(),
            BitmapFactory.decodeResource(holder.itemView.getContext().getResources(),
                ResourceIds.ic_diamond)), builder.length() - 1, builder.length(),
        1);
    builder.append("/round");
    holder.priceView.setText(builder);

    // Square poster, two per row across the screen width minus margins
    final RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) holder.posterView.getLayoutParams();
    // Integer division: a 1080px screen at density 3 gives 26dp = 78px, so each side is (1080 -
    // 78) / 2 = 501px.
    int size =
        (ScreenMetrics.getCachedWidth(holder.itemView.getContext()) - ScreenMetrics.dpToPx(holder.itemView.getContext(), 26.0F)) / 2;
    layoutParams.width = size;
    layoutParams.height = size;
    // The size is applied before the image load so the poster is loaded into the resized view.
    holder.posterView.setLayoutParams(layoutParams);
    ImageLoader.loadRoundedUrlCorners(holder.itemView.getContext(), wheelGame.posterUrl,
        holder.posterView, 8, false, false, false, false);

    ImageLoader.loadKeyedUrl(holder.itemView.getContext(), wheelGame.iconUrl, holder.iconView);
    holder.itemView.setOnClickListener(v -> {
      reportClick(holder, v);
    });
  }

  /**
   * Only reports "event_wheel_page_click" with an empty extra value; no page is opened here.
   */
  private static void reportClick(final WheelGameViewHolder holder, View v) {
    UsageApiImpl.get().report(holder.itemView.getContext(), "event_wheel_page_click", "");
  }

  @Override
  public WheelGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with the parent but attachToRoot false resolves the root's layout params against
    // the RecyclerView without adding the view to it.
    View rootView =
        LayoutInflater.from(parent.getContext()).inflate(IdResources.item_wheel_game, parent, false);
    return new WheelGameViewHolder(rootView);
  }

  /**
   * Clears the list, copies the given items in and rebinds every row; the given list itself is not
   * kept.
   */
  public void setGames(List<ItemWheelGame> games) {
    this.games.clear();
    this.games.addAll(games);

    notifyDataSetChanged();
  }
}
