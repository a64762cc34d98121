/*
 * Binds a voucher layout with a ConstraintLayout root and six required children. bind checks
 * imageView, textView and title through the labeled block, where id tracks the current lookup. It
 * then checks valueText, thumbnail and titleText one by one with R.id constants and their own
 * throws. The binding is built only after all six are found; otherwise a NullPointerException
 * names the first view missing in that order.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutVoucherViewerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final android.widget.ImageView thumbnail;

    @NonNull
    public final TextView titleText;

    private LayoutVoucherViewerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView, @NonNull TextView textView,
            @NonNull TextView title, @NonNull TextView valueText, @NonNull android.widget.ImageView thumbnail, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
        this.title = title;
      this.valueText = valueText;
      this.thumbnail = thumbnail;
      this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVoucherViewerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order decides which view is reported when several are absent.
            id = 2131302003;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131302030;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = 2131302518;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        // From here each missing view throws at once with its own R.id name; id
                        // stays at title's value and the throw after the block is not reached.
                        TextView valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
                        if (valueText == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.value_text)));
                        }
                        android.widget.ImageView thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail);
                        if (thumbnail == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.thumbnail)));
                        }
                        // titleText is checked last, so when thumbnail and titleText are both
                        // absent only thumbnail is reported.
                        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
                        if (titleText == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
                        }
                        return new LayoutVoucherViewerBinding((ConstraintLayout) rootView, imageView, textView,
                                title, valueText, thumbnail, titleText);
                    }
                }
            }
            // Reached when textView or title is missing. A missing imageView skips the outer if
            // and reaches the same throw, with id still 2131302003.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
