/*
 * Binds a subcategory tab on a ConstraintLayout with an icon, a divider view and a title text, all
 * required, and exposes the root again as container. bind() checks the required children in order
 * and throws for the first one absent. The constructor also fills img and mask by a direct
 * findViewById on the root, outside those checks. inflate() builds the tab from a fixed layout ID
 * and delegates to bind().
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

import com.ixberel.media17.R;

public final class ItemSubcategoryTabBinding implements ViewBinding {
    /**
     * Set in the constructor rather than by bind(), so its presence is never verified before the
     * binding is returned.
     */
    @NonNull
    public final android.view.View mask;

    @NonNull
    public final android.widget.ImageView img;

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final View titleDivider;
    @NonNull
    public final TextView titleText;

    private ItemSubcategoryTabBinding(@NonNull ConstraintLayout rootLayout2, @NonNull ImageView icon2, @NonNull View titleDivider2, @NonNull ConstraintLayout container2, @NonNull TextView titleText2) {
        this.rootLayout = rootLayout2;
        this.icon = icon2;
        this.titleDivider = titleDivider2;
        this.container = container2;
        this.titleText = titleText2;
        // img and mask come from findViewById on the root after the required fields are set. They
        // are null whenever the layout lacks those IDs, so check them before use.
        this.img = this.rootLayout.findViewById(com.ixberel.media17.R.id.img);
        this.mask = this.rootLayout.findViewById(com.ixberel.media17.R.id.mask);
    }

    @NonNull
    public static ItemSubcategoryTabBinding bind(@NonNull View rootView) {
        // Example: if the icon and divider are found but the title is not, i was last set to
        // R.id.title, so the message names that resource.
        int i = 2131298696;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131298696);
        if (icon2 != null) {
            i = 2131299924;
            View titleDivider2 = ViewBindings.findChildViewById(rootView, 2131299924);
            if (titleDivider2 != null) {
                // The root is cast only after the icon and divider are found, and it is then
                // passed as both rootLayout and container.
                ConstraintLayout container2 = (ConstraintLayout) rootView;
                // The title uses an R.id constant while the other lookups use numeric literals; i
                // is still updated so the shared error names it.
                i = R.id.title;
                TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (titleText2 != null) {
                    return new ItemSubcategoryTabBinding(container2, icon2, titleDivider2, container2, titleText2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSubcategoryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493994, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
