/*
 * Binds a layout whose root is a LinearLayout to its one required RobotoBoldTextView, found under
 * ResourceIds2.boldText; both inflate overloads end in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class BoldTextBinding2 implements ViewBinding {
    private final LinearLayout rootView;

    public final RobotoBoldTextView text;

    private BoldTextBinding2(LinearLayout linearLayout, RobotoBoldTextView robotoBoldTextView) {
        this.rootView = linearLayout;
        this.text = robotoBoldTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BoldTextBinding2 inflate(LayoutInflater layoutInflater) {
        // A null parent with z false means no layout parameters come from a parent and nothing is
        // attached, so addView is never reached.
        return inflate(layoutInflater, null, false);
    }

    public static BoldTextBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(IdResources.boldTextLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static BoldTextBinding2 bind(View view) {
        // With only one child there is no nested chain: a failed lookup throws at once and names
        // boldText.
        int id = ResourceIds2.boldText;
        RobotoBoldTextView robotoBoldTextView = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id);
        if (robotoBoldTextView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast to LinearLayout runs after the child check, so a missing child is reported
        // before a wrong root type.
        return new BoldTextBinding2((LinearLayout) view, robotoBoldTextView);
    }
}
