package snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps the RecyclerView's children to one edge (the gravity: Gravity.TOP/BOTTOM for vertical
 * lists, START/END for horizontal ones) and tells the listener each new page it settles on.
 * Without freeScroll a fling moves one page at a time, like a pager.
 */
public abstract class BaseSnapHelper extends SnapHelper {
    private final int gravity;
    private final boolean freeScroll;
    private final PageChangeListener pageChangeListener;
    private boolean snapEnabled = true;
    private int lastPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener idleListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || pageChangeListener == null) {
                return;
            }
            View snapView = findSnapView(view.getLayoutManager());
            int position = snapView == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(snapView);
            if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                lastPosition = position;
                pageChangeListener.onPageSelected(position);
            }
        }
    };

    public BaseSnapHelper(int gravity, boolean freeScroll, PageChangeListener pageChangeListener) {
        this.gravity = gravity;
        this.freeScroll = freeScroll;
        this.pageChangeListener = pageChangeListener;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView view) throws IllegalStateException {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(idleListener);
        }
        super.attachToRecyclerView(view);
        recyclerView = view;
        if (view != null) {
            view.addOnScrollListener(idleListener);
        }
    }

    private boolean toEnd() {
        return gravity == Gravity.BOTTOM || gravity == Gravity.END || gravity == Gravity.RIGHT;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
    }

    private int distance(OrientationHelper helper, View view) {
        return toEnd() ? helper.getDecoratedEnd(view) - helper.getEndAfterPadding()
                : helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        int d = distance(helper(layoutManager), targetView);
        if (layoutManager.canScrollVertically()) {
            out[1] = d;
        } else {
            out[0] = d;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapEnabled || layoutManager == null || layoutManager.getChildCount() == 0) {
            return null;
        }
        OrientationHelper helper = helper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int d = Math.abs(distance(helper, child));
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (freeScroll || !snapEnabled) {
            return RecyclerView.NO_POSITION;
        }
        View current = findSnapView(layoutManager);
        if (current == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(current);
        int velocity = layoutManager.canScrollVertically() ? velocityY : velocityX;
        int target = velocity > 0 ? position + 1 : velocity < 0 ? position - 1 : position;
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
