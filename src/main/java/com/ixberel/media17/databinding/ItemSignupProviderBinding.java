/*
 * Binds a signup list item whose LinearLayout root holds an icon and a label. inflate() builds the
 * view from a fixed layout ID and passes it to bind(), which looks up both children and throws if
 * either is absent. getRoot() then returns the same LinearLayout that bind() received.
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

public final class ItemSignupProviderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    private final LinearLayout rootLayout;

    private ItemSignupProviderBinding(@NonNull LinearLayout rootLayout2, @NonNull LinearLayout container2, @NonNull ImageView icon2, @NonNull TextView label2) {
        this.rootLayout = rootLayout2;
        this.container = container2;
        this.icon = icon2;
        this.label = label2;
    }

    @NonNull
    public static ItemSignupProviderBinding bind(@NonNull View rootView) {
        // The root doubles as the container field, so container and getRoot() always refer to the
        // same LinearLayout object.
        LinearLayout container2 = (LinearLayout) rootView;
        int i = 2131299132;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131299132);
        if (icon2 != null) {
            // i moves to the label's ID before the label lookup, so a missing label, not the icon,
            // is named in the final exception.
            i = 2131299133;
            TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, 2131299133);
            if (label2 != null) {
                return new ItemSignupProviderBinding(container2, container2, icon2, label2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSignupProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent afterwards only when attachToParent is
        // true, which then requires a non-null parent.
        View root = inflater.inflate(2131493979, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
