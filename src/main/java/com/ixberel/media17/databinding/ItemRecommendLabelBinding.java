/*
 * View binding exposing only a private ConstraintLayout rootView through getRoot, with no child
 * view fields and no factory methods.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Item view of Recommend Label. */
public final class ItemRecommendLabelBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
