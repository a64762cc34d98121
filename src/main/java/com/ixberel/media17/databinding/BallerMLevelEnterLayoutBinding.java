/*
 * Holds typed references to the views of a ConstraintLayout-rooted layout that includes a Lottie
 * animation view, two frames, four images and two text views. There is no inflate method, so the
 * caller supplies an existing view tree to bind. bind looks up eleven children in a fixed order,
 * takes the root itself as constraintSecond, and builds the binding through the private
 * constructor. A missing child stops the chain and throws an exception naming that child's
 * resource.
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

public final class BallerMLevelEnterLayoutBinding implements ViewBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ImageView badgeImage;
    /**
     * A child ConstraintLayout found by id, distinct from the root.
     */
    @NonNull
    public final ConstraintLayout constraintFirst;
    /**
     * Same object as rootView, not a separate child.
     */
    @NonNull
    public final ConstraintLayout constraintSecond;
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final FrameLayout frameSecond;
    @NonNull
    public final ImageView imageFourth;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;

    /**
     * Assignment is positional, so bind's argument list must match this order. Many parameters
     * share a type: four ImageViews, two FrameLayouts, two TextViews, and three ConstraintLayouts
     * counting the root. A misordered call would therefore still compile.
     */
    private BallerMLevelEnterLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animationView, @NonNull ImageView badgeImage, @NonNull FrameLayout frameFirst, @NonNull ImageView imageSecond, @NonNull ImageView imageThird, @NonNull ConstraintLayout constraintFirst, @NonNull ImageView imageFourth, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameSecond, @NonNull ConstraintLayout constraintSecond, @NonNull TextView textFirst, @NonNull TextView textSecond) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.badgeImage = badgeImage;
        this.frameFirst = frameFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.constraintFirst = constraintFirst;
        this.imageFourth = imageFourth;
        this.linearLayout = linearLayout;
        this.frameSecond = frameSecond;
        this.constraintSecond = constraintSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The root cast happens after nine lookups, between frameSecond and textFirst. A root that is
     * not a ConstraintLayout fails with ClassCastException only once those nine children are
     * present. If textFirst and textSecond are both missing, id holds textFirst's value when the
     * exception is thrown.
     */
    @NonNull
    public static BallerMLevelEnterLayoutBinding bind(@NonNull View rootView) {
        // id of the view looked up last, named in the error if it is missing
        int id = 2131299025;
        LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, 2131299025);
        if (animationView != null) {
            id = 2131299073;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131299073);
            if (badgeImage != null) {
                id = 2131299149;
                FrameLayout frameFirst = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131299149);
                if (frameFirst != null) {
                    id = 2131299163;
                    ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, 2131299163);
                    if (imageSecond != null) {
                        id = 2131299168;
                        ImageView imageThird = (ImageView) ViewBindings.findChildViewById(rootView, 2131299168);
                        if (imageThird != null) {
                            id = 2131299317;
                            ConstraintLayout constraintFirst = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131299317);
                            if (constraintFirst != null) {
                                id = 2131299318;
                                ImageView imageFourth = (ImageView) ViewBindings.findChildViewById(rootView, 2131299318);
                                if (imageFourth != null) {
                                    id = 2131299320;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131299320);
                                    if (linearLayout != null) {
                                        id = 2131299360;
                                        FrameLayout frameSecond = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131299360);
                                        if (frameSecond != null) {
                                            // The root doubles as constraintSecond and is never
                                            // looked up, so its id never appears in the error.
                                            ConstraintLayout constraintSecond = (ConstraintLayout) rootView;
                                            id = 2131302488;
                                            TextView textFirst = (TextView) ViewBindings.findChildViewById(rootView, 2131302488);
                                            if (textFirst != null) {
                                                id = 2131302489;
                                                TextView textSecond = (TextView) ViewBindings.findChildViewById(rootView, 2131302489);
                                                if (textSecond != null) {
                                                    // constraintSecond fills both rootView and
                                                    // constraintSecond.
                                                    return new BallerMLevelEnterLayoutBinding(constraintSecond, animationView, badgeImage, frameFirst, imageSecond, imageThird, constraintFirst, imageFourth, linearLayout, frameSecond, constraintSecond, textFirst, textSecond);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup lands here, with id naming the first missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
