/*
 * Binds the header row of a category card, showing either a title with an optional link or an
 * empty view. The title comes from the first extra. The link appears only when a tab id and a
 * category id are also present, and it opens RoomActiveCategoryActivity with all three values. The
 * extras arrive in the title, tab id, category id order that ActiveListCard.getExtras produces.
 */
package app.roomactive.cards;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.ui.activity.rallatro.RoomActiveCategoryActivity;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class ActiveCategoryHolder extends BaseCardItemViewHolder {
    private TextView titleView;
    private TextView linkView;
    private View titleContainer;
    private View emptyView;

    public ActiveCategoryHolder(View view) {
        super(view);
        // Views are looked up once here and reused on every bind of this recycled holder.
        titleContainer = view.findViewById(ResourceIds2.titleContainer);
        titleView = view.findViewById(ResourceIds2.titleText);
        emptyView = view.findViewById(ResourceIds2.emptyView);
        linkView = view.findViewById(ResourceIds2.linkText);
    }

    /**
     * Reads extras[0] to extras[2] directly, so callers must pass at least three strings or this
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object item, int itemId, int itemType, String... extras) {
        // extras: title, tab id, category id
        if (!TextUtils.isEmpty(extras[0])) {
            titleView.setText(extras[0]);
            titleContainer.setVisibility(View.VISIBLE);
            titleView.requestLayout();
            emptyView.setVisibility(View.GONE);

            // Both ids are needed to build the category screen's intent, so the link is hidden if
            // either one is null or empty.
            if (!TextUtils.isEmpty(extras[1]) && !TextUtils.isEmpty(extras[2])) {
                linkView.setText(ResourceIds3.linkLabel);
                // The lambda captures this bind's extras array, so a click opens the category from
                // the most recent bind.
                linkView.setOnClickListener(v -> {
                    openCategory(extras, v);
                });

                linkView.setVisibility(View.VISIBLE);

            } else {
                linkView.setVisibility(View.GONE);
            }
        } else {
            // TextUtils.isEmpty treats null as empty, so a card built without a title, such as one
            // from ActiveListCard's four-argument constructor, lands here.
            titleContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        itemView.requestLayout();
    }

    private void openCategory(String[] extras, View v) {
        Intent intent = new Intent(itemView.getContext(), RoomActiveCategoryActivity.class);
        intent.putExtra("title", extras[0]);
        intent.putExtra("tab_id", extras[1]);
        intent.putExtra("category_id", extras[2]);
        // startActivity on a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, and
        // itemView's context is not guaranteed to be one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itemView.getContext().startActivity(intent);
    }
}
