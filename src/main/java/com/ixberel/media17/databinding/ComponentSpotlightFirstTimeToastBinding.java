/*
 * Binds a ConstraintLayout root to a Space, a CardView and a TextView, and also exposes the root
 * as container. bind casts the root first, then looks up each child in order: space, card, text.
 * The first lookup that returns null leaves the labelled block with id still set to that child's
 * id. That id is resolved to a resource name for the NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComponentSpotlightFirstTimeToastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Space space;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView text;

    private ComponentSpotlightFirstTimeToastBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull Space space, @NonNull CardView card,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.container = container;
        this.space = space;
        this.card = card;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentSpotlightFirstTimeToastBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            // The cast comes before any lookup, so a wrong root type fails with ClassCastException
            // before any child is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = 2131301446;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = 2131302075;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = 2131302079;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ComponentSpotlightFirstTimeToastBinding((ConstraintLayout) rootView, container, space,
                    card, text);
        }
        // getResourceName resolves the id that was assigned last. If the card is missing, the
        // message names the card's id, never the text's, because the text's id has not been
        // assigned yet.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
