/*
 * Binds the user-list layout, whose root is an OnLineUserListView, to typed fields for its text
 * views, images, containers, a LoadMoreRecyclerView and two nested bindings. Both inflate
 * overloads build the tree from IdResources.onlineUserList and pass the root to bind. bind looks
 * up each of 21 ids in a fixed order and wraps two included subtrees with their own bind methods.
 * It then fills every field, or throws a NullPointerException naming the first id not found.
 * userList and recyclerView refer to the same list view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.ui.view.roombase.OnLineUserListView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * On-line User List
 */
public final class OnlineUserListBinding implements ViewBinding {
  /**
   * bind casts the view it is given to OnLineUserListView, so a root of any other type fails with
   * ClassCastException.
   */
  private final OnLineUserListView rootView;

  public final RobotoRegularTextView titleText;

  public final RobotoRegularTextView countText;

  public final RobotoRegularTextView nameText;

  /**
   * Holds the binding built by IncludedUserBinding.bind from the included view found under
   * ResourceIds2.userBinding, not that view itself.
   */
  public final IncludedUserBinding userBinding;

  public final CircleImageView avatarImage;

  public final CharmItemView charmItem;

  public final IncludedBinding bottomBinding;

  public final LinearLayout headerLayout;

  public final LinearLayout footerLayout;

  public final RelativeLayout contentLayout;

  public final RobotoMediumTextView mediumText;

  public final LoadMoreRecyclerView userList;

  /**
   * No id of its own: the constructor copies the userList argument here, so both fields point at
   * one LoadMoreRecyclerView.
   */
  public final LoadMoreRecyclerView recyclerView;

  public final RobotoRegularTextView statusText;

  public final ImageView closeImage;

  public final ImageView iconImage;

  public final ImageView flagImage;

  public final CardView cardView;

  public final ImageView badgeImage;

  public final LinearLayout bottomLayout;

  public final RobotoBoldTextView boldText;

  public final NenoRobotoRegularTextView nenoText;

  private OnlineUserListBinding(OnLineUserListView rootView, RobotoRegularTextView titleText,
      RobotoRegularTextView countText, RobotoRegularTextView nameText,
      IncludedUserBinding userBinding, CircleImageView avatarImage, CharmItemView charmItem,
      IncludedBinding bottomBinding, LinearLayout headerLayout, LinearLayout footerLayout,
      RelativeLayout contentLayout, RobotoMediumTextView mediumText, LoadMoreRecyclerView userList,
      RobotoRegularTextView statusText, ImageView closeImage, ImageView iconImage,
      ImageView flagImage, CardView cardView, ImageView badgeImage, LinearLayout bottomLayout,
      RobotoBoldTextView boldText, NenoRobotoRegularTextView nenoText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.countText = countText;
    this.nameText = nameText;
    this.userBinding = userBinding;
    this.avatarImage = avatarImage;
    this.charmItem = charmItem;
    this.bottomBinding = bottomBinding;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.contentLayout = contentLayout;
    this.mediumText = mediumText;
    this.userList = userList;
    // Same instance as userList above. Changes made through either field affect one view.
    this.recyclerView = userList;
    this.statusText = statusText;
    this.closeImage = closeImage;
    this.iconImage = iconImage;
    this.flagImage = flagImage;
    this.cardView = cardView;
    this.badgeImage = badgeImage;
    this.bottomLayout = bottomLayout;
    this.boldText = boldText;
    this.nenoText = nenoText;
  }

  @Override
  public OnLineUserListView getRoot() {
    return rootView;
  }

  public static OnlineUserListBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and gets no layout params
    // from one.
    return inflate(inflater, null, false);
  }

  public static OnlineUserListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView only when asked means attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(IdResources.onlineUserList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnlineUserListBinding bind(View rootView) {
    int id;
    // Each step writes id before its null test, so a break carries the first missing id to the
    // error path. For example, if titleText, countText and nameText are found but the userBinding
    // view is not, the message names ResourceIds2.userBinding.
    missingId: {
      id = ResourceIds2.titleText;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.countText;
      RobotoRegularTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds2.nameText;
      RobotoRegularTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.userBinding;
      // Fetched as a plain View because it is the root of an included layout. The null check comes
      // first, so a missing include is reported by this id rather than failing inside the nested
      // bind.
      View userBinding = ViewBindings.findChildViewById(rootView, id);
      if (userBinding == null) {
        break missingId;
      }
      // An exception thrown by the nested bind propagates straight out of this method and does not
      // go through the missingId path.
      IncludedUserBinding binduserBinding = IncludedUserBinding.bind(userBinding);

      id = ResourceIds2.avatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds2.charmItem;
      CharmItemView charmItem = ViewBindings.findChildViewById(rootView, id);
      if (charmItem == null) {
        break missingId;
      }

      id = ResourceIds2.bottomBinding;
      View bottomBinding = ViewBindings.findChildViewById(rootView, id);
      if (bottomBinding == null) {
        break missingId;
      }
      // Same pattern as userBinding: the included root is checked for null, then wrapped by
      // IncludedBinding.bind.
      IncludedBinding bindbottomBinding = IncludedBinding.bind(bottomBinding);

      id = ResourceIds2.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.mediumText;
      RobotoMediumTextView mediumText = ViewBindings.findChildViewById(rootView, id);
      if (mediumText == null) {
        break missingId;
      }

      id = ResourceIds2.userList;
      // This one lookup fills two fields, userList and recyclerView, through the constructor.
      LoadMoreRecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      id = ResourceIds2.statusText;
      RobotoRegularTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds2.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ResourceIds2.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.flagImage;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = ResourceIds2.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds2.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds2.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds2.boldText;
      RobotoBoldTextView boldText = ViewBindings.findChildViewById(rootView, id);
      if (boldText == null) {
        break missingId;
      }

      id = ResourceIds2.nenoText;
      NenoRobotoRegularTextView nenoText = ViewBindings.findChildViewById(rootView, id);
      if (nenoText == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed. Arguments are positional, so adding a view
      // means keeping this call and the constructor's parameter order in step.
      return new OnlineUserListBinding((OnLineUserListView) rootView, titleText, countText,
          nameText, binduserBinding, avatarImage, charmItem, bindbottomBinding, headerLayout,
          footerLayout, contentLayout, mediumText, userList, statusText, closeImage, iconImage,
          flagImage, cardView, badgeImage, bottomLayout, boldText, nenoText);
    }
    // id still holds the lookup that failed. Its resource name makes the message identify the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
