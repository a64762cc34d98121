/*
 * Gives typed access to a RelativeLayout-rooted layout with a recycler view, an included try-again
 * layout, a toolbar, two images, a title and a try-again text. Only the three-argument inflate
 * exists here; it inflates the layout unattached, optionally adds it to parent and then calls
 * bind. bind checks six required views through the shared labeled-block pattern, while the
 * try-again text is checked by its own branch that throws directly using the R.id constant. Either
 * path reports a missing view as a NullPointerException carrying its resource name.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAboutEnergyRankBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LayoutConnectTryAgainBinding tryAgain;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tryAgainText;

    private DialogAboutEnergyRankBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull LayoutConnectTryAgainBinding tryAgain,
            @NonNull Toolbar toolbar,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull TextView titleText, @NonNull TextView tryAgainText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tryAgain = tryAgain;
        this.toolbar = toolbar;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
      this.tryAgainText = tryAgainText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAboutEnergyRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; with attachToParent true it must be non-null for
        // addView.
        View root = inflater.inflate(2131493229, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAboutEnergyRankBinding bind(@NonNull View rootView) {
        int id;
        // Every break from this block leaves id set to the lookup that returned null, and the code
        // after the block turns that id into the error.
        missingId: {
            id = 2131296316;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131296316);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131296498;
            View tryAgain = ViewBindings.findChildViewById(rootView, 2131296498);
            if (tryAgain == null) {
                break missingId;
            }
            // The included try-again view is wrapped by LayoutConnectTryAgainBinding.bind, so the
            // field exposes that binding rather than the raw View.
            LayoutConnectTryAgainBinding binding_tryAgain = LayoutConnectTryAgainBinding.bind(tryAgain);

            id = 2131302106;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131302106);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131302115;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, 2131302115);
            if (firstImage == null) {
                break missingId;
            }

            id = 2131302116;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, 2131302116);
            if (secondImage == null) {
                break missingId;
            }

            id = 2131302118;
            TextView titleText = ViewBindings.findChildViewById(rootView, 2131302118);
            if (titleText == null) {
                break missingId;
            }

            // This lookup does not set id and handles its own failure below, so the shared throw
            // after the block never reports this view.
            TextView tryAgainText = ViewBindings.findChildViewById(rootView, R.id.try_again_text);
            if (tryAgainText == null) {
              // Builds the same message as the shared throw, but takes the name from
              // R.id.try_again_text directly.
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.try_again_text)));
            }
            // The root is cast here rather than found as a child; a root that is not a
            // RelativeLayout would fail with a ClassCastException.
            return new DialogAboutEnergyRankBinding((RelativeLayout) rootView, recyclerView,
                    binding_tryAgain, toolbar, firstImage, secondImage, titleText, tryAgainText);
        }
        // Reached only through a break, with id naming one of the six views checked before the
        // try-again text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
