/*
 * A card view holder whose bind step is empty, for card items that need a view slot but have
 * nothing to bind from their data.
 */
package app.card;

import android.view.View;

import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

public class NoopCardViewHolder extends BaseCardItemViewHolder {

    public NoopCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Left empty, so the adapter, item, positions and extra strings passed in have no effect.
     */
    @Override
    public void bindItem(com.prilelor.uikit.view.cardbase.BaseCardAdapter paramAdapter, Object paramObject, int paramPosition, int paramPosition2, String... paramVarArgs) {
    }
}
