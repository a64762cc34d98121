/*
 * Binds a search history header with a RelativeLayout root and three required children. Two are
 * TextViews found by numeric ID, and one is a clearAll view found by R.id.clear_all. inflate
 * creates the tree and delegates to bind. bind checks the children in title, subtitle, clear-all
 * order and throws a NullPointerException for the first missing one, so a returned binding never
 * has a null field.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchHistoryTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Held as a plain View, so any view class placed under R.id.clear_all satisfies the lookup.
     */
    @NonNull
    public final View clearAll;

    /**
     * titleText and subtitleText are both TextView, so swapping them in the call in bind would
     * compile and bind each one to the other's view.
     */
    private ItemSearchHistoryTitleBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull View clearAll
    ) {
        this.clearAll = clearAll;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemSearchHistoryTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent true requires a non-null parent, because addView is called on it after
        // inflation and before binding.
        View view = inflater.inflate(2131493966, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSearchHistoryTitleBinding bind(@NonNull View view) {
        int titleText = 2131297171;
        TextView titleTextView = ViewBindings.findChildViewById(view, titleText);
        if (titleTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(titleText)
            );
        }

        int subtitleText = 2131300799;
        TextView subtitleTextView = ViewBindings.findChildViewById(view, subtitleText);
        if (subtitleTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(subtitleText)
            );
        }

        View clearAll = ViewBindings.findChildViewById(view, R.id.clear_all);
        if (clearAll == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.clear_all)));
        }
        // The cast to RelativeLayout happens last, so a missing child is reported ahead of a root
        // of the wrong type.
        return new ItemSearchHistoryTitleBinding(
                (RelativeLayout) view,
                titleTextView,
                subtitleTextView,
                clearAll
        );
    }
}
