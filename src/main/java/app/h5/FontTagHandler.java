/*
 * Turns font and del elements into text spans while Html parses markup through XmlTagHandler. An
 * opening tag records the current output length, and the matching closing tag applies a span from
 * that offset to the end of the output. Both tags share the positions stack, so they must nest
 * properly; font also pushes its size attribute onto sizes. handleTag2 returns true only for del,
 * so XmlTagHandler keeps del starts away from the default converter while font starts still reach
 * it.
 */
package app.h5;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.Stack;

import org.xml.sax.Attributes;

public class FontTagHandler implements XmlTagHandler.TagCallback {
    private Stack sizes;
    /**
     * Start offsets for open font and del tags, created on first push, so the innermost open tag's
     * offset is on top.
     */
    private Stack positions;

    @Override
    public boolean handleTag2(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            openTag(tag, output, attributes);
        } else {
            closeTag(tag, output, attributes);
        }

        return isStrikeTag(tag);
    }

    private boolean isStrikeTag(String tag) {
        if (tag.equalsIgnoreCase("del")) {
            return true;
        }
        return false;
    }

    private void applyStrike(Editable output) {
        // The span covers text added since the matching opening tag; EXCLUSIVE_EXCLUSIVE keeps
        // text inserted later at either edge outside the strike.
        output.setSpan(new StrikethroughSpan(), (int) positions.pop(), output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applySize(Editable output) {
        if (!sizes.isEmpty()) {
            try {
                // The position is popped before parsing, so a bad size still uses up this tag's
                // offset. Example: size "14" becomes an AbsoluteSizeSpan of 14 dp converted to
                // pixels.
                int start = (int) positions.pop();
                int size = Integer.parseInt((String) sizes.pop());
                output.setSpan(new AbsoluteSizeSpan(ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), size)),
                        start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void closeTag(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            applySize(output);
        } else if (tag.equalsIgnoreCase("del")) {
            applyStrike(output);
        }
    }

    private void pushPosition(Editable output) {
        if (positions == null) {
            positions = new Stack<>();
        }
        positions.push(output.length());
    }

    private void openFont(Editable output, Attributes attributes) {
        if (positions == null) {
            positions = new Stack<>();
        }
        positions.push(output.length());

        if (sizes == null) {
            sizes = new Stack<>();
        }
        sizes.push(XmlTagHandler.getAttributeValue(attributes, "size"));
    }

    private void openTag(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            openFont(output, attributes);
        } else if (tag.equalsIgnoreCase("del")) {
            pushPosition(output);
        }
    }
}
