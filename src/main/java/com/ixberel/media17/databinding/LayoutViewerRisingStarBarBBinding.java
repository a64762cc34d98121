/*
 * Binds a bar layout on a RelativeLayout root, exposed again as bar. bind finds four required
 * children in order: imageView, imageView2, progressBar and textView. Three more views, iconRight,
 * levelIcon and titleView, are filled in by the constructor with findViewById and play no part in
 * bind's checks. Callers pass an inflated view, and the first required child not found raises a
 * NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutViewerRisingStarBarBBinding implements ViewBinding {
    @NonNull
    public final android.widget.TextView titleView;

    @NonNull
    public final android.widget.ImageView levelIcon;

    @NonNull
    public final android.widget.ImageView iconRight;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bar;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView;

    private LayoutViewerRisingStarBarBBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageView, @NonNull ImageView imageView2,
            @NonNull RelativeLayout bar, @NonNull ProgressBar progressBar,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.bar = bar;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.progressBar = progressBar;
        this.textView = textView;
        // These three lookups run on the stored root after the required fields are assigned; bind
        // does not test their results.
        this.iconRight = this.rootView.findViewById(com.ixberel.media17.R.id.icon_right);
        this.levelIcon = this.rootView.findViewById(com.ixberel.media17.R.id.level_icon);
        this.titleView = this.rootView.findViewById(com.ixberel.media17.R.id.title_view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutViewerRisingStarBarBBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id assignment comes before its lookup, so the value left in id identifies the
            // first failure, for example 2131298664 when imageView is found but imageView2 is not.
            id = 2131297536;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131298664;
                ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                if (imageView2 != null) {
                    // bar is the root cast to RelativeLayout; the cast throws ClassCastException
                    // if the view passed in is of another type.
                    RelativeLayout bar = (RelativeLayout) rootView;
                    id = 2131300684;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = 2131301920;
                        TextView textView = ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            return new LayoutViewerRisingStarBarBBinding((RelativeLayout) rootView, imageView,
                                    imageView2, bar, progressBar, textView);
                        }
                    }
                }
            }
            // Reached after any of the four lookups fails; control leaves the labeled block with
            // id still set to that lookup's id.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
