/*
 * Binds the dialog_login_options layout to an icon, an options container and a label, which bind
 * requires and checks in that order, reporting the first absent one by resource name. The
 * constructor also fills two more fields, the provider container and the sign-in view, by calling
 * findViewById on the root. Those two are therefore found after the checked views and outside
 * bind's error path. inflate creates and optionally attaches the tree, then delegates to bind.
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

/**
 * Generated from layout {@code R.layout.dialog_login_options}.
 */
public final class DialogLoginOptionsBinding implements ViewBinding {
    /**
     * Set in the constructor from the root rather than passed in by bind.
     */
    @NonNull
    public final android.view.View startSignin;

    @NonNull
    public final android.widget.LinearLayout llProviderContainer;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout optionsLayout;

    @NonNull
    public final TextView labelView;

    private DialogLoginOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iconView, @NonNull LinearLayout optionsLayout,
            @NonNull TextView labelView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.optionsLayout = optionsLayout;
        this.labelView = labelView;
        // Runs after rootView is assigned, since the lookup goes through this.rootView;
        // findViewById also matches the root itself, unlike the lookups in bind.
        this.llProviderContainer = this.rootView.findViewById(com.ixberel.media17.R.id.ll_provider_container);
        this.startSignin = this.rootView.findViewById(com.ixberel.media17.R.id.start_signin);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoginOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation keeps the return value as the layout root; attaching, when asked,
        // follows.
        View root = inflater.inflate(R.layout.dialog_login_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoginOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = 2131297215;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.options_layout;
            LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = R.id.label_view;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // Only the three checked views go to the constructor, which then looks up the other
            // two itself.
            return new DialogLoginOptionsBinding((LinearLayout) rootView, iconView, optionsLayout,
                    labelView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
