/*
 * Binds a label section whose root is a LinearLayout holding a title text and a subtitle text.
 * bind casts the root and finds the two texts among its descendants. It returns a holder in which
 * container and getRoot refer to the same root view.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewSectionCommonLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    private ViewSectionCommonLabelBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull TextView subtitleText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.container = container;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionCommonLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root also serves as container. Casting here means a root of any other type fails
            // with ClassCastException before any child lookup runs.
            LinearLayout container = (LinearLayout) rootView;

            // Subtitle is checked before title, so when both are absent the exception names
            // subtitleText.
            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ViewSectionCommonLabelBinding((LinearLayout) rootView, container,
                    subtitleText, titleText);
        }
        // getResourceName turns the numeric id that failed into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
