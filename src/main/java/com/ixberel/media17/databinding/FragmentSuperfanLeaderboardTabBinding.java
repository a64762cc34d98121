/*
 * Turns an inflated layout into a typed holder of its child views. inflate builds the view tree
 * without attaching it, attaches it to the parent if asked, then passes it to bind. bind looks up
 * the required children in a fixed order. It throws NullPointerException naming the first ID it
 * cannot find, and otherwise hands the views to the private constructor. The constructor only
 * stores what bind found, and getRoot returns the ConstraintLayout that bind received.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSuperfanLeaderboardTabBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding that LayoutConnectTryAgainBinding.bind built from the first child bind finds,
     * so the views inside that child are reached through this object.
     */
    @NonNull
    public final LayoutConnectTryAgainBinding connectTryAgainLayout;

    @NonNull
    public final LayoutEmptyUserBinding emptyUserLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LayoutBottomUserStickerBinding bottomUserStickerLayout;

    /**
     * Held as a plain View, so callers must cast it to use any subtype methods. It comes from its
     * own R.id lookup, separate from the nested bottomUserStickerLayout binding.
     */
    @NonNull
    public final View bottomUserSticker;

    @NonNull
    public final LayoutConnectTryAgainBinding connectTryAgain;

    @NonNull
    public final LayoutEmptyUserBinding emptyUser;

    /**
     * Stores references only. It does no lookups and no null checks, so it depends on bind having
     * rejected any layout with a missing child first.
     */
    private FragmentSuperfanLeaderboardTabBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutConnectTryAgainBinding connectTryAgainLayout, @NonNull LayoutEmptyUserBinding emptyUserLayout, @NonNull RecyclerView recyclerView, @NonNull LayoutBottomUserStickerBinding bottomUserStickerLayout, @NonNull View bottomUserSticker, @NonNull View connectTryAgain, @NonNull View emptyUser) {
        this.rootView = rootView;
        this.connectTryAgainLayout = connectTryAgainLayout;
        this.emptyUserLayout = emptyUserLayout;
        this.recyclerView = recyclerView;
        this.bottomUserStickerLayout = bottomUserStickerLayout;
      this.bottomUserSticker = bottomUserSticker;
      this.connectTryAgain = connectTryAgainLayout;
      this.emptyUser = emptyUserLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSuperfanLeaderboardTabBinding bind(@NonNull View view) {
        // i holds the ID currently looked up, so a missing view can be reported by name
        int i = 2131296498;
        // ViewBindings.findChildViewById searches the children of view and their subtrees but not
        // view itself, so an ID set on the root never matches here.
        View connectTryAgainView = ViewBindings.findChildViewById(view, 2131296498);
        if (connectTryAgainView != null) {
            LayoutConnectTryAgainBinding connectTryAgainBinding = LayoutConnectTryAgainBinding.bind(connectTryAgainView);
            // Worked example: if the connect-try-again child is found but this lookup returns
            // null, control drops to the final throw with i equal to 2131297811, and the message
            // names that resource.
            i = 2131297811;
            View emptyUserView = ViewBindings.findChildViewById(view, 2131297811);
            if (emptyUserView != null) {
                LayoutEmptyUserBinding emptyUserBinding = LayoutEmptyUserBinding.bind(emptyUserView);
                i = 2131299676;
                // The cast throws ClassCastException if the view under this ID is not a
                // RecyclerView, even though it was found.
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131299676);
                if (recyclerView != null) {
                    i = 2131301736;
                    View bottomUserStickerView = ViewBindings.findChildViewById(view, 2131301736);
                    if (bottomUserStickerView != null) {
                        LayoutBottomUserStickerBinding bottomUserStickerBinding = LayoutBottomUserStickerBinding.bind(bottomUserStickerView);
                        // From here on, each missing view throws at once with its own resource
                        // name. i keeps its last value and is not read again.
                        View bottomUserSticker = ViewBindings.findChildViewById(view, R.id.bottom_user_sticker);
                        if (bottomUserSticker == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.bottom_user_sticker)));
                        }
                        View connectTryAgain = ViewBindings.findChildViewById(view, R.id.connect_try_again);
                        if (connectTryAgain == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.connect_try_again)));
                        }
                        View emptyUser = ViewBindings.findChildViewById(view, R.id.empty_user);
                        if (emptyUser == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.empty_user)));
                        }
                        // Casting the root assumes view itself is a ConstraintLayout. Any other
                        // root type throws ClassCastException here, after every lookup has already
                        // passed.
                        return new FragmentSuperfanLeaderboardTabBinding((ConstraintLayout) view, connectTryAgainBinding, emptyUserBinding, recyclerView, bottomUserStickerBinding, bottomUserSticker, connectTryAgain, emptyUser);
                    }
                }
            }
        }
        // Reached only when one of the four chained null checks fails. getResourceName turns the
        // numeric ID in i into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentSuperfanLeaderboardTabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params without
        // adding the view; attachment is handled by hand on the next lines.
        View inflatedView = layoutInflater.inflate(2131493656, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true, because addView is
            // called on it directly.
            viewGroup.addView(inflatedView);
        }
        // bind runs after any attach, so a missing child throws while the view is already added to
        // the parent.
        return bind(inflatedView);
    }
}
