/*
 * Binds an action menu whose RelativeLayout root contains two included sub-layouts, a search
 * button and a leaderboard item. bind finds each sub-layout's root view and delegates to that
 * layout's own binding class, so the resulting object nests two child bindings.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOutlineActionMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Nested bindings; their roots are children of this root, not this root itself.
     */
    @NonNull
    public final ItemOutlineLeaderboardBinding leaderboardBinding;

    @NonNull
    public final ItemOutlineSearchBinding searchBinding;

    private ItemOutlineActionMenuBinding(@NonNull RelativeLayout rootView,
            @NonNull ItemOutlineSearchBinding searchBinding,
            @NonNull ItemOutlineLeaderboardBinding leaderboardBinding) {
        this.rootView = rootView;
        this.leaderboardBinding = leaderboardBinding;
        this.searchBinding = searchBinding;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOutlineActionMenuBinding bind(@NonNull View rootView) {
        // The search view is required first, then the leaderboard view; the first missing id is reported.
        int id = 2131298540;
        // id starts as the search view's id and changes only after that view is found, so the
        // throw below names whichever lookup failed.
        View searchView = ViewBindings.findChildViewById(rootView, id);
        if (searchView != null) {
            // The found view becomes the child binding's root; ItemOutlineSearchBinding.bind casts
            // it to ImageButton.
            ItemOutlineSearchBinding binding_searchBinding = ItemOutlineSearchBinding.bind(searchView);
            id = 2131298699;
            View leaderboardView = ViewBindings.findChildViewById(rootView, id);
            if (leaderboardView != null) {
                // The leaderboard binding looks inside this view for its avatar and badge, and
                // throws its own exception if either is absent.
                ItemOutlineLeaderboardBinding binding_leaderboardBinding = ItemOutlineLeaderboardBinding.bind(leaderboardView);
                return new ItemOutlineActionMenuBinding((RelativeLayout) rootView, binding_searchBinding, binding_leaderboardBinding);
            }
        }
        // Reached when either of the two lookups returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
