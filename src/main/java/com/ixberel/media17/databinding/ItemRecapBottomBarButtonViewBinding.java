/*
 * Binds a FrameLayout item that nests two other bindings, a bottom bar button and a recap
 * countdown view. bind finds each nested root by ID and passes it to that binding's own bind, so
 * both child bindings wrap views inside this item. The button is resolved before the countdown
 * view. A missing root leads to a NullPointerException carrying its resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Recap bottom bar button view. */
public final class ItemRecapBottomBarButtonViewBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Built by ItemBottomBarButtonViewBinding.bind from the child view that bind finds.
     */
    @NonNull
    public final ItemBottomBarButtonViewBinding bottomBarButton;

    @NonNull
    public final ViewRecapCountDownBinding countDownView;

    private ItemRecapBottomBarButtonViewBinding(
            @NonNull FrameLayout rootView,
            @NonNull ItemBottomBarButtonViewBinding bottomBarButton,
            @NonNull ViewRecapCountDownBinding countDownView) {
        this.rootView = rootView;
        this.bottomBarButton = bottomBarButton;
        this.countDownView = countDownView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecapBottomBarButtonViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131493942, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecapBottomBarButtonViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131299410;
            View bottomBarButtonViewId = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarButtonViewId == null) {
                break missingId;
            }

            // Runs only after the child view is found, so the nested bind is never handed null; it
            // also finishes before the countdown lookup starts.
            ItemBottomBarButtonViewBinding bottomBarButton =
                    ItemBottomBarButtonViewBinding.bind(bottomBarButtonViewId);

            id = 2131303091;
            View recapCountDownViewId = ViewBindings.findChildViewById(rootView, id);
            if (recapCountDownViewId == null) {
                break missingId;
            }

            // Same pattern as the button: the found child view is bound by
            // ViewRecapCountDownBinding's own bind.
            ViewRecapCountDownBinding countDownView =
                    ViewRecapCountDownBinding.bind(recapCountDownViewId);

            return new ItemRecapBottomBarButtonViewBinding(
                    (FrameLayout) rootView, bottomBarButton, countDownView);
        }
        // id still holds whichever of the two root IDs was looked up last, which is the one that
        // came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
