/*
 * View binding that only exposes its private ConstraintLayout rootView through getRoot, with no
 * child view fields, inflate or bind.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Highlight Button view in Profile page. */
public final class ItemProfileHighlightButtonBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
