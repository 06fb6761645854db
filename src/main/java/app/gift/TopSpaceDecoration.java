/*
 * Adds the given spacing above every item of a RecyclerView except the item at layout position 0.
 */
package app.gift;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public TopSpaceDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With a spacing of 8, position 0 gets a top offset of 0 and positions 1, 2 and so on get
        // 8 each, so gaps appear only between items.
        if (parent.getChildLayoutPosition(view) != 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
