/*
 * Binds the seek_bar_item layout: a RelativeLayout root containing a FrameLayout, an icon, an
 * AppCompatSeekBar and a caption text. Both inflate routes end in bind. bind searches for the four
 * children in the order frame, icon, seek bar, caption, and stops at the first one absent,
 * throwing with its resource name. A binding exists only if all four lookups succeed, so none of
 * its public fields is null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class SeekBarItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout frame;

    public final ImageView icon;

    public final AppCompatSeekBar seekBar;

    public final RobotoRegularTextView caption;

    private SeekBarItemBinding(RelativeLayout rootView, FrameLayout frame, ImageView icon,
            AppCompatSeekBar seekBar, RobotoRegularTextView caption) {
        this.rootView = rootView;
        this.frame = frame;
        this.icon = icon;
        this.seekBar = seekBar;
        this.caption = caption;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SeekBarItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so that attaching stays under the caller's flag; with
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(IdResources.seek_bar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SeekBarItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Setting id before every search is what lets the code after this block report the right
        // child. If caption were the only absent view, three lookups succeed and the message names
        // caption.
        missingId: {
            id = ResourceIds2.frame;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ResourceIds2.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds2.seek_bar;
            AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ResourceIds2.caption;
            RobotoRegularTextView caption = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; another layout type throws ClassCastException
            // here.
            return new SeekBarItemBinding((RelativeLayout) rootView, frame, icon, seekBar, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
