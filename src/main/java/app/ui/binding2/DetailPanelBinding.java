/*
 * Wraps the inflated detail panel layout and holds typed references to its eight required child
 * views, so callers reach them without repeated lookups. inflate builds the view tree from
 * R.layout.detail_panel and hands its root to bind. bind looks up each child by id in a fixed
 * order and either builds the binding through the private constructor or throws, naming the first
 * id it could not find. The fields are final, and getRoot returns the LinearLayout the lookups
 * searched.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.view.LabelView;

import app.resources2.R;

public final class DetailPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View headerView;

  public final RecyclerView contentList;

  public final View spacerView;

  public final RobotoBoldTextView primaryTitle;

  public final RobotoBoldTextView secondaryTitle;

  public final LabelView statusLabel;
  public final View footerView;
  public final View dividerView;

  private DetailPanelBinding(LinearLayout rootView, View headerView, RecyclerView contentList,
      View spacerView, RobotoBoldTextView primaryTitle, RobotoBoldTextView secondaryTitle, 
      LabelView statusLabel, View footerView, View dividerView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.contentList = contentList;
    this.spacerView = spacerView;
    this.primaryTitle = primaryTitle;
    this.secondaryTitle = secondaryTitle;
    this.statusLabel = statusLabel;
    this.footerView = footerView;
    this.dividerView = dividerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and then adds the view itself, so the returned root is the
   * panel rather than parent; parent still supplies layout parameters, and it must be non-null
   * when attachToParent is true.
   */
  public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.detail_panel, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static DetailPanelBinding bind(View view) {
    // Holds the id of the lookup in progress, so after any break the exception below names exactly
    // the view that was absent.
    int id;
    missingId: {
      id = R.id.detail_header;
      View headerView = ViewBindings.findChildViewById(view, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.detail_content_list;
      RecyclerView contentList = ViewBindings.findChildViewById(view, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.detail_spacer;
      View spacerView = ViewBindings.findChildViewById(view, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.detail_primary_title;
      RobotoBoldTextView primaryTitle = ViewBindings.findChildViewById(view, id);
      if (primaryTitle == null) {
        break missingId;
      }

      id = R.id.detail_secondary_title;
      RobotoBoldTextView secondaryTitle = ViewBindings.findChildViewById(view, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.detail_status_label;
      LabelView statusLabel = ViewBindings.findChildViewById(view, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.detail_footer;
      View footerView = ViewBindings.findChildViewById(view, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View dividerView = ViewBindings.findChildViewById(view, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other type fails here
      // with ClassCastException, after all eight lookups have already succeeded.
      return new DetailPanelBinding((LinearLayout) view, headerView, contentList, spacerView, 
          primaryTitle, secondaryTitle, statusLabel, footerView, dividerView);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/detail_spacer,
    // so a missing spacer produces "Missing required view with ID: " followed by that name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
