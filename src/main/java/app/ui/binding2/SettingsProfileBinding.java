/*
 * Binds the inflated profile settings layout into one holder with a public field for each required
 * child view: text rows, icons, arrows, a switch and an included toolbar bound through its own
 * binding class. inflate builds the view tree from the layout resource and delegates to bind. bind
 * searches the root for each child ID in a fixed order and then does one of two things: it builds
 * the binding with every view found, or it throws, naming the first ID it could not find. The
 * lookup order differs from the field and constructor order, so the final constructor call must be
 * matched to parameters by position, not by the order of lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class SettingsProfileBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout ageLayout;

  public final RobotoRegularTextView ageText;

  public final ImageView ageIcon;

  public final RelativeLayout bottomLayout;

  /**
   * Found under the generic linearLayoutId, not under an ID named after this field.
   */
  public final LinearLayout bottomBar;

  public final RelativeLayout cityLayout;

  public final RobotoRegularTextView cityText;

  public final ImageView cityArrow;

  public final RelativeLayout countryLayout;

  public final ImageView countryIcon;

  public final RelativeLayout emailLayout;

  public final ImageView emailIcon;

  public final RobotoRegularTextView emailText;

  public final ImageView emailArrow;

  public final RelativeLayout hobbyLayout;

  public final RobotoRegularTextView hobbyText;

  /**
   * Holds a binding for the included toolbar layout rather than a plain View, so the toolbar's
   * children are reached through that object.
   */
  public final MessageBinding toolbar;

  /**
   * Looked up under the generic imageId, the same constant the list-screen binding uses for its
   * logo image.
   */
  public final ImageView phoneIcon;

  public final RelativeLayout phoneLayout;

  public final RelativeLayout languageLayout;

  public final RobotoRegularTextView languageText;

  public final RobotoRegularTextView phoneText;

  public final RelativeLayout switchLayout;

  public final LinearLayout footerLayout;

  public final ImageView footerIcon;

  public final RelativeLayout addressLayout;

  public final ImageView addressIcon;

  public final ImageView addressArrow;

  public final RelativeLayout zipLayout;

  public final RobotoRegularTextView zipText;

  public final RelativeLayout birthdayLayout;

  public final RobotoRegularTextView birthdayText;

  public final RelativeLayout genderLayout;

  public final ImageView genderIcon;

  /**
   * The platform Switch widget, the only two-state control bound by this class.
   */
  public final Switch notifySwitch;

  /**
   * Found under the generic textViewId.
   */
  public final RobotoRegularTextView switchText;

  public final RelativeLayout stateLayout;

  public final ImageView stateIcon;

  public final RelativeLayout noteLayout;

  public final RobotoRegularTextView noteText;

  public final ImageView noteIcon;

  public final ImageView titleIcon;

  public final ImageView titleArrow;

  public final RelativeLayout sexLayout;

  public final RobotoRegularTextView titleText;

  public final RelativeLayout topLayout;

  /**
   * Many parameters share a type, so swapping two RelativeLayout, ImageView or text view arguments
   * in the call from bind still compiles but silently binds views to the wrong fields.
   */
  private SettingsProfileBinding(RelativeLayout rootView, RelativeLayout ageLayout,
      RobotoRegularTextView ageText, ImageView ageIcon, RelativeLayout bottomLayout,
      LinearLayout bottomBar, RelativeLayout cityLayout, RobotoRegularTextView cityText,
      ImageView cityArrow, RelativeLayout countryLayout, ImageView countryIcon,
      RelativeLayout emailLayout, ImageView emailIcon, RobotoRegularTextView emailText,
      ImageView emailArrow, RelativeLayout hobbyLayout, RobotoRegularTextView hobbyText,
      MessageBinding toolbar, ImageView phoneIcon, RelativeLayout phoneLayout,
      RelativeLayout languageLayout, RobotoRegularTextView languageText,
      RobotoRegularTextView phoneText, RelativeLayout switchLayout, LinearLayout footerLayout,
      ImageView footerIcon, RelativeLayout addressLayout, ImageView addressIcon,
      ImageView addressArrow, RelativeLayout zipLayout, RobotoRegularTextView zipText,
      RelativeLayout birthdayLayout, RobotoRegularTextView birthdayText,
      RelativeLayout genderLayout, ImageView genderIcon, Switch notifySwitch,
      RobotoRegularTextView switchText, RelativeLayout stateLayout, ImageView stateIcon,
      RelativeLayout noteLayout, RobotoRegularTextView noteText, ImageView noteIcon,
      ImageView titleIcon, ImageView titleArrow, RelativeLayout sexLayout,
      RobotoRegularTextView titleText, RelativeLayout topLayout) {
    this.rootView = rootView;
    this.ageLayout = ageLayout;
    this.ageText = ageText;
    this.ageIcon = ageIcon;
    this.bottomLayout = bottomLayout;
    this.bottomBar = bottomBar;
    this.cityLayout = cityLayout;
    this.cityText = cityText;
    this.cityArrow = cityArrow;
    this.countryLayout = countryLayout;
    this.countryIcon = countryIcon;
    this.emailLayout = emailLayout;
    this.emailIcon = emailIcon;
    this.emailText = emailText;
    this.emailArrow = emailArrow;
    this.hobbyLayout = hobbyLayout;
    this.hobbyText = hobbyText;
    this.toolbar = toolbar;
    this.phoneIcon = phoneIcon;
    this.phoneLayout = phoneLayout;
    this.languageLayout = languageLayout;
    this.languageText = languageText;
    this.phoneText = phoneText;
    this.switchLayout = switchLayout;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.addressLayout = addressLayout;
    this.addressIcon = addressIcon;
    this.addressArrow = addressArrow;
    this.zipLayout = zipLayout;
    this.zipText = zipText;
    this.birthdayLayout = birthdayLayout;
    this.birthdayText = birthdayText;
    this.genderLayout = genderLayout;
    this.genderIcon = genderIcon;
    this.notifySwitch = notifySwitch;
    this.switchText = switchText;
    this.stateLayout = stateLayout;
    this.stateIcon = stateIcon;
    this.noteLayout = noteLayout;
    this.noteText = noteText;
    this.noteIcon = noteIcon;
    this.titleIcon = titleIcon;
    this.titleArrow = titleArrow;
    this.sexLayout = sexLayout;
    this.titleText = titleText;
    this.topLayout = topLayout;
  }

  /**
   * Returns the same root view that bind received, typed as RelativeLayout. This is the view to
   * place in a window or container.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment. The caller gets a detached tree and must
   * add getRoot() to a hierarchy itself.
   */
  public static SettingsProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach. A given parent only supplies layout params for
    // the root, and attaching is done explicitly below.
    View root = inflater.inflate(IdResources.settingsProfileLayout, parent, false);
    // Attaching here rather than through the inflater matters: with attaching on, the inflater
    // returns the parent instead of the inflated root. Here bind always gets the root itself. With
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the IDs below, whether it came from inflate or was
   * inflated elsewhere. The root itself must be a RelativeLayout for the final cast.
   */
  public static SettingsProfileBinding bind(View rootView) {
    // Looks up each required child view; stops at the first missing ID.
    int id;
    // A break jumps past the return to the error path, with id left at the failing lookup. For
    // example, if both titleTextId and ageLayoutId are absent, the error names the titleTextId
    // resource: it is checked first and the search stops there.
    missingId: {
      // This order decides which ID a failure reports. Adding a view means four changes: a lookup
      // here, a field, a constructor parameter and an argument in the final call.
      id = ResourceIds2.topLayoutId;
      RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ResourceIds2.titleTextId;
      RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.titleIconId;
      ImageView titleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = ResourceIds2.titleArrowId;
      ImageView titleArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleArrow == null) {
        break missingId;
      }

      id = ResourceIds2.emailLayoutId;
      RelativeLayout emailLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ResourceIds2.emailIconId;
      ImageView emailIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = ResourceIds2.emailTextId;
      RobotoRegularTextView emailText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = ResourceIds2.emailArrowId;
      ImageView emailArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emailArrow == null) {
        break missingId;
      }

      // phoneIcon is searched under imageId, and the search covers only this root's tree, so the
      // result comes from this layout even though other bindings use the same constant.
      id = ResourceIds2.imageId;
      ImageView phoneIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = ResourceIds2.phoneLayoutId;
      RelativeLayout phoneLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      // The toolbar is an included layout, so the raw view is found first and then wrapped by its
      // own binding. Any exception from that bind passes out of this method before the remaining
      // lookups run.
      id = ResourceIds2.toolbarId;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      MessageBinding binding_toolbar = MessageBinding.bind(toolbar);

      id = ResourceIds2.footerLayoutId;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.footerIconId;
      ImageView footerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = ResourceIds2.addressLayoutId;
      RelativeLayout addressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = ResourceIds2.addressIconId;
      ImageView addressIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = ResourceIds2.addressArrowId;
      ImageView addressArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addressArrow == null) {
        break missingId;
      }

      id = ResourceIds2.birthdayLayoutId;
      RelativeLayout birthdayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = ResourceIds2.birthdayTextId;
      RobotoRegularTextView birthdayText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = ResourceIds2.genderLayoutId;
      RelativeLayout genderLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = ResourceIds2.genderIconId;
      ImageView genderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = ResourceIds2.languageLayoutId;
      RelativeLayout languageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = ResourceIds2.languageTextId;
      RobotoRegularTextView languageText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = ResourceIds2.countryLayoutId;
      RelativeLayout countryLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = ResourceIds2.countryIconId;
      ImageView countryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = ResourceIds2.cityLayoutId;
      RelativeLayout cityLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = ResourceIds2.cityTextId;
      RobotoRegularTextView cityText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = ResourceIds2.cityArrowId;
      ImageView cityArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cityArrow == null) {
        break missingId;
      }

      id = ResourceIds2.zipLayoutId;
      RelativeLayout zipLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = ResourceIds2.zipTextId;
      RobotoRegularTextView zipText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (zipText == null) {
        break missingId;
      }

      id = ResourceIds2.phoneTextId;
      RobotoRegularTextView phoneText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = ResourceIds2.stateLayoutId;
      RelativeLayout stateLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ResourceIds2.stateIconId;
      ImageView stateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = ResourceIds2.noteLayoutId;
      RelativeLayout noteLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = ResourceIds2.noteTextId;
      RobotoRegularTextView noteText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIds2.noteIconId;
      ImageView noteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }

      id = ResourceIds2.sexLayoutId;
      RelativeLayout sexLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sexLayout == null) {
        break missingId;
      }

      id = ResourceIds2.ageLayoutId;
      RelativeLayout ageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ageLayout == null) {
        break missingId;
      }

      id = ResourceIds2.ageTextId;
      RobotoRegularTextView ageText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = ResourceIds2.ageIconId;
      ImageView ageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ageIcon == null) {
        break missingId;
      }

      id = ResourceIds2.hobbyLayoutId;
      RelativeLayout hobbyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (hobbyLayout == null) {
        break missingId;
      }

      id = ResourceIds2.hobbyTextId;
      RobotoRegularTextView hobbyText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (hobbyText == null) {
        break missingId;
      }

      id = ResourceIds2.bottomLayoutId;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds2.switchLayoutId;
      RelativeLayout switchLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      // A view under this ID whose class is not Switch or a subclass of it makes the cast throw
      // ClassCastException, not the missing-ID exception.
      id = ResourceIds2.notifySwitchId;
      Switch notifySwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      // The generic constants textViewId and linearLayoutId are the only link between the
      // switchText and bottomBar fields and their views in the layout.
      id = ResourceIds2.textViewId;
      RobotoRegularTextView switchText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      id = ResourceIds2.linearLayoutId;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above. rootView
      // is cast only here, so a root of the wrong type throws ClassCastException only after every
      // child lookup has passed.
      return new SettingsProfileBinding((RelativeLayout) rootView, ageLayout, ageText, ageIcon,
          bottomLayout, bottomBar, cityLayout, cityText, cityArrow, countryLayout, countryIcon,
          emailLayout, emailIcon, emailText, emailArrow, hobbyLayout, hobbyText, binding_toolbar,
          phoneIcon, phoneLayout, languageLayout, languageText, phoneText, switchLayout,
          footerLayout, footerIcon, addressLayout, addressIcon, addressArrow, zipLayout, zipText,
          birthdayLayout, birthdayText, genderLayout, genderIcon, notifySwitch, switchText,
          stateLayout, stateIcon, noteLayout, noteText, noteIcon, titleIcon, titleArrow, sexLayout,
          titleText, topLayout);
    }
    // getResourceName turns the int id left by the failing lookup into its full resource name. An
    // id with no resource entry would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to handle it must
    // catch that type. No partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
