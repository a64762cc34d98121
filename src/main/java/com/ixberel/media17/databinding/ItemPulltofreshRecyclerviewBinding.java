/*
 * View binding that returns a private LinearLayout rootView from getRoot; it has no child view
 * fields, inflate or bind method.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** RecyclerView layout of PullToRefresh container. */
public final class ItemPulltofreshRecyclerviewBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
