/*
 * View binding whose getRoot returns its private CardView rootView; nothing else is declared.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** Recommend Label button. */
public final class ItemRecommendLabelButtonBinding implements ViewBinding {

    @NonNull
    private CardView rootView;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
