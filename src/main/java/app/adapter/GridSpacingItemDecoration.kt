/*
 * Adds gaps between the cells of a grid that is always treated as four columns wide. Cells on the
 * outer edges get no outer gap, and each inner gap is split in half between the two cells beside
 * it.
 */
package app.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private var horizontalSpacing: Int,
    private var verticalSpacing: Int
) : RecyclerView.ItemDecoration() {
    private val spanCount = 4
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        val itemCount = parent.adapter!!.itemCount

        val row = position / spanCount
        // Rounds the row count up. For 10 items, index is 1 and rows is 1 + 10 / 4 = 3, so
        // positions 8 and 9 are in the last row and get no bottom offset.
        val index = (if (itemCount % spanCount != 0) 1 else 0)
        val rows = index + itemCount / spanCount

        val topOffset: Int = if (row == 0) 0 else verticalSpacing / 2

        val bottomOffset: Int = if (row == rows - 1) 0 else verticalSpacing / 2

        if (position % spanCount == 0) {
            // left
            outRect[0, topOffset, horizontalSpacing / 2] = bottomOffset
        } else if (position % spanCount == spanCount - 1) {
            // right
            outRect[horizontalSpacing / 2, topOffset, 0] = bottomOffset
        } else {
            // middle
            outRect[horizontalSpacing / 2, topOffset, horizontalSpacing / 2] = bottomOffset
        }
    }
}
