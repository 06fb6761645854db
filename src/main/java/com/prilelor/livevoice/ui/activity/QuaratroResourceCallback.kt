/*
 * Glide target that sets a loaded drawable as a quaratro view's background, without changing its
 * size or visibility.
 */
package com.prilelor.livevoice.ui.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget

class QuaratroResourceCallback(val quaratroView: View) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The loaded drawable replaces the quaratro view's background.
        quaratroView.background = resource
    }

}
