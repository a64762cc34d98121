/*
 * Binds a LinearLayoutCompat root to a Lottie animation view, a text child and an ImageView stored
 * as spotlightLottie. bind finds the animation and the text by numeric ids through the labelled
 * block. It then finds the image by generated R id and throws directly if it is absent. Every
 * lookup is required, and the first missing one stops binding with a NullPointerException naming
 * its resource.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class ComponentSpotlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final TextView text;

    @NonNull
    public final ImageView spotlightLottie;

    private ComponentSpotlightBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LottieAnimationView animation, @NonNull TextView text, @NonNull ImageView spotlightLottie) {
        this.rootView = rootView;
        this.animation = animation;
        this.text = text;
      this.spotlightLottie = spotlightLottie;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentSpotlightBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131301495;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = 2131301505;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Throws in place rather than breaking out, because id still holds the text's id and
            // the shared message would then name the wrong view.
            ImageView spotlightLottie = ViewBindings.findChildViewById(rootView, R.id.spotlight_lottie);
            if (spotlightLottie == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spotlight_lottie)));
            }
            // The root is cast only here, after all children are found, so a root of another type
            // fails with ClassCastException instead of a missing-view error.
            return new ComponentSpotlightBinding((LinearLayoutCompat) rootView, animation, text, spotlightLottie);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
