/*
 * Binds a ConstraintLayout item with a RecyclerView gift list and a description TextView. inflate
 * creates the tree and calls bind, which resolves both children by id in order. bind throws a
 * NullPointerException naming the first one missing. No adapter or data is set here, so callers
 * must configure giftList themselves.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLuckyBagLevelUpInfoGiftBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView giftList;

    @NonNull
    public final TextView descriptionText;

    private ItemLuckyBagLevelUpInfoGiftBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView giftList, @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.giftList = giftList;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLuckyBagLevelUpInfoGiftBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so a missing descriptionText after a found giftList
        // reports the second id, not the first.
        missingId: {
            id = 2131299676;
            RecyclerView giftList = ViewBindings.findChildViewById(rootView, id);
            if (giftList == null) {
                break missingId;
            }

            id = 2131300100;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            return new ItemLuckyBagLevelUpInfoGiftBinding((ConstraintLayout) rootView, giftList, descriptionText);
        }
        // getResourceName converts the failing id into its full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLuckyBagLevelUpInfoGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params at inflation. The view joins parent through addView,
        // and only when attachToParent is true.
        View root = inflater.inflate(2131493911, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
