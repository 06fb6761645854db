/*
 * Holds a spacer row, used as the header and default row of both list cards; binding sets nothing.
 */
package app.card2;

import android.view.View;

import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

public class SpacerViewHolder extends BaseCardItemViewHolder {
  public SpacerViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bindItem(BaseCardAdapter adapter, Object bindData, int position, int cardsLocation, String... extras) {

  }
}
