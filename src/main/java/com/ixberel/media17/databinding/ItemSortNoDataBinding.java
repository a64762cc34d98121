/*
 * Holds a TextView and returns it from getRoot() to meet the ViewBinding contract, with no child
 * view fields.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSortNoDataBinding implements ViewBinding {
    @NonNull
    private TextView rootText;

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootText;
    }
}
