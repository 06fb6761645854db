package com.prilelor.livevoice.ui.base.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import ImageTargets.ResourceCallback;

import transition.ImageTransition;

/**
 * Sets a loaded drawable as the view's background; the transition argument is ignored.
 */
class BackgroundResourceCallback extends ResourceCallback<Drawable> {
    final View view;

    BackgroundResourceCallback(View view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Drawable resource, ImageTransition<? super Drawable> transition) {
        view.setBackground(resource);
    }
}
