/*
 * Binds an already inflated empty-state view: bind finds an image child and a text child under the
 * given root and returns a holder with direct references to both and to the root. Callers inflate
 * the layout themselves before calling bind.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewSearchEmptyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message;

    private ViewSearchEmptyBinding(@NonNull View rootView, @NonNull ImageView image,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchEmptyBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends any failed lookup straight to the error path while id still
        // holds the id that was not found. For example, if emptyImage is found but emptyMessage is
        // not, the exception names emptyMessage.
        missingId: {
            id = R.id.emptyImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.emptyMessage;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new ViewSearchEmptyBinding((View) rootView, image, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
