/*
 * Binds a toast layout: a RelativeLayout root holding one message TextView. inflate builds the
 * tree and passes its root to bind. bind finds the message view, or throws a NullPointerException
 * naming its id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutInvisibleStatusToastBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from the id message, not from an id matching the field name.
     */
    @NonNull
    public final TextView messageText;

    private LayoutInvisibleStatusToastBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInvisibleStatusToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind gets the toast's own root. addView attaches it afterwards and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_invisible_status_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInvisibleStatusToastBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        // There is only one required child, so a break here always reports the message id.
        missingId: {
            id = com.ixberel.media17.R.id.message;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            return new LayoutInvisibleStatusToastBinding((RelativeLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
