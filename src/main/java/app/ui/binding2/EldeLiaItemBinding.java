/*
 * Binds an already inflated view whose root is an EldeLiaItemView, looking up a family tag view, a
 * text view and a rounded image in that order and throwing on the first one that is absent. Each
 * of the tag and image children is exposed under two field names, so the five public fields point
 * at three objects.
 */
package app.ui.binding2;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.RoundRectImageView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.roomlevel.EldeLiaItemView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

/**
 * Binds three required children. The root must itself be a EldeLiaItemView. Fields by id:
 * contentPanel privilegeFamilyTag, icon privilegeText, tabs privilegeImage.
 */
public final class EldeLiaItemBinding implements ViewBinding {
    private final EldeLiaItemView rootView;

    public final FamilyTagItemView contentPanel;

    /**
     * Same object as contentPanel; both receive the single familyTagItemView constructor argument.
     */
    public final FamilyTagItemView tag;

    public final RobotoRegularTextView icon;

    public final RoundRectImageView tabs;

    /**
     * Same object as tabs, assigned from the one roundRectImageView argument.
     */
    public final RoundRectImageView image;

    /**
     * Takes four arguments but fills six fields, because each of the two alias pairs shares one
     * argument.
     */
    private EldeLiaItemBinding(EldeLiaItemView eldeLiaItemView, FamilyTagItemView familyTagItemView, RobotoRegularTextView robotoRegularTextView, RoundRectImageView roundRectImageView) {
        this.rootView = eldeLiaItemView;
        this.contentPanel = familyTagItemView;
        this.tag = familyTagItemView;
        this.icon = robotoRegularTextView;
        this.tabs = roundRectImageView;
        this.image = roundRectImageView;
    }

    @Override
    public EldeLiaItemView getRoot() {
        return this.rootView;
    }

    public static EldeLiaItemBinding bind(View view) {
        // id always holds the last looked-up view id, so a missing view is reported by its own id
        int id = ResourceIds2.privilegeFamilyTag;
        // The lookup searches the root's descendants rather than the root itself, so the root
        // never satisfies one of these ids.
        FamilyTagItemView familyTagItemView = (FamilyTagItemView) ViewBindings.findChildViewById(view, id);
        if (familyTagItemView != null) {
            id = ResourceIds2.privilegeText;
            RobotoRegularTextView robotoRegularTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
            if (robotoRegularTextView != null) {
                id = ResourceIds2.privilegeImage;
                RoundRectImageView roundRectImageView = (RoundRectImageView) ViewBindings.findChildViewById(view, id);
                if (roundRectImageView != null) {
                    // The EldeLiaItemView cast happens only after all three children are found; a
                    // root of another type then throws ClassCastException.
                    return new EldeLiaItemBinding((EldeLiaItemView) view, familyTagItemView, robotoRegularTextView, roundRectImageView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
