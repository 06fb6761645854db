/*
 * Binds a row whose only content is a text line taken from the first extra string, not from the
 * bound data. Margins depend on position: the first row gets 12 dp on each side and no top margin,
 * and every later row also gets 16 dp above it. Dp values are converted to pixels with the
 * application instance, so the margins do not depend on the row's own context.
 */
package app.card2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;

public class MarginTextViewHolder extends BaseCardItemViewHolder {
  private TextView textView;
  public MarginTextViewHolder(View itemView) {
    super(itemView);
    textView = (TextView)itemView.findViewById(ResourceIds2.marginText);
  }

  @Override
  public void bindItem(BaseCardAdapter adapter, Object bindData, int position, int cardsLocation, String... extras) {

    ViewGroup.MarginLayoutParams linearLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
    if (linearLayoutParams != null) {
      if (position == 0) {
        linearLayoutParams.setMargins(ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), 12.0F), 0, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), 12.0F), 0);
      } else {
        linearLayoutParams.setMargins(ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), 12.0F),
            ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), 16.0F), ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), 12.0F), 0);
      }
    }
    // Needs at least one extra string; an empty extras array throws
    // ArrayIndexOutOfBoundsException.
    textView.setText(extras[0]);

  }

}
