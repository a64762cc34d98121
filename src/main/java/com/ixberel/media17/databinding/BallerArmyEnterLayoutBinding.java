/*
 * Holds typed references to the views of a LinearLayout-rooted layout that includes a Lottie
 * animation view. Only bind is provided, so the caller must supply an existing view tree. bind
 * looks up seven children in a fixed order, reuses the root as leftLayout, and builds the binding.
 * The first missing child stops the search and raises an exception naming that child's resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class BallerArmyEnterLayoutBinding implements ViewBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ConstraintLayout constraintContainer;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView leftImage;
    /**
     * Same object as rootView; bind passes the cast root for both parameters.
     */
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView titleText;

    /**
     * Arguments map by position, so bind must keep this order. leftImage and rightImage share a
     * type, as do leftLayout and rightLayout, so swapping either pair would compile and bind the
     * wrong views.
     */
    private BallerArmyEnterLayoutBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView animationView, @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout, @NonNull ImageView leftImage, @NonNull ImageView rightImage, @NonNull TextView titleText, @NonNull FrameLayout frameContainer, @NonNull ConstraintLayout constraintContainer) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.frameContainer = frameContainer;
        this.constraintContainer = constraintContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The root is cast to LinearLayout right after animationView is found. A root of another type
     * therefore fails with ClassCastException before any later lookup. Example: if titleText is
     * missing, id holds titleText's id when the chain stops, and that name appears in the
     * exception.
     */
    @NonNull
    public static BallerArmyEnterLayoutBinding bind(@NonNull View rootView) {
        // id of the view looked up last, named in the error if it is missing
        int id = 2131296528;
        LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, 2131296528);
        if (animationView != null) {
            LinearLayout leftLayout = (LinearLayout) rootView;
            id = 2131296531;
            LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296531);
            if (rightLayout != null) {
                id = 2131296532;
                ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131296532);
                if (leftImage != null) {
                    id = 2131296533;
                    ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131296533);
                    if (rightImage != null) {
                        id = 2131296534;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131296534);
                        if (titleText != null) {
                            id = 2131299275;
                            FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131299275);
                            if (frameContainer != null) {
                                id = 2131299317;
                                ConstraintLayout constraintContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131299317);
                                if (constraintContainer != null) {
                                    // leftLayout is passed twice, filling both rootView and
                                    // leftLayout.
                                    return new BallerArmyEnterLayoutBinding(leftLayout, animationView, leftLayout, rightLayout, leftImage, rightImage, titleText, frameContainer, constraintContainer);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown when any of the seven lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
