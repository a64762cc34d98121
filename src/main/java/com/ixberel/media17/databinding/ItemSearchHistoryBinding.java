/*
 * Binds a search history row whose root is a RelativeLayout. inflate builds the row from a layout
 * resource, and bind looks up five required children before wrapping them. Three are found by
 * numeric ID and two, delete and history, by R.id constants. Any missing child throws a
 * NullPointerException naming its resource, so every field of a returned binding is non-null.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    /**
     * delete and history are held as plain View, so only View-level calls are available on them
     * without a cast.
     */
    @NonNull
    public final View delete;

    @NonNull
    public final View history;

    /**
     * The parameter order differs from both the field declarations and the assignments below. Only
     * the positional match with the call in bind matters. iconImage and actionImage share a type,
     * as do delete and history, so swapping either pair would compile silently.
     */
    private ItemSearchHistoryBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull ImageView actionImage,
            @NonNull View delete,
            @NonNull View history
    ) {
        this.delete = delete;
        this.history = history;
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.actionImage = actionImage;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with false returns the row itself for bind. When attachToParent is true,
        // parent must be non-null, since addView is then called on it before binding.
        View view = inflater.inflate(2131493964, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSearchHistoryBinding bind(@NonNull View view) {
        int iconImage = 2131297628;
        ImageView iconImageView = ViewBindings.findChildViewById(view, iconImage);
        if (iconImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(iconImage)
            );
        }

        int titleText = 2131298531;
        TextView titleTextView = ViewBindings.findChildViewById(view, titleText);
        if (titleTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(titleText)
            );
        }

        int actionImage = 2131301158;
        ImageView actionImageView = ViewBindings.findChildViewById(view, actionImage);
        if (actionImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(actionImage)
            );
        }

        View delete = ViewBindings.findChildViewById(view, R.id.delete);
        if (delete == null) {
            // String.concat builds the same message text that the + operator builds for the other
            // lookups.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.delete)));
        }
        View history = ViewBindings.findChildViewById(view, R.id.history);
        if (history == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.history)));
        }
        // The root is cast to RelativeLayout only here, after all five lookups, so a missing child
        // is reported before a wrong root type.
        return new ItemSearchHistoryBinding(
                (RelativeLayout) view,
                iconImageView,
                titleTextView,
                actionImageView,
                delete,
                history
        );
    }
}
