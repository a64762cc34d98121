/*
 * Binds an archive-video info layout with a ConstraintLayout root: three text lines, a divider, a
 * shapeable thumbnail, a title, a duration text and an open-id text. The inflate methods route
 * into bind, which looks up each child in order. The first seven lookups use the labelled-block
 * break, so the shared id variable names the missing view. open_id and the second title lookup
 * throw on their own with the same message format. titleText and title are both found through
 * R.id.title.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixberel.media17.R;

public final class LayoutHomeArchiveVideoInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * Declared as a plain View, so a view of any type carrying the divider id satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ShapeableImageView thumbnail;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final android.widget.TextView openId;

    /**
     * Looked up with the same id as titleText. Both searches run over the same tree, so the two
     * fields refer to the same view.
     */
    @NonNull
    public final android.widget.TextView title;

    private LayoutHomeArchiveVideoInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull View divider,
            @NonNull ShapeableImageView thumbnail, @NonNull TextView titleText,
            @NonNull TextView durationText, @NonNull android.widget.TextView openId, @NonNull android.widget.TextView title) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.divider = divider;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.durationText = durationText;
      this.openId = openId;
      this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeArchiveVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout is built without parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeArchiveVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind gets the layout's root rather than the parent. addView then
        // does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_home_archive_video_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeArchiveVideoInfoBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        // Lookup order is first_text, second_text, third_text, divider, thumbnail, title,
        // durationText. If both third_text and thumbnail are absent, only third_text is reported.
        missingId: {
            id = R.id.first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // The fully qualified R names the same class as the imported R, so this is the same
            // title id used again below.
            id = com.ixberel.media17.R.id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // This check does not assign id. Instead it builds its own message from R.id.open_id,
            // which reads the same as the shared throw at the end.
            android.widget.TextView openId = ViewBindings.findChildViewById(rootView, R.id.open_id);
            if (openId == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.open_id)));
            }
            // This repeats the R.id.title lookup that was already done for titleText, and it
            // reports by name directly instead of breaking.
            android.widget.TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
            }
            return new LayoutHomeArchiveVideoInfoBinding((ConstraintLayout) rootView, firstText,
                    secondText, thirdText, divider, thumbnail, titleText, durationText, openId, title);
        }
        // Reached only through a break from the first seven checks. id holds the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
