/*
 * Binds a LinearLayout row with two text views, stored as hashtagText and countText. inflate
 * builds the tree and bind finds both children in order, failing with a message that names the
 * first ID that is absent.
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

public final class ItemHashtagBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull
    public final TextView hashtagText;
    @NonNull
    public final TextView countText;

    /**
     * The first text view argument becomes hashtagText and the second becomes countText; bind
     * passes them in lookup order.
     */
    private ItemHashtagBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.hashtagText = textView;
        this.countText = textView2;
    }

    @NonNull
    public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = inflater.inflate(2131493865, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHashtagBinding bind(@NonNull View view) {
        // If the first text view is found but the second is not, id already holds the second ID
        // when the code reaches the throw.
        int id = 2131302524;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131302524);
        if (textView != null) {
            id = 2131302527;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131302527);
            if (textView2 != null) {
                // The LinearLayout cast runs only after both children are found.
                return new ItemHashtagBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
