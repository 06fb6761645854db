/*
 * Gives typed access to a layout holding a WebView and one other view. bind requires both and
 * throws an exception naming the first id it cannot find. inflate inflates the layout and
 * delegates to bind. Two public fields are aliases of the other two.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class WebBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View messageInput;

    /**
     * Same view as messageInput; it has no lookup of its own.
     */
    public final View placeholder;

    @NonNull
    public final WebView webContainer;

    /**
     * Same WebView as webContainer.
     */
    public final WebView webView;

    private WebBinding(
        @NonNull RelativeLayout rootView,
        @NonNull View messageInput,
        @NonNull WebView webContainer
    ) {
        this.rootView = rootView;
        this.messageInput = messageInput;
        this.placeholder = messageInput;
        this.webContainer = webContainer;
        this.webView = webContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Performs two lookups in order. If messageInput is absent, the webContainer lookup never runs
     * and the message names messageInput's id.
     */
    @NonNull
    public static WebBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.messageInput;
            // Plain View with no cast, so a view of any type with this id satisfies the check.
            View messageInput = ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }

            id = ResourceIds2.webContainer;
            WebView webContainer = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) {
                break missingId;
            }

            return new WebBinding((RelativeLayout) rootView, messageInput, webContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates without attaching, then adds root by hand; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(IdResources.view_form_viewer_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
