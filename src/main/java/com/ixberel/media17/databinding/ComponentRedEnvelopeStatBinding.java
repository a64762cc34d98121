/*
 * Binds a ConstraintLayout root to eight child references: an icon with title and value texts, the
 * root reused as container, and an envelope group of icon, count, button and nested layout. bind
 * checks the first three through numeric ids and the labelled block. It then checks the envelope
 * views through generated R ids, and each of those throws its own NullPointerException on the
 * spot. Both paths build the same message text, so callers see one error format whichever child is
 * absent. The first missing child in order is the one reported.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;
import android.widget.Button;
import com.ixberel.media17.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComponentRedEnvelopeStatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView envelopeIcon;

    @NonNull
    public final TextView envelopeCount;

    @NonNull
    public final Button envelopeButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout envelopeLayout;

    private ComponentRedEnvelopeStatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView titleText, @NonNull TextView valueText,
            @NonNull ConstraintLayout container, @NonNull ImageView envelopeIcon, @NonNull TextView envelopeCount, @NonNull Button envelopeButton, @NonNull androidx.constraintlayout.widget.ConstraintLayout envelopeLayout) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.valueText = valueText;
        this.container = container;
      this.envelopeIcon = envelopeIcon;
      this.envelopeCount = envelopeCount;
      this.envelopeButton = envelopeButton;
      this.envelopeLayout = envelopeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentRedEnvelopeStatBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131300867;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131300868;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131300869;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The container is the root itself, found by cast rather than by lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // From here on a missing view throws directly instead of breaking out. These lookups
            // do not assign id, so breaking would report the valueText id instead of the one that
            // failed.
            ImageView envelopeIcon = ViewBindings.findChildViewById(rootView, R.id.envelope_icon);
            if (envelopeIcon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.envelope_icon)));
            }
            TextView envelopeCount = ViewBindings.findChildViewById(rootView, R.id.envelope_count);
            if (envelopeCount == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.envelope_count)));
            }
            Button envelopeButton = ViewBindings.findChildViewById(rootView, R.id.envelope_button);
            if (envelopeButton == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.envelope_button)));
            }
            // Typed as ConstraintLayout, so if the view under this id is some other kind, the
            // assignment fails with ClassCastException rather than yielding null.
            androidx.constraintlayout.widget.ConstraintLayout envelopeLayout = ViewBindings.findChildViewById(rootView, R.id.envelope_layout);
            if (envelopeLayout == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.envelope_layout)));
            }
            // Argument order must match the constructor's parameter list. Several arguments share
            // types, such as icon and envelopeIcon or titleText and envelopeCount, so a swap would
            // still compile.
            return new ComponentRedEnvelopeStatBinding((ConstraintLayout) rootView, icon, titleText, valueText, container, envelopeIcon, envelopeCount, envelopeButton, envelopeLayout);
        }
        // Reached only from the three numeric-id checks above; the envelope lookups throw before
        // control gets here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
