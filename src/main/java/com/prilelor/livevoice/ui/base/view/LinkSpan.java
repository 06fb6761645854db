/*
 * Base for clickable text spans that draw in the paint's link color with the underline removed;
 * subclasses supply the click handling.
 */
package com.prilelor.livevoice.ui.base.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

}
