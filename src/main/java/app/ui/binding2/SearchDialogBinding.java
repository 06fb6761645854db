/*
 * Binds a search dialog whose RelativeLayout root holds title texts, hint and content text, back
 * and clear icons, a search field, a header, a bottom bar, a result list and a footer. bind checks
 * eleven required ids through nested null checks. Each level runs only when the level above found
 * its view, and reaching the innermost level builds the binding. inflate creates
 * R.layout.search_dialog and delegates to bind, and getRoot returns the root that the lookups
 * searched.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.R;

public final class SearchDialogBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout bottomBar;
    public final RobotoRegularTextView contentText;
    public final RobotoBoldTextView footerText;
    public final ImageView backIcon;

    public final RobotoRegularTextView hintText;
    public final RelativeLayout headerLayout;
    public final RecyclerView listView;

    public final EditText searchInput;
    public final RobotoBoldTextView boldTitle;
    public final RobotoRegularTextView titleText;
    public final ImageView clearIcon;

    /**
     * The parameter order differs from the order the fields are declared in; several neighbouring
     * parameters share a type, so a swapped argument in bind would still compile.
     */
    private SearchDialogBinding(RelativeLayout rootView, RobotoRegularTextView titleText, 
            RobotoBoldTextView boldTitle, RobotoRegularTextView contentText, 
            RobotoRegularTextView hintText, ImageView backIcon, EditText searchInput, 
            ImageView clearIcon, RelativeLayout headerLayout, LinearLayout bottomBar, 
            RecyclerView listView, RobotoBoldTextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.boldTitle = boldTitle;
        this.contentText = contentText;
        this.hintText = hintText;
        this.backIcon = backIcon;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.headerLayout = headerLayout;
        this.bottomBar = bottomBar;
        this.listView = listView;
        this.footerText = footerText;
    }

    public static SearchDialogBinding bind(View view) {
        // id is reassigned before each lookup, so when any check fails, control leaves the nesting
        // with id naming the view that was not found.
        int id = R.id.search_title;
        RobotoRegularTextView currentText = ViewBindings.findChildViewById(view, id);
        if (currentText != null) {
            id = R.id.search_bold_title;
            RobotoBoldTextView currentBold = ViewBindings.findChildViewById(view, id);
            if (currentBold != null) {
                id = R.id.search_content;
                RobotoRegularTextView currentContent = ViewBindings.findChildViewById(view, id);
                if (currentContent != null) {
                    id = R.id.search_hint;
                    RobotoRegularTextView currentHint = ViewBindings.findChildViewById(view, id);
                    if (currentHint != null) {
                        id = R.id.search_back;
                        ImageView currentBack = ViewBindings.findChildViewById(view, id);
                        if (currentBack != null) {
                            id = R.id.search_input;
                            EditText currentInput = ViewBindings.findChildViewById(view, id);
                            if (currentInput != null) {
                                id = R.id.search_clear;
                                ImageView currentClear = ViewBindings.findChildViewById(view, id);
                                if (currentClear != null) {
                                    id = R.id.search_header;
                                    RelativeLayout currentHeader = ViewBindings.findChildViewById(view, id);
                                    if (currentHeader != null) {
                                        id = R.id.search_bottom_bar;
                                        LinearLayout currentBottom = ViewBindings.findChildViewById(view, id);
                                        if (currentBottom != null) {
                                            id = R.id.search_list;
                                            RecyclerView currentList = ViewBindings.findChildViewById(view, id);
                                            if (currentList != null) {
                                                id = R.id.search_footer;
                                                RobotoBoldTextView currentFooter = ViewBindings.findChildViewById(view, id);
                                                if (currentFooter != null) {
                                                    // The root must be a RelativeLayout, otherwise this
                                                    // cast throws ClassCastException even though every
                                                    // lookup succeeded.
                                                    return new SearchDialogBinding((RelativeLayout) view, 
                                                            currentText, currentBold, currentContent, 
                                                            currentHint, currentBack, currentInput, 
                                                            currentClear, currentHeader, currentBottom, 
                                                            currentList, currentFooter);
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
        // Reached only when some check above saw null; for example, if search_input is absent, id
        // equals R.id.search_input and the message carries that resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates unattached and adds the view manually, so the binding's root is the dialog layout;
     * parent must be non-null when attachToParent is true.
     */
    public static SearchDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.search_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
