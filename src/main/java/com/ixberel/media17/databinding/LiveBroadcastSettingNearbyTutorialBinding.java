/*
 * Binds a ConstraintLayout screen holding two MaterialButtons, a banner image and three text
 * views. inflate creates the view from a layout resource, adds it to the parent only when asked,
 * and always hands it to bind. bind looks up the six children by ID in a fixed order and builds
 * the binding only if all are found. Unlike the tab bindings, this class has only the
 * three-argument inflate.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class LiveBroadcastSettingNearbyTutorialBinding implements ViewBinding {

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView headingText;

    @NonNull
    public final ImageView nearbyTutorialBanner;

    @NonNull
    public final MaterialButton nearbyNowButton;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton nearbyLaterButton;

    /**
     * Parameters follow bind's lookup order, not field order. Both buttons share a type, so
     * swapping the first two arguments would compile and silently exchange nearbyNowButton and
     * nearbyLaterButton.
     */
    private LiveBroadcastSettingNearbyTutorialBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton materialButton, @NonNull MaterialButton materialButton2, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootLayout = constraintLayout;
        this.nearbyNowButton = materialButton;
        this.nearbyLaterButton = materialButton2;
        this.nearbyTutorialBanner = imageView;
        this.headingText = textView;
        this.bodyText = textView2;
        this.footerText = textView3;
    }

    @NonNull
    public static LiveBroadcastSettingNearbyTutorialBinding bind(@NonNull View view) {
        // Each lookup stores its ID in i first. When one returns null, control drops out of the
        // nested ifs to the throw, which names that ID's resource, so only the first missing view
        // in this order is reported.
        int i = 2131300131;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131300131);
        if (materialButton != null) {
            i = 2131300132;
            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, 2131300132);
            if (materialButton2 != null) {
                i = 2131300133;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131300133);
                if (imageView != null) {
                    i = 2131300134;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131300134);
                    if (textView != null) {
                        i = 2131300135;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131300135);
                        if (textView2 != null) {
                            i = 2131300136;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131300136);
                            if (textView3 != null) {
                                // The root is cast only here, after all six children are found, so
                                // a wrongly typed root passes every missing-view check and then
                                // fails with ClassCastException.
                                return new LiveBroadcastSettingNearbyTutorialBinding((ConstraintLayout) view, materialButton, materialButton2, imageView, textView, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LiveBroadcastSettingNearbyTutorialBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing the parent with attachToRoot false lets the inflater build layout parameters
        // from it without attaching. When z is true the view is added afterward, which needs a
        // non-null parent.
        View inflate = layoutInflater.inflate(2131494217, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
