/*
 * Glide target that sets a loaded drawable as the given view's background rather than as an image
 * source, so it works for any view type, not only image views.
 */
package com.prilelor.livevoice.ui.base.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

class BackgroundResourceCallback extends SimpleTarget<Drawable> {
    final View view;

    BackgroundResourceCallback(View view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        view.setBackground(resource);
    }
}
