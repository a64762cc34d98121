/*
 * Binds a RelativeLayout root holding an image and a text child, plus a quizPubgState view that
 * the constructor finds itself by R id. bind checks the image and then the text, and reuses the
 * root as container. It converts the first missing id into a NullPointerException carrying that
 * id's resource name.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComponentQuizPubgStateBinding implements ViewBinding {
    @NonNull
    public final android.view.View quizPubgState;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView text;

    private ComponentQuizPubgStateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
            @NonNull RelativeLayout container, @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.text = text;
        // Searches from rootView, so that field must already be set. This lookup sits outside
        // bind's missing-id handling and raises no error of its own.
        this.quizPubgState = this.rootView.findViewById(com.ixberel.media17.R.id.quiz_pubg_state);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentQuizPubgStateBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131300763;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The cast sits between the two lookups, so a root that is not a RelativeLayout fails
            // here with ClassCastException, but only once the image has been found.
            RelativeLayout container = (RelativeLayout) rootView;

            id = 2131300765;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ComponentQuizPubgStateBinding((RelativeLayout) rootView, image, container, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
