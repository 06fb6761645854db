/*
 * Runnable that CommentPanel posts after comments load, smoothly scrolling the page's scroll view
 * to the top offset of the comment count header.
 */
package app.comment;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.CustomScrollView;

class ScrollToCommentTask implements Runnable {
    final CommentPanel panel;

    ScrollToCommentTask(CommentPanel commentPanel) {
        this.panel = commentPanel;
    }

    @Override
    public void run() {
        if (this.panel.getRootView() == null) {
            return;
        }
        CustomScrollView customScrollView = (CustomScrollView) this.panel.getRootView().findViewById(R.id.scroll_view);
        // Does nothing when the root view has no such scroll view.
        if (customScrollView != null) {
            customScrollView.smoothScrollTo(0, this.panel.getCommentCountView().getTop());
        }
    }
}
