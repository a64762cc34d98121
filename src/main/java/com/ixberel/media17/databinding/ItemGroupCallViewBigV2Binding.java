/*
 * Binds a LinearLayout item holding a text view and a Lottie animation view. bind takes a view
 * already inflated from this layout, casts the root, finds the two children in order and builds
 * the binding, naming the first missing ID if a lookup fails. The root is stored as both rootView
 * and contentLayout.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class ItemGroupCallViewBigV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView nameText;

    /**
     * The root arrives twice, as rootView and contentLayout, and the text view comes before the
     * animation view in this parameter list, unlike the field declaration order.
     */
    private ItemGroupCallViewBigV2Binding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull LottieAnimationView lottieAnimationView) {
        this.rootView = linearLayout;
        this.contentLayout = linearLayout2;
        this.nameText = textView;
        this.animationView = lottieAnimationView;
    }

    @NonNull
    public static ItemGroupCallViewBigV2Binding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root of the wrong type fails with
        // ClassCastException first.
        LinearLayout linearLayout = (LinearLayout) view;
        // id follows the lookup in progress; if nameText is found but the animation view is not,
        // id holds the animation view's ID when the code reaches the throw.
        int id = 2131299207;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131299207);
        if (textView != null) {
            id = 2131299700;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, 2131299700);
            if (lottieAnimationView != null) {
                return new ItemGroupCallViewBigV2Binding(linearLayout, linearLayout, textView, lottieAnimationView);
            }
        }
        // getResourceName throws Resources.NotFoundException instead if the ID is not known to the
        // view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }


    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
