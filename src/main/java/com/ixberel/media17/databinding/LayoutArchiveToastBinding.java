/*
 * Binds the layout_archive_toast layout: a FrameLayout root holding a title TextView and a message
 * TextView. Both inflate overloads end in bind, which finds the two views or throws a
 * NullPointerException naming the first missing one. The one-argument overload produces a detached
 * view for callers that place the root themselves.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutArchiveToastBinding implements ViewBinding {

    @NonNull
    public final TextView messageView;

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView titleView;

    private LayoutArchiveToastBinding(@NonNull FrameLayout rootView, @NonNull TextView titleView, @NonNull TextView messageView) {
        this.root = rootView;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @NonNull
    public static LayoutArchiveToastBinding bind(@NonNull View rootView) {
        // Lookups run title first, then the message view through R.id.message. i follows along, so
        // the final exception reports the first view that is absent.
        int i = 2131297085;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, 2131297085);
        if (titleView != null) {
            i = R.id.message;
            TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
            if (messageView != null) {
                return new LayoutArchiveToastBinding((FrameLayout) rootView, titleView, messageView);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Shorthand for a detached view: with a null parent and no attach, the root gets no layout
     * params from a parent and stays unattached until the caller adds it.
     */
    @NonNull
    public static LayoutArchiveToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutArchiveToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.ixberel.media17.R.layout.layout_archive_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
