/*
 * Builds a typed holder for the store dialog layout, whose root is a LinearLayout. Its children
 * mix platform image and text views with library views such as CircleImageView, SVGAImageView and
 * Roboto text views. inflate creates the hierarchy and calls bind. bind finds each child by id in
 * declaration order, and the first id it cannot find ends the search with a NullPointerException
 * that names it. No child is configured here; the SVGA view is only referenced, not loaded or
 * started.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class StoreDialogBinding implements ViewBinding {
  private final LinearLayout root;

  public final CircleImageView avatar;

  public final SVGAImageView svgaView;

  public final ImageView icon;

  public final TextView title;

  public final RobotoBoldTextView boldName;

  public final RobotoRegularTextView regularName;

  public final TextView subtitle;

  public final TextView caption;

  /**
   * Private, so only bind creates instances, and only with all eight views present.
   */
  private StoreDialogBinding(LinearLayout root, CircleImageView avatar, SVGAImageView svgaView,
      ImageView icon, TextView title, RobotoBoldTextView boldName, RobotoRegularTextView regularName,
      TextView subtitle, TextView caption) {
    this.root = root;
    this.avatar = avatar;
    this.svgaView = svgaView;
    this.icon = icon;
    this.title = title;
    this.boldName = boldName;
    this.regularName = regularName;
    this.subtitle = subtitle;
    this.caption = caption;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static StoreDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false flag makes the inflater return the dialog root rather than the parent, while still
    // using the parent for layout params. When attachToParent is true, the parent must be
    // non-null.
    View root = inflater.inflate(LayoutIds.store_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return StoreDialogBinding.bind(root);
  }

  public static StoreDialogBinding bind(View view) {
    int id;
    missingId: {
      id = ViewIds.store_avatar;
      // Each lookup is typed by its cast: a view with the right id but another class throws
      // ClassCastException here instead of yielding null.
      CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(view, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.store_svga;
      SVGAImageView svgaView = (SVGAImageView) ViewBindings.findChildViewById(view, id);
      if (svgaView == null) {
        break missingId;
      }

      id = ViewIds.store_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.store_title;
      // title, subtitle and caption are cast only to TextView, so any TextView subclass in the
      // layout is accepted for them.
      TextView title = (TextView) ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.store_bold_name;
      // boldName and regularName require the exact Roboto classes or their subclasses.
      RobotoBoldTextView boldName = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id);
      if (boldName == null) {
        break missingId;
      }

      id = ViewIds.store_regular_name;
      RobotoRegularTextView regularName = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (regularName == null) {
        break missingId;
      }

      id = ViewIds.store_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.store_caption;
      TextView caption = (TextView) ViewBindings.findChildViewById(view, id);
      if (caption == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout, and a different root type fails only after all
      // eight children were found.
      return new StoreDialogBinding((LinearLayout) view, avatar, svgaView, icon, title, boldName,
          regularName, subtitle, caption);
    }
    // Example: if every view up to store_regular_name exists but store_subtitle does not, id is
    // store_subtitle and its resource name ends the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
