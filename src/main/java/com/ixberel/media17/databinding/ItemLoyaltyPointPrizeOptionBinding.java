/*
 * Wraps a ConstraintLayout row holding two TextViews, primaryText and secondaryText, which are
 * found by resource id. Callers either pass an existing view to bind or let inflate create the
 * layout first. Both paths end in bind, which returns a new instance or throws a
 * NullPointerException naming the first absent child.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLoyaltyPointPrizeOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    private ItemLoyaltyPointPrizeOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoyaltyPointPrizeOptionBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives every missing view one shared exit. id is updated before each
        // lookup, so at the break it names the view that failed; for example, a missing
        // secondaryText after primaryText was found reports the second id.
        missingId: {
            id = 2131302591;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = 2131302621;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The cast assumes the bound root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ItemLoyaltyPointPrizeOptionBinding((ConstraintLayout) rootView, primaryText, secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLoyaltyPointPrizeOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent only after inflation, so bind runs on the same root whether
        // or not it was attached.
        View root = inflater.inflate(2131493903, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
