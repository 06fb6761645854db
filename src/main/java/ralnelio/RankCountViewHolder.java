/*
 * Shows the member count line of a rank list. bindItem casts the bound object to RalneLio, and
 * bindRank formats that item's member count into a string resource under Locale.US.
 */
package ralnelio;

import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.model.ralnelio.RalneLio;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.Locale;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class RankCountViewHolder extends BaseCardItemViewHolder {
  private TextView rankText;

  public RankCountViewHolder(View itemView) {
    super(itemView);
    rankText = (TextView) itemView.findViewById(ResourceIds2.memberCountText);
  }

  public void bindRank(BaseCardAdapter adapter, RalneLio bindData, int position, int cardsLocation, String... extras) {
    // A null item leaves the text from the previous binding on screen.
    if (bindData != null) {
      // The count is turned into a string before formatting, so the resource's placeholder
      // receives text such as "25".
      rankText.setText(String.format(Locale.US, itemView.getContext().getResources().getString(ResourceIds3.rankMemberCount), "" + bindData.getMemberCount()));
    }
  }

  @Override
  public void bindItem(BaseCardAdapter adapter, Object bindData, int position, int cardsLocation, String[] extras) {
    // Data that is not an RalneLio throws ClassCastException.
    bindRank(adapter, (RalneLio) bindData, position, cardsLocation, extras);
  }

}
