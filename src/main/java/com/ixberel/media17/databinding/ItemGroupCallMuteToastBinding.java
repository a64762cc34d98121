/*
 * Binds a ConstraintLayout toast layout that holds one text view and one image view. inflate
 * builds the tree and bind casts the root, finds both children in order and constructs the
 * binding, naming the first missing ID in its exception. The root is stored both as rootView and
 * as contentLayout, so both fields refer to one view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemGroupCallMuteToastBinding implements ViewBinding {
    @NonNull

    private final ConstraintLayout rootView;
    /**
     * The same object as rootView, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView muteText;
    @NonNull
    public final ImageView muteIcon;


    private ItemGroupCallMuteToastBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
                                          @NonNull TextView muteText, @NonNull ImageView muteIcon) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.muteText = muteText;
        this.muteIcon = muteIcon;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }


    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static ItemGroupCallMuteToastBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493862, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGroupCallMuteToastBinding bind(@NonNull View rootView) {
        // Casting first means a root that is not a ConstraintLayout fails with ClassCastException
        // before any child lookup.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // For example, if muteText is found but muteIcon is not, id has moved on to the icon's ID
        // and the final message names that resource.
        int id = 2131300089;
        TextView muteText = (TextView) ViewBindings.findChildViewById(rootView, 2131300089);
        if (muteText != null) {
            id = 2131300090;
            ImageView muteIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131300090);
            if (muteIcon != null) {
                // The root is passed for both rootView and contentLayout.
                return new ItemGroupCallMuteToastBinding(constraintLayout, constraintLayout,
                        muteText, muteIcon);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
