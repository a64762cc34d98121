/*
 * Binds a LinearLayout-rooted layout to its cover image, a nested LinearLayout, a title TextView
 * and a divider View. inflate creates the tree without attaching it, adds it to the parent on
 * request, and delegates to bind. bind finds the four children in order and returns the binding
 * only when all are present; otherwise it throws with the missing child's resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CannedMusicBoxBinding implements ViewBinding {
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout musicLayout;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleText;

    /**
     * bind passes the arguments in this exact order; the fields are final and set only here.
     */
    private CannedMusicBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage, @NonNull LinearLayout musicLayout, @NonNull TextView titleText, @NonNull View divider) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.musicLayout = musicLayout;
        this.titleText = titleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * A true attachToParent needs a non-null parent, because addView is called on it.
     */
    @NonNull
    public static CannedMusicBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493117, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order coverImage, musicLayout, titleText, divider. If titleText and
     * divider are both absent, the exception names titleText. divider is fetched as a plain View,
     * so its type is not checked. The root must be a LinearLayout and is cast only after all four
     * lookups succeed.
     */
    @NonNull
    public static CannedMusicBoxBinding bind(@NonNull View rootView) {
        // id of the view looked up last, named in the error if it is missing
        int id = 2131296982;
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131296982);
        if (coverImage != null) {
            id = 2131296983;
            LinearLayout musicLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296983);
            if (musicLayout != null) {
                id = 2131296985;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131296985);
                if (titleText != null) {
                    id = 2131301454;
                    View divider = ViewBindings.findChildViewById(rootView, 2131301454);
                    if (divider != null) {
                        return new CannedMusicBoxBinding((LinearLayout) rootView, coverImage, musicLayout, titleText, divider);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
