/*
 * Binds a RelativeLayout-rooted row that must contain one LinearLayout. inflate builds the row
 * from a layout resource without attaching it, adds it to parent when asked, and passes it to
 * bind. bind finds the container by ID or throws a NullPointerException naming the missing
 * resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchHistoryMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout moreContainer;

    private ItemSearchHistoryMoreBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull LinearLayout moreContainer
    ) {
        this.rootLayout = rootLayout;
        this.moreContainer = moreContainer;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemSearchHistoryMoreBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToParent false, inflate returns the new row instead of parent. Attaching is
        // then done by hand, which requires a non-null parent.
        View view = inflater.inflate(2131493965, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSearchHistoryMoreBinding bind(@NonNull View view) {
        int moreContainer = 2131300048;
        LinearLayout moreContainerView = ViewBindings.findChildViewById(view, moreContainer);
        if (moreContainerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(moreContainer)
            );
        }

        // If the root is not a RelativeLayout, this cast fails with ClassCastException, after the
        // child lookup has already succeeded.
        return new ItemSearchHistoryMoreBinding((RelativeLayout) view, moreContainerView);
    }
}
