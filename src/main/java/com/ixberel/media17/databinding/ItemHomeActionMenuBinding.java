/*
 * Binds a LinearLayout that contains two included layouts and wraps each one in its own binding.
 * bind finds each included root by ID and passes it at once to that layout's bind, so both nested
 * bindings exist before this one is built. A missing include is reported here by its ID, and a
 * missing view inside an include is reported by the nested bind.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeActionMenuBinding implements ViewBinding {
    /**
     * A nested binding object, not a view; it is built from the included view found in bind.
     */
    @NonNull
    public final ItemLeaderboardBinding leaderboard;
    @NonNull

    private final LinearLayout rootView;
    @NonNull
    public final ItemSelfNotificationBinding selfNotification;

    private ItemHomeActionMenuBinding(@NonNull LinearLayout rootView,
                                      @NonNull ItemSelfNotificationBinding selfNotification,
                                      @NonNull ItemLeaderboardBinding leaderboard) {
        this.rootView = rootView;
        this.selfNotification = selfNotification;
        this.leaderboard = leaderboard;
    }




    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }


    @NonNull
    public static ItemHomeActionMenuBinding bind(@NonNull View rootView) {
        int id = 2131298541;
        View selfNotification = ViewBindings.findChildViewById(rootView, 2131298541);
        if (selfNotification != null) {
            // This nested bind runs before the second include is looked up, so an error inside the
            // first include is thrown even if the second include is also absent.
            ItemSelfNotificationBinding selfNotificationBinding = ItemSelfNotificationBinding.bind(selfNotification);
            id = 2131298699;
            View leaderboard = ViewBindings.findChildViewById(rootView, 2131298699);
            if (leaderboard != null) {
                ItemLeaderboardBinding leaderboardBinding = ItemLeaderboardBinding.bind(leaderboard);
                // The root is cast to LinearLayout only after both includes are found and bound.
                return new ItemHomeActionMenuBinding((LinearLayout) rootView, selfNotificationBinding,
                        leaderboardBinding);
            }
        }
        // Reached only when an include root itself is absent, with id naming the one that was
        // being looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
