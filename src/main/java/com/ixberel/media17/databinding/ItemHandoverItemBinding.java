/*
 * Binds a ConstraintLayout item with a title text and several icons. bind requires four children
 * by ID and reports the first one missing; the constructor then fetches three more views directly
 * from the root with no check. inflate builds the tree from the layout resource and passes it to
 * bind.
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

public final class ItemHandoverItemBinding implements ViewBinding {
    /**
     * Set by findViewById in the constructor, so it is null when the layout has no view with this
     * ID; bind does not check it.
     */
    @NonNull
    public final android.widget.ImageView userSelectIcon;

    /**
     * Plain View fetched in the constructor, with the same unchecked null rule as userSelectIcon.
     */
    @NonNull
    public final android.view.View userSelect;

    @NonNull
    public final android.widget.ImageView userIcon;

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ImageView thirdIcon;

    /**
     * rootView is assigned first because the three findViewById calls at the end read it; unlike
     * the child lookups in bind, findViewById also matches the root itself.
     */
    private ItemHandoverItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
                                    @NonNull TextView titleText, @NonNull ImageView secondIcon,
                                    @NonNull ImageView thirdIcon) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.titleText = titleText;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.userIcon = this.rootView.findViewById(com.ixberel.media17.R.id.user_icon);
        this.userSelect = this.rootView.findViewById(com.ixberel.media17.R.id.user_select);
        this.userSelectIcon = this.rootView.findViewById(com.ixberel.media17.R.id.user_select_icon);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static ItemHandoverItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(2131493864, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHandoverItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; if firstIcon and titleText are found but secondIcon is
        // not, the exception names the secondIcon ID.
        int id = 2131302926;
        ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131302926);
        if (firstIcon != null) {
            id = 2131302943;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131302943);
            if (titleText != null) {
                id = 2131302960;
                ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131302960);
                if (secondIcon != null) {
                    id = 2131302961;
                    ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131302961);
                    if (thirdIcon != null) {
                        // The ConstraintLayout cast runs only after all four children are found.
                        return new ItemHandoverItemBinding((ConstraintLayout) rootView, firstIcon,
                                titleText, secondIcon, thirdIcon);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
