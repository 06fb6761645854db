/*
 * Binds a layout rooted in a LinearLayout whose only required child is a SeekBar. inflate creates
 * it, optionally adds it to a parent, and passes the root to bind, which rejects a tree that lacks
 * the seek bar.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;

public final class SeekBarBinding implements ViewBinding {
  private final LinearLayout root;

  public final SeekBar seekBar;

  private SeekBarBinding(LinearLayout root, SeekBar seekBar) {
    this.root = root;
    this.seekBar = seekBar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SeekBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(app.resources2.IdResources.seekBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the cast below. A missing seek bar instead leads to a
   * NullPointerException whose message carries the resource name returned by getResourceName.
   */
  public static SeekBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      return new SeekBarBinding((LinearLayout) rootView, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
