/*
 * Gives typed access to a seek bar row and its lower row container. The root is exposed twice,
 * through getRoot and as rowTop, and is never looked up by id. inflate comes only in the
 * three-argument form and always goes through bind. bind checks four child ids in order and throws
 * a NullPointerException naming the first one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

/**
 * View binding for a row with a label, a seek bar and an icon.
 */
public final class SeekBarRowBinding implements ViewBinding {
  private final RelativeLayout root;

  public final RelativeLayout rowTop;

  public final RelativeLayout rowBottom;

  public final RobotoMediumTextView label;

  public final AppCompatSeekBar seekBar;

  public final ImageView icon;

  /**
   * rowTop and root receive the same object from bind.
   */
  private SeekBarRowBinding(RelativeLayout root, RelativeLayout rowTop, RelativeLayout rowBottom,
      RobotoMediumTextView label, AppCompatSeekBar seekBar, ImageView icon) {
    this.root = root;
    this.rowTop = rowTop;
    this.rowBottom = rowBottom;
    this.label = label;
    this.seekBar = seekBar;
    this.icon = icon;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static SeekBarRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the row root is returned; attaching happens afterwards and
    // then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.seek_bar_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SeekBarRowBinding.bind(root);
  }

  public static SeekBarRowBinding bind(View view) {
    // The cast happens before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even when all children exist.
    RelativeLayout rootLayout = (RelativeLayout) view;
    int id;
    missingId: {
      // rowTop needs no lookup because it is the root, so checking starts at the bottom row.
      id = ViewIds.seek_bar_row_bottom;
      RelativeLayout rowBottom = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (rowBottom == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_label;
      RobotoMediumTextView label = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.seek_bar;
      AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (icon == null) {
        break missingId;
      }

      // rootLayout fills both root and rowTop, so rowTop is the same object as getRoot() for every
      // instance.
      return new SeekBarRowBinding(rootLayout, rootLayout, rowBottom, label, seekBar, icon);
    }
    // id is the last id tried, which is the one whose lookup returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
