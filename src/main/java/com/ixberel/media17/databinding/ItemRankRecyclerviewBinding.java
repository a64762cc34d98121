/*
 * Binds an item whose LinearLayout root holds one required RecyclerView, rankList. inflate builds
 * the view and hands it to bind. bind either finds rankList and returns the binding or throws a
 * NullPointerException with the resource name of the missing view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Item View of Rank Recyclerview. */
public final class ItemRankRecyclerviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rankList;

    private ItemRankRecyclerviewBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView rankList) {
        this.rootView = rootView;
        this.rankList = rankList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRankRecyclerviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When parent is given, its layout params apply to the new root even if attachToParent is
        // false, because attachToRoot is passed as false.
        View root = inflater.inflate(2131493941, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRankRecyclerviewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // With only one required view, the error path can only name this ID.
            id = 2131299676;
            RecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
            if (rankList == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new ItemRankRecyclerviewBinding((LinearLayout) rootView, rankList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
