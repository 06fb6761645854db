/*
 * Lists payment channels as a single-choice RecyclerView, each row showing an icon, a name and an
 * optional discount label. The selection is an index starting at 0, so the first channel counts as
 * selected until a row is tapped. The selected channel object is captured as a side effect of
 * binding the selected row, and getSelectedChannel returns that captured value. A tap refreshes
 * the old and the new position so both rows rebind with the matching background.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.billing.BillingChannel;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class BillingChannelAdapter extends RecyclerView.Adapter<BillingChannelAdapter.BillingChannelViewHolder> {

  public class BillingChannelViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView nameView;
    private ImageView backgroundView;
    private TextView discountView;

    public BillingChannelViewHolder(View itemView) {
      super(itemView);
      iconView = (ImageView) itemView.findViewById(ResourceIds2.image);
      nameView = (TextView) itemView.findViewById(ResourceIds2.name);
      backgroundView = (ImageView) itemView.findViewById(ResourceIds2.selector_bg);
      discountView = (TextView) itemView.findViewById(ResourceIds2.discount);
    }
  }

  private List<BillingChannel> channels = new ArrayList<>();
  /**
   * Index into channels; it survives setDatas, so the same position stays selected in a new list.
   */
  private int selectedPosition = 0;
  /**
   * Null until the row at selectedPosition has been bound, and changes only when that row rebinds.
   */
  private BillingChannel selectedChannel;
  private LayoutInflater inflater;
  
  public BillingChannel getSelectedChannel() {
    return selectedChannel;
  }

  @Override
  public int getItemCount() {
    return channels.size();
  }

  @Override
  public void onBindViewHolder(final BillingChannelViewHolder holder, int index) {
    bindChannel(holder, index);
  }

  public void bindChannel(final BillingChannelViewHolder holder, final int index) {
    // An index beyond the list leaves the row untouched.
    if (channels.size() > index) {
      Context context = holder.itemView.getContext();
      BillingChannel channel = channels.get(index);
      if (channel != null) {
        ImageLoader.loadKeyedUrl(context, channel.getIconUrl(), holder.iconView);

        holder.nameView.setText(channel.getName());

        if (selectedPosition == index) {
          selectedChannel = channel;
          holder.backgroundView.setBackgroundResource(ResourceIds.bg_channel_selected);
        } else {
          holder.backgroundView.setBackgroundResource(ResourceIds.bg_channel_normal);
        }

        // TextUtils.isEmpty treats null and "" alike, so both hide the label.
        if (TextUtils.isEmpty(channel.discount)) {
          holder.discountView.setVisibility(View.GONE);
        } else {
          holder.discountView.setVisibility(View.VISIBLE);
          holder.discountView.setText(channel.discount);
        }

        // The old position is notified before selectedPosition changes so that row rebinds as
        // normal; with 0 selected and row 2 tapped, rows 0 and 2 rebind, and row 2 becomes
        // selectedChannel.
        holder.itemView.setOnClickListener(v -> {
          notifyItemChanged(selectedPosition);
          selectedPosition = index;
          notifyItemChanged(index);
        });

      }
    }
  }

  @Override
  public BillingChannelAdapter.BillingChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (inflater == null) {
      inflater = (LayoutInflater) LayoutInflater.from(parent.getContext());
    }
    // With a null parent, the root view's layout_ attributes are not resolved against the
    // RecyclerView.
    View rootView = inflater.inflate(IdResources.item_billing_channel, null);
    return new BillingChannelViewHolder(rootView);
  }

  public void setDatas(List<BillingChannel> datas) {
    channels.clear();
    channels.addAll(datas);
    notifyDataSetChanged();
  }
}
