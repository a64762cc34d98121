/*
 * Binds a LinearLayout row that holds a single rank TextView. inflate() builds the view from a
 * fixed layout ID and delegates to bind(), which finds the text view by ID. bind() then casts the
 * root that getRoot() later returns.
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

public final class ItemStreamerRankTextBinding implements ViewBinding {
    @NonNull
    public final TextView rankText;
    @NonNull
    private final LinearLayout rootLayout;

    private ItemStreamerRankTextBinding(@NonNull LinearLayout rootLayout2, @NonNull TextView rankText2) {
        this.rootLayout = rootLayout2;
        this.rankText = rankText2;
    }

    @NonNull
    public static ItemStreamerRankTextBinding bind(@NonNull View rootView) {
        // There is only one lookup, so the error path reuses the same constant instead of tracking
        // it in a variable.
        TextView rankText2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302776);
        if (rankText2 != null) {
            return new ItemStreamerRankTextBinding((LinearLayout) rootView, rankText2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131302776)));
    }

    @NonNull
    public static ItemStreamerRankTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493990, parent, false);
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
