/*
 * Binds a large profile item layout, rooted in a LinearLayout, to twenty-four child fields:
 * fourteen medium and one regular text view, four images, four plain View children and a footer
 * wrapped in InfoRowBinding. bind walks the children in a fixed nested order, with each lookup
 * reached only if the previous one was non-null, and constructs the binding at the innermost
 * level. Any null ends the walk and falls through to one shared error. inflate and inflateInto
 * create the view from the layout resource and then bind it, so a caller gets either a fully
 * populated binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.base.BindingRoot;
import app.ui.base.ChildViews;

public final class ItemProfileBinding implements BindingRoot {
    /**
     * Root view, kept private and exposed through getRoot as a LinearLayout.
     */
    private final LinearLayout rootLayout;

    public final RobotoMediumTextView titleText;

    /**
     * Typed as plain View, so bind accepts any view class under this id with no cast.
     */
    public final View divider;

    public final ImageView avatarImage;

    public final RobotoMediumTextView nameText;

    /**
     * The only regular-weight text field; every other text field is a RobotoMediumTextView.
     */
    public final RobotoRegularTextView bodyText;

    /**
     * Like the divider, the three separators are plain Views, so their lookups never fail a type
     * cast.
     */
    public final View separatorOne;

    public final ImageView badgeImage;

    public final RobotoMediumTextView statusText;

    public final RobotoMediumTextView timeText;

    public final RobotoMediumTextView labelOne;

    public final RobotoMediumTextView labelTwo;

    public final RobotoMediumTextView labelThree;

    public final View separatorTwo;

    public final ImageView actionImage;

    public final RobotoMediumTextView actionText;

    /**
     * Not a view but a nested binding built from the footer child during bind.
     */
    public final InfoRowBinding footer;

    public final View separatorThree;

    public final ImageView thumbImage;

    public final RobotoMediumTextView countText;

    public final RobotoMediumTextView scoreText;

    public final RobotoMediumTextView ratingText;

    public final RobotoMediumTextView extraOne;

    public final RobotoMediumTextView extraTwo;

    public final RobotoMediumTextView extraThree;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor itself only assigns the root and the twenty-four children.
     */
    private ItemProfileBinding(LinearLayout rootLayout, RobotoMediumTextView titleText, View divider,
                               ImageView avatarImage, RobotoMediumTextView nameText, RobotoRegularTextView bodyText,
                               View separatorOne, ImageView badgeImage, RobotoMediumTextView statusText,
                               RobotoMediumTextView timeText, RobotoMediumTextView labelOne, RobotoMediumTextView labelTwo,
                               RobotoMediumTextView labelThree, View separatorTwo, ImageView actionImage,
                               RobotoMediumTextView actionText, InfoRowBinding footer, View separatorThree,
                               ImageView thumbImage, RobotoMediumTextView countText, RobotoMediumTextView scoreText,
                               RobotoMediumTextView ratingText, RobotoMediumTextView extraOne, RobotoMediumTextView extraTwo,
                               RobotoMediumTextView extraThree) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.divider = divider;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.bodyText = bodyText;
        this.separatorOne = separatorOne;
        this.badgeImage = badgeImage;
        this.statusText = statusText;
        this.timeText = timeText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.separatorTwo = separatorTwo;
        this.actionImage = actionImage;
        this.actionText = actionText;
        this.footer = footer;
        this.separatorThree = separatorThree;
        this.thumbImage = thumbImage;
        this.countText = countText;
        this.scoreText = scoreText;
        this.ratingText = ratingText;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    /**
     * Returns a binding only when all twenty-four lookups succeed; otherwise it throws
     * NullPointerException naming the first missing id. Because each check sits inside the
     * previous one, order decides the report: if both avatarImage and badgeImage are absent, the
     * message names avatarImage's id, since badgeImage is never looked up.
     */
    public static ItemProfileBinding bind(View root) {
        // Reassigned before every lookup, so at the throw it still holds the id that came back
        // null.
        int id;
        // The same id constant that FragmentListBinding binds as its title text.
        id = R.id.o00000O0;
        RobotoMediumTextView titleText = (RobotoMediumTextView) ChildViews.find(root, id);
        if (titleText != null) {
            id = R.id.o0000OOo;
            View divider = ChildViews.find(root, id);
            if (divider != null) {
                id = R.id.o0000Oo0;
                ImageView avatarImage = (ImageView) ChildViews.find(root, id);
                if (avatarImage != null) {
                    id = R.id.o0000Oo;
                    RobotoMediumTextView nameText = (RobotoMediumTextView) ChildViews.find(root, id);
                    if (nameText != null) {
                        // If the view found here is not a RobotoRegularTextView, the cast throws
                        // ClassCastException, not the missing-view NullPointerException.
                        id = R.id.o000O000;
                        RobotoRegularTextView bodyText = (RobotoRegularTextView) ChildViews.find(root, id);
                        if (bodyText != null) {
                            id = R.id.o000oo0;
                            View separatorOne = ChildViews.find(root, id);
                            if (separatorOne != null) {
                                id = R.id.o000oo0O;
                                ImageView badgeImage = (ImageView) ChildViews.find(root, id);
                                if (badgeImage != null) {
                                    id = R.id.o000oo0o;
                                    RobotoMediumTextView statusText = (RobotoMediumTextView) ChildViews.find(root, id);
                                    if (statusText != null) {
                                        id = R.id.oo0o0O0;
                                        RobotoMediumTextView timeText = (RobotoMediumTextView) ChildViews.find(root, id);
                                        if (timeText != null) {
                                            // The three label ids are checked one after another,
                                            // so a layout missing labelTwo fails only after
                                            // labelOne is found.
                                            id = R.id.o00O0OO;
                                            RobotoMediumTextView labelOne = (RobotoMediumTextView) ChildViews.find(root, id);
                                            if (labelOne != null) {
                                                id = R.id.o00O0OOO;
                                                RobotoMediumTextView labelTwo = (RobotoMediumTextView) ChildViews.find(root, id);
                                                if (labelTwo != null) {
                                                    id = R.id.o00O0Oo;
                                                    RobotoMediumTextView labelThree = (RobotoMediumTextView) ChildViews.find(root, id);
                                                    if (labelThree != null) {
                                                        id = R.id.o00OOooO;
                                                        View separatorTwo = ChildViews.find(root, id);
                                                        if (separatorTwo != null) {
                                                            id = R.id.o00OOooo;
                                                            ImageView actionImage = (ImageView) ChildViews.find(root, id);
                                                            if (actionImage != null) {
                                                                id = R.id.o00Oo00;
                                                                RobotoMediumTextView actionText = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                if (actionText != null) {
                                                                    // The same footer id the other bindings use; the
                                                                    // view is taken as a plain View and not cast.
                                                                    id = R.id.o00o0O00;
                                                                    View footerView = ChildViews.find(root, id);
                                                                    if (footerView != null) {
                                                                        // InfoRowBinding.bind runs here, before the
                                                                        // remaining eight children are looked up, so any
                                                                        // exception it raises comes ahead of their checks;
                                                                        // if a later lookup fails, this footer binding is
                                                                        // dropped along with the exception.
                                                                        InfoRowBinding footer = InfoRowBinding.bind(footerView);
                                                                        id = R.id.o00oOoO0;
                                                                        View separatorThree = ChildViews.find(root, id);
                                                                        if (separatorThree != null) {
                                                                            id = R.id.o00oOoOO;
                                                                            ImageView thumbImage = (ImageView) ChildViews.find(root, id);
                                                                            if (thumbImage != null) {
                                                                                id = R.id.o00oOoo0;
                                                                                RobotoMediumTextView countText = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                                if (countText != null) {
                                                                                    // The same id constant that FragmentListBinding
                                                                                    // binds as emptyText and ItemSectionBinding binds as
                                                                                    // titleText.
                                                                                    id = R.id.o0O0O0Oo;
                                                                                    RobotoMediumTextView scoreText = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                                    if (scoreText != null) {
                                                                                        // ratingText and the three extras are the last ids
                                                                                        // checked, so a layout missing only these fails
                                                                                        // after every earlier child was found and the footer
                                                                                        // was bound.
                                                                                        id = R.id.o0O0o0o;
                                                                                        RobotoMediumTextView ratingText = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                                        if (ratingText != null) {
                                                                                            id = R.id.o0oOo0O0;
                                                                                            RobotoMediumTextView extraOne = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                                            if (extraOne != null) {
                                                                                                id = R.id.o0O0o0oO;
                                                                                                RobotoMediumTextView extraTwo = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                                                if (extraTwo != null) {
                                                                                                    id = R.id.o0O0o0oo;
                                                                                                    RobotoMediumTextView extraThree = (RobotoMediumTextView) ChildViews.find(root, id);
                                                                                                    if (extraThree != null) {
                                                                                                        // Innermost level: every local is non-null here, and
                                                                                                        // the root cast to LinearLayout throws
                                                                                                        // ClassCastException if the layout root is another
                                                                                                        // type.
                                                                                                        return new ItemProfileBinding((LinearLayout) root, titleText, divider, avatarImage,
                                                                                                                nameText, bodyText, separatorOne, badgeImage, statusText, timeText,
                                                                                                                labelOne, labelTwo, labelThree, separatorTwo, actionImage, actionText,
                                                                                                                footer, separatorThree, thumbImage, countText, scoreText, ratingText,
                                                                                                                extraOne, extraTwo, extraThree);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the id into its resource name
        // for the message.
        String missingId = root.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, which callers cannot tell apart by
        // type from other null dereferences.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root's layout attributes from XML have no parent to generate
     * layout params from.
     */
    public static ItemProfileBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static ItemProfileBinding inflateInto(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is always false here; a given parent only supplies layout params, and
        // attaching is done explicitly below.
        View view = inflater.inflate(R.layout.OooOOO0, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(view);
        }
        // Binding runs after attaching, so a missing view throws with the inflated view already
        // added to the parent.
        return bind(view);
    }

    /**
     * Returns the root as the LinearLayout type that bind cast it to.
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
