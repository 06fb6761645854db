/*
 * Holds a placeholder card row that shows its inflated layout unchanged; bindItem ignores all its
 * arguments, so the same view serves every bind.
 */
package app.feed.follow;

import android.view.View;

import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

public class PlaceholderCardViewHolder extends BaseCardItemViewHolder {
    public PlaceholderCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object extraData, int id, int position,String... extra) {

    }
}
