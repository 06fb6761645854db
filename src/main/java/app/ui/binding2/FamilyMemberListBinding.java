/*
 * Binds a family member dialog whose root is a custom FamilyMemberRoomListDialogView, exposing its
 * title, its member RecyclerView and the binding of an included loading item. bind is the only
 * factory and there is no inflate, so the caller must already hold the inflated view.
 */
package app.ui.binding2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.family.FamilyMemberRoomListDialogView;
import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.R;

public final class FamilyMemberListBinding implements ViewBinding {
  private final FamilyMemberRoomListDialogView rootView;

  public final RobotoBoldTextView titleText;
  public final RecyclerView memberList;
  /**
   * The constructor sets this to the same RecyclerView instance as memberList, so both fields
   * reach one list.
   */
  public final RecyclerView familyMemberRoomList;

  public final LoadingItemBinding emptyView;

  private FamilyMemberListBinding(FamilyMemberRoomListDialogView rootView,
      RobotoBoldTextView titleText, RecyclerView memberList, LoadingItemBinding emptyView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.memberList = memberList;
    this.familyMemberRoomList = memberList;
    this.emptyView = emptyView;
  }

  @Override
  public FamilyMemberRoomListDialogView getRoot() {
    return rootView;
  }

  public static FamilyMemberListBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.family_title;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.family_member_list;
      RecyclerView memberList = ViewBindings.findChildViewById(view, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.family_empty_view;
      View emptyView = ViewBindings.findChildViewById(view, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included layout gets its own binding from LoadingItemBinding.bind; any exception
      // raised inside that call propagates out of this bind unchanged.
      LoadingItemBinding binding1 = LoadingItemBinding.bind(emptyView);

      // The root must be a FamilyMemberRoomListDialogView, or this cast throws ClassCastException.
      return new FamilyMemberListBinding((FamilyMemberRoomListDialogView) view, titleText, 
          memberList, binding1);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
