/*
 * Binds a ConstraintLayout item holding one TextView, descriptionText, which is found under
 * R.id.title. inflate builds the layout and passes it to bind, which returns the binding or throws
 * a NullPointerException naming the missing id.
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

import com.ixberel.media17.R;

public final class ItemLuckyBagLevelUpInfoDescriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descriptionText;

    private ItemLuckyBagLevelUpInfoDescriptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLuckyBagLevelUpInfoDescriptionBinding bind(@NonNull View rootView) {
        int id;
        // The block has only one lookup, so a break here always means the R.id.title view is
        // absent, and the message below names it.
        missingId: {
            id = R.id.title;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; another root type throws
            // ClassCastException.
            return new ItemLuckyBagLevelUpInfoDescriptionBinding((ConstraintLayout) rootView, descriptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLuckyBagLevelUpInfoDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached first and attached only on request; parent must be
        // non-null in that case.
        View root = inflater.inflate(2131493910, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
