/*
 * Binds an input bar with a RelativeLayout root to six required children: a frame, a
 * MentionEditText, a linear container, an image, an inner RelativeLayout and a button. bind, the
 * only factory, looks them up in that order and throws on the first one that is absent. Each child
 * is reachable under two field names and the edit text under three, so thirteen public fields
 * reference six views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.common.MentionEditText;

import app.resources2.ResourceIds2;

public final class MentionInputBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout multiLive;

    public final LinearLayout more;

    public final RelativeLayout othersPanel;

    public final Button rank;

    /**
     * rankInfo, enter and editText all hold the mentionEditText argument, so a change made through
     * one name is seen through the others.
     */
    public final MentionEditText rankInfo;

    public final ImageView rankInfo2;

    /** The names the room pages read: the same views as above. */
    public final MentionEditText enter;
    public final MentionEditText editText;
    /**
     * emojiButton and rankInfo2 are the same ImageView, and frameX and multiLive are the same
     * FrameLayout.
     */
    public final ImageView emojiButton;
    public final FrameLayout frameX;
    /**
     * pickImageButton is the container found under mentionInputLayout, the same object as more.
     */
    public final LinearLayout pickImageButton;
    /**
     * send and rank are the same Button, found under mentionButton; chatBar and othersPanel are
     * both the inner mentionPanel layout.
     */
    public final Button send;
    public final RelativeLayout chatBar;

    /**
     * Seven arguments fill fourteen fields: the root, plus two or three names for each child.
     */
    private MentionInputBinding(RelativeLayout relativeLayout, FrameLayout frameLayout, MentionEditText mentionEditText, LinearLayout linearLayout, ImageView imageView, RelativeLayout relativeLayout2, Button button) {
        this.rootView = relativeLayout;
        this.multiLive = frameLayout;
        this.rankInfo = mentionEditText;
        this.more = linearLayout;
        this.rankInfo2 = imageView;
        this.othersPanel = relativeLayout2;
        this.rank = button;
        this.enter = mentionEditText;
        this.editText = mentionEditText;
        this.emojiButton = imageView;
        this.frameX = frameLayout;
        this.pickImageButton = linearLayout;
        this.send = button;
        this.chatBar = relativeLayout2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static MentionInputBinding bind(View view) {
        // id always holds the last looked-up view id, so a missing view is reported by its own id
        int id = ResourceIds2.mentionFrame;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = ResourceIds2.mentionEditText;
            MentionEditText mentionEditText = (MentionEditText) ViewBindings.findChildViewById(view, id);
            if (mentionEditText != null) {
                id = ResourceIds2.mentionInputLayout;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ResourceIds2.mentionIcon;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = ResourceIds2.mentionPanel;
                        // mentionPanel is looked up among the root's descendants, so this inner
                        // RelativeLayout is never the root object itself.
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                        if (relativeLayout != null) {
                            id = ResourceIds2.mentionButton;
                            Button button = (Button) ViewBindings.findChildViewById(view, id);
                            if (button != null) {
                                // The root cast to RelativeLayout happens only once all six
                                // lookups succeed.
                                return new MentionInputBinding((RelativeLayout) view, frameLayout, mentionEditText, linearLayout, imageView, relativeLayout, button);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
