/*
 * Binds an energy-rank layout with a LinearLayout root, an icon and a label. bind requires
 * iconView and label and reuses the root as container. The constructor also sets up alternate
 * names: text is the same TextView as label, leftIcon is the same ImageView as iconView, and
 * rightIcon is found from the root without a check.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutIncentiveEnergyRankOffLiveBinding implements ViewBinding {
    /**
     * Looked up from right_icon in the constructor. bind does not require it.
     */
    @NonNull
    public final android.widget.ImageView rightIcon;

    /**
     * Holds the same object as iconView, so changes through either name affect one view.
     */
    @NonNull
    public final ImageView leftIcon;

    /**
     * Holds the same object as label. Setting text through text or label updates the single
     * TextView.
     */
    @NonNull
    public final TextView text;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    private LayoutIncentiveEnergyRankOffLiveBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iconView, @NonNull LinearLayout container,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.container = container;
        this.label = label;
        this.text = this.label;
        this.leftIcon = this.iconView;
        // The lookup runs through this.rootView, so it must stay after rootView is assigned.
        this.rightIcon = this.rootView.findViewById(com.ixberel.media17.R.id.right_icon);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutIncentiveEnergyRankOffLiveBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        missingId: {
            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // container is the root itself. No lookup happens here, so id keeps iconView until it
            // is set to label.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new LayoutIncentiveEnergyRankOffLiveBinding((LinearLayout) rootView, iconView,
                    container, label);
        }
        // Reached only through a break, with id set to iconView or label, whichever was missing
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
