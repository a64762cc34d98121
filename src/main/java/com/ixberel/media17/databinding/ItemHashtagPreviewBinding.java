/*
 * Binds a CardView preview item to its inner ConstraintLayout, two AppCompatImageViews, several
 * text views, a placeholder View and an ImageView. bind takes a view already inflated from this
 * layout, whose root must be a CardView, and looks up each child in a fixed order. It updates id
 * before every lookup, so the one exception at the end names the first view that is absent.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixberel.media17.R;

/**
 * Built only by bind, because the constructor is private.
 */
public final class ItemHashtagPreviewBinding implements ViewBinding {
    @NonNull

    private final CardView rootView;
    /**
     * A real child found by ID, so it is a different view from the CardView root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView firstImage;
    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    /**
     * Typed as View, so any widget with this ID satisfies the lookup.
     */
    @NonNull
    public final View placeholderView;
    @NonNull
    public final TextView tagView1;
    @NonNull
    public final TextView tagView2;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView imageView;

    /**
     * Positional parameters map in order, so the first text view becomes firstText, the second
     * secondText and the third thirdText; the named tag, name and image parameters follow.
     */
    private ItemHashtagPreviewBinding(@NonNull CardView cardView, @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view, @NonNull TextView tagView1, @NonNull TextView tagView2, @NonNull TextView nameView, @NonNull ImageView imageView) {
        this.rootView = cardView;
        this.contentLayout = constraintLayout;
        this.firstImage = appCompatImageView;
        this.secondImage = appCompatImageView2;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.placeholderView = view;
        this.tagView1 = tagView1;
        this.tagView2 = tagView2;
        this.nameView = nameView;
        this.imageView = imageView;
    }

    @NonNull
    public static ItemHashtagPreviewBinding bind(@NonNull View view) {
        // For example, if tagView1 is found but tagView2 is not, id has just been set to
        // R.id.tag_view2, so the message names that resource.
        int id = 2131298482;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131298482);
        if (constraintLayout != null) {
            id = 2131299155;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131299155);
            if (appCompatImageView != null) {
                id = 2131299156;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131299156);
                if (appCompatImageView2 != null) {
                    id = 2131302525;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131302525);
                    if (textView != null) {
                        id = 2131302526;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131302526);
                        if (textView2 != null) {
                            id = 2131302720;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131302720);
                            if (textView3 != null) {
                                id = 2131303072;
                                // A plain View lookup needs no cast, so only a missing ID can fail
                                // here.
                                View placeholderView = ViewBindings.findChildViewById(view, 2131303072);
                                if (placeholderView != null) {
                                  // For these views, the R.id constant is stored in id first and
                                  // then passed to the lookup, which keeps the failure message
                                  // accurate.
                                  id = R.id.tag_view1;
                                  TextView tagView1 = ViewBindings.findChildViewById(view, id);
                                  if (tagView1 != null) {
                                  id = R.id.tag_view2;
                                  TextView tagView2 = ViewBindings.findChildViewById(view, id);
                                  if (tagView2 != null) {
                                  id = R.id.name_view;
                                  TextView nameView = ViewBindings.findChildViewById(view, id);
                                  if (nameView != null) {
                                  id = R.id.image_view;
                                  ImageView imageView = ViewBindings.findChildViewById(view, id);
                                  if (imageView != null) {
                                    // The CardView cast runs only after every child lookup
                                    // succeeds.
                                    return new ItemHashtagPreviewBinding((CardView) view, constraintLayout, appCompatImageView, appCompatImageView2, textView, textView2, textView3, placeholderView, tagView1, tagView2, nameView, imageView);
                                  }
                                  }
                                  }
                                  }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException instead if id is not a known
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }


    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }
}
