/*
 * Binds a FrameLayout-rooted header layout to its icon ImageView and its content LinearLayout.
 * inflate creates the tree without attaching it, adds it to the parent when requested, and then
 * calls bind. bind looks up the two children in order and throws if either is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BaggageHeaderLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout headerContent;
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    private final FrameLayout rootView;

    private BaggageHeaderLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView headerIcon, @NonNull LinearLayout headerContent) {
        this.rootView = rootView;
        this.headerIcon = headerIcon;
        this.headerContent = headerContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passing attachToParent true needs a non-null parent, because addView is called on it
     * directly.
     */
    @NonNull
    public static BaggageHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493103, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * headerIcon is looked up before headerContent, so when both are missing the exception names
     * the icon's id. The root is cast to FrameLayout only after both lookups succeed.
     */
    @NonNull
    public static BaggageHeaderLayoutBinding bind(@NonNull View rootView) {
        // id of the view looked up last, named in the error if it is missing
        int id = 2131296623;
        ImageView headerIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131296623);
        if (headerIcon != null) {
            id = 2131302071;
            LinearLayout headerContent = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131302071);
            if (headerContent != null) {
                return new BaggageHeaderLayoutBinding((FrameLayout) rootView, headerIcon, headerContent);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
