/*
 * Binds a toast layout whose ConstraintLayout root holds one required TextView, message. inflate
 * creates the tree without attaching it, adds it to parent only when asked, and passes it to bind.
 * bind finds message by its R.id constant and then either builds the binding or throws.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutViewerLiveRoomToastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView message;

    private LayoutViewerLiveRoomToastBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutViewerLiveRoomToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the inflated root, which bind
        // expects; with true, inflate would return parent instead.
        View root = inflater.inflate(2131494185, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutViewerLiveRoomToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message != null) {
                return new LayoutViewerLiveRoomToastBinding((ConstraintLayout) rootView, message);
            }
            break missingId;
        }
        // Reached only when message was missing; the exception text carries the resource name of
        // id rather than the bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
