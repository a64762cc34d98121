/*
 * Binds an item whose root is a single CheckBox. inflate creates it without attaching, attaches it
 * by hand on request, and passes it to bind. bind exposes the same CheckBox object as both the
 * root and cbItem.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPkCustomizeTopicAndDurationBinding implements ViewBinding {
    @NonNull
    private final CheckBox rootView;

    /**
     * The same object as rootView, so cbItem and getRoot() can be used interchangeably.
     */
    @NonNull
    public final CheckBox cbItem;

    private ItemPkCustomizeTopicAndDurationBinding(@NonNull CheckBox rootView,
            @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.cbItem = checkBox;
    }

    @Override
    @NonNull
    public CheckBox getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPkCustomizeTopicAndDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the CheckBox itself; attachToParent true requires a non-null
        // parent for addView.
        View root = inflater.inflate(2131493927, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemPkCustomizeTopicAndDurationBinding.bind(root);
    }

    @NonNull
    public static ItemPkCustomizeTopicAndDurationBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast fails with ClassCastException if the inflated root is not a CheckBox.
        CheckBox checkBox = (CheckBox) rootView;

        return new ItemPkCustomizeTopicAndDurationBinding((CheckBox) rootView, checkBox);
    }
}
