/*
 * Maps the recycler panel layout to a holder of typed references: two LinearLayout sections, a
 * RecyclerView and three text views. Callers either inflate, which creates the hierarchy and hands
 * its root to bind, or call bind on a hierarchy they already have. bind searches the descendants
 * of the given view by id in declared order. It gives up at the first miss with a
 * NullPointerException that carries that id's resource name. No adapter or layout manager is set
 * on the list here.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class RecyclerPanelBinding2 implements ViewBinding {
  private final RelativeLayout root;

  public final LinearLayout header;

  public final RecyclerView list;

  public final RobotoRegularTextView subtitle;

  public final LinearLayout footer;

  public final RobotoMediumTextView label;

  public final RobotoRegularTextView caption;

  /**
   * Private; bind supplies the arguments only after checking that each one is non-null.
   */
  private RecyclerPanelBinding2(RelativeLayout root, LinearLayout header, RecyclerView list,
      RobotoRegularTextView subtitle, LinearLayout footer, RobotoMediumTextView label,
      RobotoRegularTextView caption) {
    this.root = root;
    this.header = header;
    this.list = list;
    this.subtitle = subtitle;
    this.footer = footer;
    this.label = label;
    this.caption = caption;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RecyclerPanelBinding2 inflate(LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are generated and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static RecyclerPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false argument stops the inflater from attaching, so it returns the panel root itself.
    // The conditional addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.recycler_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RecyclerPanelBinding2.bind(root);
  }

  public static RecyclerPanelBinding2 bind(View view) {
    int id;
    missingId: {
      id = ViewIds.panel_header;
      // Each cast throws ClassCastException if the view under this id has a different class than
      // the one declared here.
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.panel_list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.panel_subtitle;
      RobotoRegularTextView subtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.panel_footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.panel_label;
      RobotoMediumTextView label = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.panel_caption;
      RobotoRegularTextView caption = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (caption == null) {
        break missingId;
      }

      // The root cast comes last, after all six children are found, so a missing child is reported
      // before a wrong root type.
      return new RecyclerPanelBinding2((RelativeLayout) view, header, list, subtitle, footer, label,
          caption);
    }
    // Example: with header and list present but panel_subtitle absent, id is panel_subtitle when
    // the break lands here.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
