/*
 * Binds a row layout with a RelativeLayout root to seven required descendants: two medium text
 * views, a text container, a nested RelativeLayout, a regular text view, an image and a bottom
 * container. inflate builds the row from IdResources.mediumTextRowLayout and passes it to bind.
 * bind queries the ResourceIds2 ids one after another and stops at the first gap. The resulting
 * binding is immutable, with each field set once by the private constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class MediumTextRowBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * center and cm5 share a type, so only the lookup order in bind keeps them apart; swapping the
     * two id assignments would swap the fields.
     */
    public final RobotoMediumTextView center;

    public final RobotoMediumTextView cm5;

    public final LinearLayout cyTest;

    /**
     * Found among the root's descendants, so it is a different RelativeLayout from the root even
     * though the types match.
     */
    public final RelativeLayout endTime;

    public final RobotoRegularTextView image;

    public final ImageView info;

    public final LinearLayout input;

    /**
     * Arguments follow bind's lookup order: rowMediumText, rowSecondMediumText, rowTextLayout,
     * rowLayout, rowRegularText, rowImage and rowBottomLayout fill center, cm5, cyTest, endTime,
     * image, info and input.
     */
    private MediumTextRowBinding(RelativeLayout relativeLayout, RobotoMediumTextView robotoMediumTextView, RobotoMediumTextView robotoMediumTextView2, LinearLayout linearLayout, RelativeLayout relativeLayout2, RobotoRegularTextView robotoRegularTextView, ImageView imageView, LinearLayout linearLayout2) {
        this.rootView = relativeLayout;
        this.center = robotoMediumTextView;
        this.cm5 = robotoMediumTextView2;
        this.cyTest = linearLayout;
        this.endTime = relativeLayout2;
        this.image = robotoRegularTextView;
        this.info = imageView;
        this.input = linearLayout2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static MediumTextRowBinding inflate(LayoutInflater layoutInflater) {
        // This overload uses no parent and does not attach, so the row gets no parent-derived
        // layout parameters.
        return inflate(layoutInflater, null, false);
    }

    public static MediumTextRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(IdResources.mediumTextRowLayout, viewGroup, false);
        // Attaching is manual because inflate was called with attachToRoot false; z true requires
        // a non-null viewGroup.
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static MediumTextRowBinding bind(View view) {
        // id always holds the last looked-up view id, so a missing view is reported by its own id
        int id = ResourceIds2.rowMediumText;
        RobotoMediumTextView robotoMediumTextView = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
        if (robotoMediumTextView != null) {
            id = ResourceIds2.rowSecondMediumText;
            RobotoMediumTextView robotoMediumTextView2 = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
            if (robotoMediumTextView2 != null) {
                id = ResourceIds2.rowTextLayout;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ResourceIds2.rowLayout;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (relativeLayout != null) {
                        id = ResourceIds2.rowRegularText;
                        RobotoRegularTextView robotoRegularTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                        if (robotoRegularTextView != null) {
                            id = ResourceIds2.rowImage;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                // If the six earlier views exist but rowBottomLayout does not, id
                                // still holds rowBottomLayout when the nested checks fall through,
                                // and the exception names it.
                                id = ResourceIds2.rowBottomLayout;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    return new MediumTextRowBinding((RelativeLayout) view, robotoMediumTextView, robotoMediumTextView2, linearLayout, relativeLayout, robotoRegularTextView, imageView, linearLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
