/*
 * Wraps the guardian-description layout, whose root is a FrameLayout holding one required
 * ScrollView. Both inflate methods create the view tree and pass its root to bind. bind finds the
 * scroll view and either builds the binding or throws a NullPointerException naming the missing
 * id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutGuardianDescriptionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ScrollView scrollView;

    private LayoutGuardianDescriptionBinding(@NonNull FrameLayout rootView,
            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuardianDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the layout is built without a parent's layout parameters and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuardianDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView keeps root as the layout's
        // own top view. With attach set to true, the inflater would return the parent and bind
        // would search the wrong view. If attachToParent is true while parent is null, addView
        // throws.
        View root = inflater.inflate(R.layout.layout_guardian_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuardianDescriptionBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        // When the block breaks, id still holds the id just looked up, so the message names the
        // view that was not found. findChildViewById searches below rootView, not rootView itself.
        missingId: {
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            return new LayoutGuardianDescriptionBinding((FrameLayout) rootView, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
