/*
 * Binds a tutorial layout with a ConstraintLayout root: inflate builds the view tree from a layout
 * resource and hands it to bind, which finds three required children, wraps one of them in a
 * nested PartialTutorialLabelDescriptionBinding, and stores them all in final fields. The lookups
 * run in a fixed order: label, then tap view, then highlight view. The first missing one stops
 * binding with a NullPointerException that names its resource.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastTutorialHeightLightView;

public final class FragmentLiveBroadcastTutorialBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LiveBroadcastTutorialHeightLightView btnlblTap;

    @NonNull
    public final PartialTutorialLabelDescriptionBinding tutorialLabelDescription;

    @NonNull
    public final View heightLightView;

    private FragmentLiveBroadcastTutorialBinding(@NonNull ConstraintLayout rootView1, @NonNull PartialTutorialLabelDescriptionBinding tutorialLabelDescription1, @NonNull LiveBroadcastTutorialHeightLightView btnlblTap1, @NonNull View heightLightView) {
        this.rootView = rootView1;
        this.tutorialLabelDescription = tutorialLabelDescription1;
        this.btnlblTap = btnlblTap1;
      this.heightLightView = heightLightView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveBroadcastTutorialBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater build layout params from the
        // parent, so the addView below attaches the root only when asked, and bind runs either
        // way.
        View inflate = layoutInflater.inflate(2131493530, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentLiveBroadcastTutorialBinding bind(@NonNull View view) {
        // i holds the ID of the lookup in progress, so the shared throw at the end names whichever
        // child was missing; it moves to the tap view ID only after the label was found.
        int i = 2131300383;
        View labelView = ViewBindings.findChildViewById(view, 2131300383);
        if (labelView != null) {
            PartialTutorialLabelDescriptionBinding bind = PartialTutorialLabelDescriptionBinding.bind(labelView);
            LiveBroadcastTutorialHeightLightView liveBroadcastTutorialHeightLightView = (LiveBroadcastTutorialHeightLightView) ViewBindings.findChildViewById(view, 2131302216);
            if (liveBroadcastTutorialHeightLightView != null) {
                View heightLightView = ViewBindings.findChildViewById(view, R.id.height_light_view);
                // The highlight view is checked inline, so its failure never reaches the shared
                // throw below.
                if (heightLightView == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.height_light_view)));
                }
                return new FragmentLiveBroadcastTutorialBinding((ConstraintLayout) view, bind, liveBroadcastTutorialHeightLightView, heightLightView);
            }
            i = 2131302216;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
