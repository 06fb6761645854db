/*
 * Runnable that, when posted and the activity isn't finishing, calls the activity's
 * showCommentSheet. With dismiss set it passes null and false and ignores message; otherwise it
 * passes message and true.
 */
package com.pelvefen.masti.ui.activity;

class ShowGuideTask implements Runnable {
    final ViewPagerVerticalActivity activity;
    final boolean dismiss;
    final String message;

    ShowGuideTask(ViewPagerVerticalActivity activity, boolean dismiss, String message) {
        this.activity = activity;
        this.dismiss = dismiss;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.dismiss) {
            ViewPagerVerticalActivity.showCommentSheet(this.activity, null, false);
        } else {
            ViewPagerVerticalActivity.showCommentSheet(this.activity, this.message, true);
        }
    }
}
