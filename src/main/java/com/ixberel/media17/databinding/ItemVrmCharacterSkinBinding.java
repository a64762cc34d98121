/*
 * Binds the item_vrm_character_skin layout. bind finds eight required views under a
 * ConstraintLayout root and stores them in public final fields, and inflate creates that layout
 * and passes it to bind. Every lookup must succeed; the first missing view stops binding with a
 * NullPointerException that names its resource. Callers read the fields once bind or inflate
 * returns, and getRoot gives back the ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemVrmCharacterSkinBinding implements ViewBinding {

    @NonNull
    public final View bottomView;

    @NonNull
    public final CardView lockedCard;

    @NonNull
    public final ProgressBar loadingState;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CardView selectedCard;

    @NonNull
    public final View shadowView;

    @NonNull
    public final ImageView skinImage;

    @NonNull
    public final View selectedBorder;

    @NonNull
    public final ProgressBar progress;

    /**
     * Only bind calls this, after every view has been found, so each field is non-null from the
     * moment the object exists. The parameter order differs from the field declaration order, so a
     * new view must be added in the same position here and in the call in bind.
     */
    private ItemVrmCharacterSkinBinding(@NonNull ConstraintLayout rootView, @NonNull View shadowView, @NonNull ImageView skinImage, @NonNull CardView selectedCard, @NonNull CardView lockedCard, @NonNull ProgressBar loadingState, @NonNull View bottomView, @NonNull View selectedBorder, @NonNull ProgressBar progress) {
        this.root = rootView;
        this.shadowView = shadowView;
        this.skinImage = skinImage;
        this.selectedCard = selectedCard;
        this.lockedCard = lockedCard;
        this.loadingState = loadingState;
        this.bottomView = bottomView;
      this.selectedBorder = selectedBorder;
      this.progress = progress;
    }

    @NonNull
    public static ItemVrmCharacterSkinBinding bind(@NonNull View rootView) {
        // For the first six lookups, i is set to each ID just before its call. When a check fails,
        // control falls out of the nested ifs to the end with i naming that view. For example, if
        // the second lookup returns null, i already holds the second ID.
        int i = 2131297626;
        View shadowView = ViewBindings.findChildViewById(rootView, 2131297626);
        if (shadowView != null) {
            i = 2131298709;
            ImageView skinImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131298709);
            if (skinImage != null) {
                i = 2131298918;
                CardView selectedCard = (CardView) ViewBindings.findChildViewById(rootView, 2131298918);
                if (selectedCard != null) {
                    i = 2131299821;
                    CardView lockedCard = (CardView) ViewBindings.findChildViewById(rootView, 2131299821);
                    if (lockedCard != null) {
                        i = 2131300672;
                        ProgressBar loadingState = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131300672);
                        if (loadingState != null) {
                            i = 2131301270;
                            View bottomView = ViewBindings.findChildViewById(rootView, 2131301270);
                            if (bottomView != null) {
                                // These last two lookups don't update i. Each throws at once with
                                // its own resource name, so neither reaches the shared exception
                                // at the end.
                                View selectedBorder = ViewBindings.findChildViewById(rootView, R.id.selected_border);
                                if (selectedBorder == null) {
                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selected_border)));
                                }
                                ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
                                if (progress == null) {
                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress)));
                                }
                                // Reached only when all eight lookups returned non-null; the cast
                                // assumes the root is a ConstraintLayout.
                                return new ItemVrmCharacterSkinBinding((ConstraintLayout) rootView, shadowView, skinImage, selectedCard, lockedCard, loadingState, bottomView, selectedBorder, progress);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its full resource name, so the message shows a
        // readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemVrmCharacterSkinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vrm_character_skin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
