/*
 * Binds a FrameLayout that holds a RecyclerView. bind checks one child by ID and builds the
 * binding; the constructor then fetches a second RecyclerView field with findViewById and does not
 * check it. inflate builds the tree from the layout resource and passes it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeBeltBannerBinding implements ViewBinding {
    /**
     * Set in the constructor by findViewById on the root, so it is null when the layout has no
     * view with this ID.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewBeltBanner;

    @NonNull

    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView beltRecycler;

    /**
     * rootView must be assigned before the findViewById call below, which reads it.
     */
    private ItemHomeBeltBannerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView beltRecycler) {
        this.rootView = rootView;
        this.beltRecycler = beltRecycler;
        this.recyclerViewBeltBanner = this.rootView.findViewById(com.ixberel.media17.R.id.recycler_view_belt_banner);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static ItemHomeBeltBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(2131493868, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeBeltBannerBinding bind(@NonNull View rootView) {
        // With only one lookup there is no tracking variable; the same literal ID is repeated in
        // the failure message below.
        RecyclerView beltRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131300838);
        if (beltRecycler != null) {
            // The FrameLayout cast runs only after the RecyclerView is found.
            return new ItemHomeBeltBannerBinding((FrameLayout) rootView, beltRecycler);
        }
        String resourceName = rootView.getResources().getResourceName(2131300838);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
