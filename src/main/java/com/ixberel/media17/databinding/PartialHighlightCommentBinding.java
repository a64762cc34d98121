/*
 * Binds a comment row whose root is a FrameLayout holding a divider, a name text, an avatar image
 * and a message text. inflate builds the layout from its resource and hands the result to bind.
 * bind checks the four children in order and throws an exception naming the first missing one.
 * contentLayout is not a child: bind uses the root itself for it, so contentLayout and getRoot
 * return the same object.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class PartialHighlightCommentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final View dividerView;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView messageText;

    private PartialHighlightCommentBinding(@NonNull FrameLayout root, @NonNull View dividerView,
            @NonNull FrameLayout contentLayout, @NonNull TextView nameText,
            @NonNull ImageView avatarImage, @NonNull TextView messageText) {
        this.root = root;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PartialHighlightCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the new layout itself. parent is still
        // passed so the inflater can build layout params for it. The view is added to parent by
        // hand only when attachToParent is true.
        View root = inflater.inflate(R.layout.partial_highlight_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialHighlightCommentBinding bind(@NonNull View rootView) {
        // Looks up every required child; breaks out with the id of the first one missing.
        int id;
        // Each lookup stores its id first, so a break leaves id naming the missing view. For
        // example, the exception names name_text when divider_view exists but name_text does not.
        missingId: {
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // A cast of the root itself, not a lookup; it throws ClassCastException if rootView is
            // not a FrameLayout.
            FrameLayout contentLayout = (FrameLayout) rootView;

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new PartialHighlightCommentBinding((FrameLayout) rootView, dividerView,
                    contentLayout, nameText, avatarImage, messageText);
        }
        // Reached only through a break; getResourceName gives the package:type/entry name shown in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
