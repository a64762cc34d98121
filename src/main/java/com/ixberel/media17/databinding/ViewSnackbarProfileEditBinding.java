/*
 * Inflates and binds a snackbar body whose LinearLayout root holds a primary text and a secondary
 * text, and bind requires both. A third view, tvTry, is resolved differently: the constructor
 * looks it up on the root itself. As a result bind never checks it, and a layout without that id
 * still binds. The one-argument inflate builds a detached view with no parent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewSnackbarProfileEditBinding implements ViewBinding {
    /**
     * Set by the constructor through findViewById on the root, not through bind's checked lookups.
     */
    @NonNull
    public final android.widget.TextView tvTry;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    private ViewSnackbarProfileEditBinding(@NonNull LinearLayout rootView,
            @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        // This runs last so rootView is already assigned when the lookup reads it.
        this.tvTry = this.rootView.findViewById(com.ixberel.media17.R.id.tv_try);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSnackbarProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so inflate neither attaches the view nor
        // needs a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSnackbarProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_snackbar_profile_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSnackbarProfileEditBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            // Primary is checked before secondary, so when both are absent the exception names
            // primaryText.
            id = R.id.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            return new ViewSnackbarProfileEditBinding((LinearLayout) rootView, primaryText,
                    secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
