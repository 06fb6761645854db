/*
 * Runnable that, when posted, asks the activity's adapter to refresh item 0 with the
 * "guide_whatsapp_visible" payload. It does nothing if the activity is finishing or has no adapter
 * yet.
 */
package com.pelvefen.masti.ui.activity;

class ShowWhatsappGuideTask implements Runnable {
    final ViewPagerVerticalActivity activity;

    ShowWhatsappGuideTask(ViewPagerVerticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing() && ViewPagerVerticalActivity.getAdapter(this.activity) != null) {
            ViewPagerVerticalActivity.getAdapter(this.activity).notifyItemChanged(0, "guide_whatsapp_visible");
        }
    }
}
