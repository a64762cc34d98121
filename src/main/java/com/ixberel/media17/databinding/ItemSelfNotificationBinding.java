/*
 * Binds a row whose root is a RelativeLayout holding two text views and an image button. bind()
 * looks up each child once by numeric ID and exposes it through a final field. bind() is the only
 * way to build an instance, and getRoot() returns the cast root view.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSelfNotificationBinding implements ViewBinding {
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView textPrimary;
    @NonNull
    public final TextView textSecondary;

    private ItemSelfNotificationBinding(@NonNull RelativeLayout rootLayout2, @NonNull TextView textPrimary2, @NonNull TextView textSecondary2, @NonNull ImageButton actionButton2) {
        this.rootLayout = rootLayout2;
        this.textPrimary = textPrimary2;
        this.textSecondary = textSecondary2;
        this.actionButton = actionButton2;
    }

    @NonNull
    public static ItemSelfNotificationBinding bind(@NonNull View rootView) {
        // i always holds the ID of the view about to be looked up. If textPrimary2 is found but
        // textSecondary2 is not, i has already moved to the second ID, so the exception at the end
        // names that resource rather than the first.
        int i = 2131298513;
        TextView textPrimary2 = (TextView) ViewBindings.findChildViewById(rootView, 2131298513);
        if (textPrimary2 != null) {
            i = 2131298514;
            TextView textSecondary2 = (TextView) ViewBindings.findChildViewById(rootView, 2131298514);
            if (textSecondary2 != null) {
                i = 2131298780;
                ImageButton actionButton2 = (ImageButton) ViewBindings.findChildViewById(rootView, 2131298780);
                if (actionButton2 != null) {
                    // The cast assumes the inflated layout's root is a RelativeLayout; a root of
                    // any other type throws ClassCastException here.
                    return new ItemSelfNotificationBinding((RelativeLayout) rootView, textPrimary2, textSecondary2, actionButton2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
