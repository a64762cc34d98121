/*
 * Binds a FrameLayout row that holds a single HashTagEditView. inflate() builds the view from a
 * fixed layout ID and hands it to bind(), which finds the edit view by ID and casts the root.
 * getRoot() returns that FrameLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.hashtag.view.HashTagEditView;

public final class ItemStreamerEditHashtagBinding implements ViewBinding {
    @NonNull
    public final HashTagEditView hashtagEditView;
    @NonNull
    private final FrameLayout rootLayout;

    private ItemStreamerEditHashtagBinding(@NonNull FrameLayout rootLayout2, @NonNull HashTagEditView hashtagEditView2) {
        this.rootLayout = rootLayout2;
        this.hashtagEditView = hashtagEditView2;
    }

    @NonNull
    public static ItemStreamerEditHashtagBinding bind(@NonNull View rootView) {
        // With only one required child, no running ID variable is needed. The same constant is
        // passed to getResourceName when the view is missing, and a view of another class throws
        // ClassCastException.
        HashTagEditView hashtagEditView2 = (HashTagEditView) ViewBindings.findChildViewById(rootView, 2131302529);
        if (hashtagEditView2 != null) {
            return new ItemStreamerEditHashtagBinding((FrameLayout) rootView, hashtagEditView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131302529)));
    }

    @NonNull
    public static ItemStreamerEditHashtagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493989, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }
}
