/*
 * Binds a FrameLayout-rooted layout to a plain background View and a ProgressBar. inflate builds
 * the tree unattached, optionally adds it to the parent, and calls bind. bind finds the two
 * children in order and throws if either is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BatteryBinding implements ViewBinding {
    @NonNull
    public final View progressBackground;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final FrameLayout rootView;

    private BatteryBinding(@NonNull FrameLayout rootView, @NonNull View progressBackground, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBackground = progressBackground;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it.
     */
    @NonNull
    public static BatteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493106, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * progressBackground is fetched as a plain View with no cast, so any view type with that id is
     * accepted, while progressBar must be a ProgressBar. The FrameLayout cast of the root comes
     * last, after both lookups succeed.
     */
    @NonNull
    public static BatteryBinding bind(@NonNull View rootView) {
        // id of the view looked up last, named in the error if it is missing
        int id = 2131296604;
        View progressBackground = ViewBindings.findChildViewById(rootView, 2131296604);
        if (progressBackground != null) {
            id = 2131300672;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131300672);
            if (progressBar != null) {
                return new BatteryBinding((FrameLayout) rootView, progressBackground, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
