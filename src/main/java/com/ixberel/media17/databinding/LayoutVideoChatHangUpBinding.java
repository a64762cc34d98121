/*
 * Binds a layout whose root is a FrameLayout holding one required TextView, textView5. inflate
 * builds the view tree without attaching it and hands it to bind, which looks the child up and
 * either wraps both in a new binding or throws.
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

public final class LayoutVideoChatHangUpBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView5;

    private LayoutVideoChatHangUpBinding(@NonNull FrameLayout rootView, @NonNull TextView textView5) {
        this.rootView = rootView;
        this.textView5 = textView5;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoChatHangUpBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // parent, and bind needs that root; attaching is done by hand below.
        View root = inflater.inflate(2131494181, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoChatHangUpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so that, if the lookup fails and control leaves the
            // block, id still names the missing view.
            id = 2131302724;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 != null) {
                return new LayoutVideoChatHangUpBinding((FrameLayout) rootView, textView5);
            }
            break missingId;
        }
        // Reached only when textView5 was not found; getResourceName turns the numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
