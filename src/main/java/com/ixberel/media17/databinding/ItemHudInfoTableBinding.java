/*
 * Holds a private TableLayout root and returns it through getRoot, the only member the ViewBinding
 * interface requires.
 */
package com.ixberel.media17.databinding;

import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHudInfoTableBinding implements ViewBinding {
    @NonNull
    private TableLayout rootView;

    @Override
    @NonNull
    public TableLayout getRoot() {
        return this.rootView;
    }
}
