/*
 * Binds a tutorial page layout rooted at a ConstraintLayout: inflate creates the tree, and bind
 * pulls out five required children (a highlight view, title, icon, subtitle and description) into
 * final public fields. The lookups are nested, so each runs only after the previous one succeeded,
 * and the first null ends the chain at a single NullPointerException. The root cast in bind
 * requires the layout's top element to be a ConstraintLayout; otherwise a ClassCastException is
 * raised.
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

import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastTutorialHeightLightViewV2;

public final class FragmentLiveBroadcastTutorialPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final LiveBroadcastTutorialHeightLightViewV2 heightLightView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    private FragmentLiveBroadcastTutorialPageBinding(@NonNull ConstraintLayout rootView2, @NonNull LiveBroadcastTutorialHeightLightViewV2 heightLightView2, @NonNull TextView titleView2, @NonNull ImageView iconView2, @NonNull TextView subtitleView2, @NonNull TextView descriptionView2) {
        this.rootView = rootView2;
        this.heightLightView = heightLightView2;
        this.titleView = titleView2;
        this.iconView = iconView2;
        this.subtitleView = subtitleView2;
        this.descriptionView = descriptionView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLiveBroadcastTutorialPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout params derived from the
        // parent without attaching it; the addView call does the attaching if it is requested.
        View root = inflater.inflate(2131493531, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveBroadcastTutorialPageBinding bind(@NonNull View rootView) {
        // i is advanced to each ID right before its lookup, so when a lookup returns null the
        // shared throw reports that ID; for example, a missing icon leaves i at the icon ID set
        // just before, and the subtitle and description lookups never run.
        int i = 2131302200;
        LiveBroadcastTutorialHeightLightViewV2 heightLightView2 = (LiveBroadcastTutorialHeightLightViewV2) ViewBindings.findChildViewById(rootView, 2131302200);
        if (heightLightView2 != null) {
            i = 2131302202;
            TextView titleView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302202);
            if (titleView2 != null) {
                i = 2131302203;
                ImageView iconView2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131302203);
                if (iconView2 != null) {
                    i = 2131302204;
                    TextView subtitleView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302204);
                    if (subtitleView2 != null) {
                        i = 2131302205;
                        TextView descriptionView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302205);
                        if (descriptionView2 != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // were found.
                            return new FragmentLiveBroadcastTutorialPageBinding((ConstraintLayout) rootView, heightLightView2, titleView2, iconView2, subtitleView2, descriptionView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
