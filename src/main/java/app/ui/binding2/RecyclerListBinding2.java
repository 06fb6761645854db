/*
 * Holds direct references to the back image, title, list and footer image of the recycler_list
 * layout, whose root is a RelativeLayout. inflate builds the view tree and hands it to bind. bind
 * looks up the four children in a fixed order. It either returns an instance holding all of them
 * or throws a NullPointerException naming the first id that was not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class RecyclerListBinding2 implements ViewBinding {
    public final ImageView imageBack;
    public final RobotoMediumTextView textTitle;
    public final RecyclerView recyclerList;
    public final ImageView imageFooter;
    private final RelativeLayout root;

    private RecyclerListBinding2(final RelativeLayout root,
                final ImageView imageBack,
                final RobotoMediumTextView textTitle,
                final RecyclerView recyclerList, final ImageView imageFooter) {
        this.root = root;
        this.imageBack = imageBack;
        this.textTitle = textTitle;
        this.recyclerList = recyclerList;
        this.imageFooter = imageFooter;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static RecyclerListBinding2 inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Inflating without attaching lets a non-null parent still supply layout parameters while
        // the view stays detached. attachToParent then decides whether to add it. A null parent
        // with attachToParent true fails at addView.
        final View root = inflater.inflate(IdResources.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerListBinding2 bind(final View rootView) {
        // id always holds the last id looked up. When a lookup returns null and control leaves the
        // block, the message below therefore names exactly that missing view. The block is left
        // only by falling through; no break targets the label.
        int id;
        missingId: {
            id = ResourceIds2.image_back;
            final ImageView imageBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageBack != null) {
                id = ResourceIds2.text_list_title;
                final RobotoMediumTextView textTitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
                if (textTitle != null) {
                    id = ResourceIds2.recycler_list;
                    final RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (recyclerList != null) {
                        id = ResourceIds2.image_footer;
                        final ImageView imageFooter = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageFooter != null) {
                            return new RecyclerListBinding2((RelativeLayout) rootView, imageBack,
                                    textTitle, recyclerList, imageFooter);
                        }
                    }
                }
            }
        }
        final String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
