/*
 * Wraps an existing RelativeLayout and finds its single messageText child by ID in bind. If that
 * child is absent, bind throws a NullPointerException naming the ID and builds no instance.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding2.ViewIds;

public final class MessageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView messageText;

    private MessageBinding(@NonNull final RelativeLayout root, @NonNull final TextView messageText) {
        this.root = root;
        this.messageText = messageText;
    }

    @NonNull
    public static MessageBinding bind(@NonNull final View rootView) {
        // The lookup searches only below rootView. The cast at construction requires rootView to
        // be a RelativeLayout.
        final int id = ViewIds.message_text;
        final TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
            return new MessageBinding((RelativeLayout) rootView, messageText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
