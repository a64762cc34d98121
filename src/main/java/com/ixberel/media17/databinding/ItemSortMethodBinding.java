/*
 * Binds a sort-option row: a LinearLayout root holding an icon, a label, a check image and a
 * second text view. bind() resolves the first two by numeric ID and tracks the current ID in i for
 * a shared error at the end. It resolves the last two by R.id constants, and each of those has its
 * own immediate error. inflate() builds the row from a fixed layout ID and delegates to bind().
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSortMethodBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    /**
     * bind() throws when the R.id.genre_recommended_check_iv view is absent, so a built binding
     * never holds null here.
     */
    @NonNull
    public final android.widget.ImageView genreRecommendedCheckIv;

    @NonNull
    public final android.widget.TextView genreRecommendedTv;
    @NonNull
    private final LinearLayout rootLayout;

    private ItemSortMethodBinding(@NonNull LinearLayout rootLayout2, @NonNull ImageView icon2, @NonNull TextView label2, @NonNull android.widget.ImageView genreRecommendedCheckIv, @NonNull android.widget.TextView genreRecommendedTv) {
        this.rootLayout = rootLayout2;
        this.icon = icon2;
        this.label = label2;
      this.genreRecommendedCheckIv = genreRecommendedCheckIv;
      this.genreRecommendedTv = genreRecommendedTv;
    }

    @NonNull
    public static ItemSortMethodBinding bind(@NonNull View rootView) {
        // Example: if the icon is present but the label is missing, i has moved to the label's ID,
        // so the final message names that resource.
        int i = 2131298214;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131298214);
        if (icon2 != null) {
            i = 2131298217;
            TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, 2131298217);
            if (label2 != null) {
                // These two lookups throw at once with their own resource name. The trailing throw
                // is therefore reached only when the icon or the label is missing.
                android.widget.ImageView genreRecommendedCheckIv = ViewBindings.findChildViewById(rootView, R.id.genre_recommended_check_iv);
                if (genreRecommendedCheckIv == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.genre_recommended_check_iv)));
                }
                android.widget.TextView genreRecommendedTv = ViewBindings.findChildViewById(rootView, R.id.genre_recommended_tv);
                if (genreRecommendedTv == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.genre_recommended_tv)));
                }
                // The root is cast only after all four children are found; a root that is not a
                // LinearLayout throws ClassCastException here.
                return new ItemSortMethodBinding((LinearLayout) rootView, icon2, label2, genreRecommendedCheckIv, genreRecommendedTv);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSortMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493984, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
