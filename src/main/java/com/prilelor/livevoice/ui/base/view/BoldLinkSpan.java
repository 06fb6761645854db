/*
 * Base for clickable text spans that draw in the paint's link color with no underline, in fake
 * bold only when the constructor flag is true; subclasses supply the click handling.
 */
package com.prilelor.livevoice.ui.base.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class BoldLinkSpan extends ClickableSpan {

    private boolean isBoldText;

    public BoldLinkSpan(boolean isBoldText) {
        this.isBoldText = isBoldText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        // Both branches set the flag explicitly, so a paint reused from another span never keeps a
        // stale bold setting.
        if (isBoldText) {
            ds.setFakeBoldText(true);
        } else {
            ds.setFakeBoldText(false);
        }
    }
}
