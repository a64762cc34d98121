/*
 * Inflates and binds a settings row laid out in a ConstraintLayout: a label text and a value text,
 * left, right, arrow and badge icons, an inner content layout and a divider. inflate creates the
 * view hierarchy and hands its root to bind. bind resolves eight children in a fixed order and
 * fails on the first one that is absent. The returned holder keeps the root twice, as getRoot and
 * as layout.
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

public final class ViewSettingLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView valueText;

    private ViewSettingLabelBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView arrowIcon, @NonNull ImageView badgeIcon,
            @NonNull ConstraintLayout contentLayout, @NonNull View divider,
            @NonNull ConstraintLayout layout, @NonNull TextView labelText,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.badgeIcon = badgeIcon;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.layout = layout;
        this.labelText = labelText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which is what bind
        // needs; a given parent only supplies layout params. Passing true would make inflate
        // return the parent instead.
        View root = inflater.inflate(R.layout.view_setting_label, parent, false);
        // Attaching by hand after inflation keeps the binding tied to the inflated root whether or
        // not that root is added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingLabelBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // id is overwritten before each lookup, so after a break it holds exactly the id that
        // failed. For example, with contentLayout, leftIcon and rightIcon present but labelText
        // absent, the message names labelText and the later ids are never looked up.
        missingId: {
            // The root is cast first, so a root that is not a ConstraintLayout throws
            // ClassCastException before any missing-child check.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.arrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // divider is typed as a plain View, so a view of any class with this id satisfies the
            // lookup.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new ViewSettingLabelBinding((ConstraintLayout) rootView, arrowIcon, badgeIcon,
                    contentLayout, divider, layout, labelText, leftIcon, rightIcon, valueText);
        }
        // getResourceName gives the full resource name in package:type/entry form, which is
        // appended to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
