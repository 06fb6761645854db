/*
 * A card view holder whose bind step does nothing, so a card bound to it keeps whatever its
 * inflated layout shows.
 */
package app.card;

import android.view.View;

import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

public class EmptyCardViewHolder extends BaseCardItemViewHolder {

    public EmptyCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Every argument is ignored; binding neither reads the item nor changes the view.
     */
    @Override
    public void bindItem(BaseCardAdapter paramAdapter, Object paramObject, int paramPosition, int paramPosition2, String... paramVarArgs) {

    }
}
