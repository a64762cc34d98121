/*
 * Inflates and binds a toast row in a LinearLayout root: a message text between a start icon and
 * an end icon. bind requires the end icon, then the start icon, then the message, in that order.
 * The constructor then picks up the up and down arrow images from the root with findViewById, and
 * bind does not check those two.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewToastWithArrowBinding implements ViewBinding {
    @NonNull
    public final android.widget.ImageView ivArrowUp;

    @NonNull
    public final android.widget.ImageView ivArrowDown;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ImageView startIcon;

    /**
     * The parameter order is endIcon, messageText, startIcon, matching the call in bind rather
     * than the field order.
     */
    private ViewToastWithArrowBinding(@NonNull LinearLayout rootView, @NonNull ImageView endIcon,
            @NonNull TextView messageText, @NonNull ImageView startIcon) {
        this.rootView = rootView;
        this.endIcon = endIcon;
        this.messageText = messageText;
        this.startIcon = startIcon;
        // Both arrows are resolved after rootView is assigned, since these lookups go through the
        // field.
        this.ivArrowDown = this.rootView.findViewById(com.ixberel.media17.R.id.iv_arrow_down);
        this.ivArrowUp = this.rootView.findViewById(com.ixberel.media17.R.id.iv_arrow_up);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewToastWithArrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the layout root rather than the parent; the
        // parent only shapes the root's layout params.
        View root = inflater.inflate(R.layout.view_toast_with_arrow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewToastWithArrowBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId: {
            // endIcon is checked first, so a layout lacking both icons is reported as missing
            // endIcon.
            id = R.id.endIcon;
            ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = R.id.startIcon;
            ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            // The layout id message feeds the messageText field.
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new ViewToastWithArrowBinding((LinearLayout) rootView, endIcon, message,
                    startIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
