/*
 * An edit text that tracks inserted mentions as character ranges, colours them, and treats each
 * one as a unit for the cursor and for deletion. insertMention adds the text, a colour span and a
 * MentionRange to a list kept sorted by start. The text watcher drops or shifts those ranges
 * before each edit, and onSelectionChanged pushes the cursor or selection out to mention edges.
 * The wrapped input connection turns the first delete inside a mention into a selection of the
 * whole mention, so a second delete removes it; the lock flag and the active mention are shared
 * between that delete handling and the selection handling.
 */
package com.prilelor.livevoice.ui.view.common;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilelor.livevoice.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MentionEditText extends AppCompatEditText {

    private final String mentionFormat = "[Mention:%s, %s]";
    /**
     * Counts consecutive corrective setSelection calls made from onSelectionChanged, each of which
     * re-enters that method. The count is capped at three.
     */
    private int selectionChangeCount = 0;

    /**
     * Mention ranges in text offsets, kept sorted by start so that lookups return the earliest
     * match in the text.
     */
    private ArrayList<MentionRange> mentions = new ArrayList<>();
    /**
     * The mention that the delete handling last selected whole; a selection equal to it is left
     * alone in onSelectionChanged.
     */
    private MentionRange activeMention;
    /**
     * Set once the first delete inside a mention has selected that mention, so the next delete
     * passes through and removes the selection.
     */
    private boolean selectionLocked;

    private Runnable selectionRunnable;
    private int mentionTextColor;

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
    }

    private void initialize() {
        // Default mention colour as an ARGB value.
        mentionTextColor = 0xff4ee5ff;
        addTextChangedListener(new MentionTextWatcher());
    }

    /**
     * Only affects mentions inserted afterwards, because each span takes its colour at insert
     * time.
     */
    public void setMentionTextColor(int mentionTextColor) {
        this.mentionTextColor = mentionTextColor;
    }

    /**
     * Exceptions from setSelection are swallowed, so a failed move leaves the cursor where it was.
     */
    private void moveCursorToEnd(CharSequence text) {
        try {
            setSelection(text.length());
        } catch (Exception ex) {
        }
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (selectionRunnable == null) {
            // the runnable is reused, so it reads the current text when it runs
            selectionRunnable = () -> moveCursorToEnd(getText());
        }
        // Posting defers the move until setText has returned, so the cursor lands at the end of
        // the new text.
        post(selectionRunnable);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // After three corrective moves in a row, the next change is accepted as it is and the
        // counter resets, which ends the re-entry chain.
        if (selectionChangeCount >= 3) {
            selectionChangeCount = 0;
            return;
        }

        // The end-to-start selection made by the delete handling equals the active mention, so it
        // is kept instead of being pushed to an edge.
        if (activeMention != null && activeMention.equalsRange(selStart, selEnd)) {
            selectionChangeCount = 0;
            return;
        }

        MentionRange underCursor = findMentionAt(selStart, selEnd);

        // a selection ending at the end of a mention releases the delete lock
        if (underCursor != null && underCursor.end == selEnd) {
            selectionLocked = false;
        }

        MentionRange overlapping = findMentionOverlapping(selStart, selEnd);
        // Only a selection with an endpoint strictly inside a mention needs correcting; touching
        // an edge does not.
        if (overlapping == null) {
            selectionChangeCount = 0;
            return;
        }

        selectionChangeCount++;

        try {
            if (selStart == selEnd) {
                // if a mention overlaps the cursor, move it to the nearest edge
                setSelection(overlapping.nearestEdge(selStart));
            } else {
                // else update the selection on the edge(s) of any mentions.
                if (selEnd < overlapping.end) {
                    // For example, with mention 3..8 and selection 1..5, the end lies inside the
                    // mention, so the selection becomes 1..8.
                    setSelection(selStart, overlapping.end);
                }
                if (selStart > overlapping.start) {
                    setSelection(overlapping.start, selEnd);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The list is cleared before the text is replaced, so the watcher has no ranges to adjust; the
     * posted cursor move then runs on the empty text.
     */
    public void clearMentions() {
        mentions.clear();
        setText("");
    }

    public void insertMention(String uid, final String displayName) {
        try {
            Editable editable = getText();
            int start = getSelectionStart();
            int end = start + 1 + displayName.length();
            editable.insert(start, displayName + " ");
            editable.setSpan(new ForegroundColorSpan(mentionTextColor), start - 1, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mentions.add(new MentionRange(uid, displayName, start - 1, end));

            Collections.sort(mentions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so changes made by a caller alter what the view tracks.
     */
    public List<MentionRange> getMentionRanges() {
        return mentions;
    }

    /**
     * Uids come out in text order, one entry per mention, with duplicates included.
     */
    public List<String> getMentionUids() {
        List<String> uids = new ArrayList<>();
        for (MentionRange mentionRange : mentions) {
            uids.add(mentionRange.uid);
        }
        return uids;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Wrapping the keyboard's connection lets delete keys and single-character deletions be
        // intercepted.
        return new MentionInputConnection(inputConnection, true, this);
    }

    /**
     * Matches a mention that has either selection endpoint strictly between its start and its end.
     */
    private MentionRange findMentionOverlapping(int selStart, int selEnd) {
        if (mentions == null) {
            return null;
        }

        for (MentionRange range : mentions) {
            if (range.overlapsInside(selStart, selEnd)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Matches a mention whose closed range contains the whole selection, so a cursor at either
     * edge counts as inside.
     */
    private MentionRange findMentionAt(int selStart, int selEnd) {
        if (mentions == null) {
            return null;
        }

        for (MentionRange range : mentions) {
            if (range.coversRange(selStart, selEnd)) {
                return range;
            }
        }

        return null;
    }

    public class MentionRange implements Comparable {
        String uid;
        String displayName;
        int start;
        int end;

        private MentionRange(String uid, String displayName, int start, int end) {
            this.uid = uid;
            this.displayName = displayName;
            this.start = start;
            this.end = end;
        }

        private boolean coversRange(int selStart, int selEnd) {
            return start <= selStart
                    && end >= selEnd;
        }

        /**
         * Picks the closer edge, with ties going to the end. For a mention at 3..8, cursor 5 moves
         * to 3 and cursor 6 moves to 8.
         */
        private int nearestEdge(int cursor) {
            return (cursor - start) - (end - cursor) >= 0 ? end : start;
        }

        /**
         * Accepts either direction, because the delete handling selects from end to start.
         */
        private boolean equalsRange(int selStart, int selEnd) {
            return start == selStart && end == selEnd
                    || start == selEnd && end == selStart;
        }

        private boolean isWithinBounds(int start, int end) {
            return this.start >= start && this.end <= end;
        }

        private boolean overlapsInside(int start, int end) {
            return (start > this.start && start < this.end)
                    || (end > this.start && end < this.end);
        }

        private void shiftBy(int delta) {
            start += delta;
            end += delta;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        /**
         * Orders by start offset only, which is what Collections.sort uses to keep the list in
         * text order.
         */
        @Override
        public int compareTo(Object o) {
            MentionRange other = (MentionRange) o;
            return start - other.start;
        }
    }

    // no listener is kept, so there is never one to notify
    private OnMentionInputListener getMentionInputListener(MentionEditText mentionEditText) {
        return null;
    }

    public interface OnMentionInputListener {
    }

    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 1 && !TextUtils.isEmpty(s) && '@' == s.toString().charAt(start)) {
                OnMentionInputListener onMentionInputListener = getMentionInputListener(MentionEditText.this);
            }
        }

        /**
         * Runs before each edit that replaces count characters at start with after new ones, so
         * ranges are adjusted while offsets still refer to the old text.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Editable editable = getText();

            // An edit at the very end of the text can neither contain nor precede any mention, so
            // nothing needs adjusting.
            if (start >= editable.length()) {
                return;
            }

            int end = start + count;
            int delta = after - count;

            if (start != end && !mentions.isEmpty()) {
                // Every colour span overlapping the replaced region is removed, including the span
                // of a mention that is only partly replaced, whose range still stays in the list.
                ForegroundColorSpan[] mentionSpans = editable.getSpans(start, end, ForegroundColorSpan.class);
                for (ForegroundColorSpan mentionSpan : mentionSpans) {
                    editable.removeSpan(mentionSpan);
                }
            }

            // Mentions wholly inside the replaced region are dropped, and those starting at or
            // after its end move by after minus count. For example, replacing 2 characters at 3
            // with 5 moves a mention at 10..15 to 13..18, while partly replaced mentions are left
            // unchanged.
            for (Iterator<MentionRange> iterator = mentions.iterator(); iterator.hasNext(); ) {
                MentionRange mention = iterator.next();
                if (mention.isWithinBounds(start, end)) {
                    iterator.remove();
                    continue;
                }

                if (mention.start >= end) {
                    mention.shiftBy(delta);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Intercepts deletes from the keyboard so that a mention is first selected and only deleted on
     * the next press.
     */
    private class MentionInputConnection extends InputConnectionWrapper {

        private EditText editText;

        private MentionInputConnection(InputConnection target, boolean mutable, MentionEditText edit) {
            super(target, mutable);
            editText = edit;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selStart = editText.getSelectionStart();
                int selEnd = editText.getSelectionEnd();

                // A cursor inside a mention or at either of its edges finds it, so backspace just
                // after a mention selects it instead of removing its last character.
                MentionRange mention = findMentionAt(selStart, selEnd);
                if (mention != null) {

                    // With the lock set, the pending whole-mention selection is deleted; with the
                    // cursor at the mention's start, the delete hits the text before the mention.
                    // Both cases pass through.
                    if (selectionLocked || selStart == mention.start) {
                        selectionLocked = false;
                        return super.sendKeyEvent(event);
                    }

                    selectionLocked = true;
                    activeMention = mention;
                    try {
                        // Selecting from end to start and returning true consumes this press, and
                        // the resulting selection matches activeMention, so onSelectionChanged
                        // leaves it in place.
                        setSelection(mention.end, mention.start);
                    } catch (Exception ex) {
                        LogUtil.log("MentionDebug", "Error");
                    }
                    return true;
                } else {
                    // Any delete outside a mention drops a pending lock.
                    selectionLocked = false;
                }
            }
            return super.sendKeyEvent(event);
        }

        /**
         * Returns true only when both synthetic key events report handled; deletions of more than
         * one character go straight to the wrapped connection.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleting a single character goes through the delete key handling
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
