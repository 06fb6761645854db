/*
 * Only the text menu's paste and plain-text paste are reported, and only while a callback is set;
 * the paste itself then runs as usual.
 */
package com.pelvefen.masti.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text that tells its ClipCallback the clipboard text each time the user pastes. */
public class Listen2PasteEditText extends AppCompatEditText {

    public interface ClipCallback {
        void onClip(CharSequence text);
    }

    private ClipCallback clipCallback;

    public Listen2PasteEditText(Context context) {
        super(context);
    }

    public Listen2PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Listen2PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null turns the report off, and pasting still works.
     */
    public void setClipCallback(ClipCallback clipCallback) {
        this.clipCallback = clipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && clipCallback != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first item is reported, and coerceToText turns a non-text item, such as
                // a URI, into text. An empty or missing clipboard reports nothing.
                clipCallback.onClip(clip.getItemAt(0).coerceToText(getContext()));
            }
        }
        // The paste always goes on to the superclass, so the callback sees the text but cannot
        // stop or change the paste.
        return super.onTextContextMenuItem(id);
    }
}
