/*
 * Binds a sort-order row on a RelativeLayout that nests two sub-item layouts plus a label, two
 * order indicator views and a text view. bind() finds each sub-item by ID and wraps it with
 * ItemSortHighToLowBinding or ItemSortLowToHighBinding, so those nested bindings exist only after
 * their views are found. Lookups run in a fixed order, and the first missing view stops binding
 * with a NullPointerException that names its resource.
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

public final class ItemSortMethodOrderBinding implements ViewBinding {
    @NonNull
    public final ItemSortHighToLowBinding highToLowItem;
    @NonNull
    public final TextView label;
    @NonNull
    public final ItemSortLowToHighBinding lowToHighItem;

    /**
     * Held as a plain View, so callers must cast it to use anything beyond the View API.
     */
    @NonNull
    public final View genreRecommendedOrderDown;

    @NonNull
    public final View genreRecommendedOrderUp;

    @NonNull
    public final android.widget.TextView genreRecommendedTv;
    @NonNull
    private final RelativeLayout rootLayout;

    private ItemSortMethodOrderBinding(@NonNull RelativeLayout rootLayout2, @NonNull ItemSortHighToLowBinding highToLowItem2, @NonNull ItemSortLowToHighBinding lowToHighItem2, @NonNull TextView label2, @NonNull View genreRecommendedOrderDown, @NonNull View genreRecommendedOrderUp, @NonNull android.widget.TextView genreRecommendedTv) {
        this.rootLayout = rootLayout2;
        this.highToLowItem = highToLowItem2;
        this.lowToHighItem = lowToHighItem2;
        this.label = label2;
      this.genreRecommendedOrderDown = genreRecommendedOrderDown;
      this.genreRecommendedOrderUp = genreRecommendedOrderUp;
      this.genreRecommendedTv = genreRecommendedTv;
    }

    @NonNull
    public static ItemSortMethodOrderBinding bind(@NonNull View rootView) {
        int i = 2131298215;
        // i starts at this sub-item's ID, so if it is missing, the trailing throw names it
        // directly.
        View high_to_low_item2 = ViewBindings.findChildViewById(rootView, 2131298215);
        if (high_to_low_item2 != null) {
            // Wrapping happens only after the null check, so the nested bind() never receives
            // null. It still casts, so this child must be a LinearLayout.
            ItemSortHighToLowBinding highToLowItem2 = ItemSortHighToLowBinding.bind(high_to_low_item2);
            // i2 and i3 hold the next IDs without touching i. The else branch and the fall-through
            // below copy them into i, so the final message names whichever view was missing.
            // Example: if the first sub-item is found but the second is not, the else branch sets
            // i to i2.
            int i2 = 2131298216;
            View low_to_high_item2 = ViewBindings.findChildViewById(rootView, 2131298216);
            if (low_to_high_item2 != null) {
                ItemSortLowToHighBinding lowToHighItem2 = ItemSortLowToHighBinding.bind(low_to_high_item2);
                int i3 = 2131298217;
                TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, 2131298217);
                if (label2 != null) {
                    // The remaining three views use R.id constants and throw at once with their
                    // own names, bypassing i entirely.
                    View genreRecommendedOrderDown = ViewBindings.findChildViewById(rootView, R.id.genre_recommended_order_down);
                    if (genreRecommendedOrderDown == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.genre_recommended_order_down)));
                    }
                    View genreRecommendedOrderUp = ViewBindings.findChildViewById(rootView, R.id.genre_recommended_order_up);
                    if (genreRecommendedOrderUp == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.genre_recommended_order_up)));
                    }
                    android.widget.TextView genreRecommendedTv = ViewBindings.findChildViewById(rootView, R.id.genre_recommended_tv);
                    if (genreRecommendedTv == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.genre_recommended_tv)));
                    }
                    return new ItemSortMethodOrderBinding((RelativeLayout) rootView, highToLowItem2, lowToHighItem2, label2, genreRecommendedOrderDown, genreRecommendedOrderUp, genreRecommendedTv);
                }
                // Reached only when the label is missing after both sub-items were found. The
                // label ID is the same numeric ID that ItemSortMethodBinding uses for its label.
                i = i3;
            } else {
                i = i2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSortMethodOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493985, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
