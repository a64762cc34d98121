/*
 * Binds a live-show section made of a text label and a Lottie animation inside a LinearLayout
 * root. bind checks label first, then animation. Only after both are found does it cast the root,
 * which is stored both as the root and as container.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;

public final class ViewSectionShowLiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    /**
     * The parameters come in a different order from the field declarations: label before
     * animation, then the root again as container.
     */
    private ViewSectionShowLiveBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
            @NonNull LottieAnimationView animation, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.label = label;
        this.animation = animation;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionShowLiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            // The cast comes after the lookups, so a missing child is reported before a root of
            // the wrong type could raise ClassCastException.
            LinearLayout container = (LinearLayout) rootView;

            return new ViewSectionShowLiveBinding((LinearLayout) rootView, label, animation,
                    container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
