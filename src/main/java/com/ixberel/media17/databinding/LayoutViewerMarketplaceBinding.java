/*
 * Binds a marketplace layout with a ConstraintLayout root, exposed twice as rootView and
 * container, and four required children. bind checks buttonText, imageView and textView in that
 * order inside a labeled block that tracks the current id for the error path. It then checks
 * titleText, which has its own throw. The first missing view stops binding with a
 * NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutViewerMarketplaceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView buttonText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final TextView titleText;

    private LayoutViewerMarketplaceBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppCompatTextView buttonText, @NonNull ConstraintLayout container,
                                           @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.buttonText = buttonText;
        this.container = container;
        this.imageView = imageView;
        this.textView = textView;
      this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutViewerMarketplaceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131299901;
            AppCompatTextView buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText != null) {
                // container is the root itself, cast rather than looked up, because
                // findChildViewById searches only below rootView and would not match it.
                ConstraintLayout container = (ConstraintLayout) rootView;
                id = 2131299904;
                AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = 2131299906;
                    AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        // titleText uses the R.id constant and throws on its own, so id is left at
                        // textView's value and the shared error path is not used for this view.
                        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
                        if (titleText == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
                        }
                        return new LayoutViewerMarketplaceBinding((ConstraintLayout) rootView, buttonText,
                                container, imageView, textView, titleText);
                    }
                }
                // Reached when imageView or textView is missing. If buttonText is missing, the
                // outer if is skipped and the block ends without a break, landing on the same
                // throw.
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
