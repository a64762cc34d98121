/*
 * Binds the hashtag edit layout: a LinearLayout root holding a MyEditText input, a clear button
 * and a count text. bind checks those three children and reuses the root as container. The
 * constructor also looks up a cancel image and a pound-sign text from the root, and bind does not
 * require them. Only the three-argument inflate exists, so every caller states the parent and the
 * attach choice.
 */
package com.ixberel.media17.databinding;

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

import com.ixberel.media17.R;
import com.ixberel.media17.model.MyEditText;

public final class LayoutHashtagEditViewBinding implements ViewBinding {
    /**
     * Found with findViewById in the constructor, not in bind, so a layout without
     * text_view_pound_sign still binds.
     */
    @NonNull
    public final android.widget.TextView textViewPoundSign;

    /**
     * Like textViewPoundSign, this is looked up in the constructor and is not among the views bind
     * requires.
     */
    @NonNull
    public final android.widget.ImageView imageViewCancel;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyEditText hashtagInput;

    @NonNull
    public final ImageView clearButton;

    /**
     * bind passes the cast root view here, so container and getRoot return the same LinearLayout.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView hashtagCountText;

    private LayoutHashtagEditViewBinding(@NonNull LinearLayout rootView,
            @NonNull MyEditText hashtagInput, @NonNull ImageView clearButton,
            @NonNull LinearLayout container, @NonNull TextView hashtagCountText) {
        this.rootView = rootView;
        this.hashtagInput = hashtagInput;
        this.clearButton = clearButton;
        this.container = container;
        this.hashtagCountText = hashtagCountText;
        // These lookups go through this.rootView, so they must stay after rootView is assigned.
        this.imageViewCancel = this.rootView.findViewById(com.ixberel.media17.R.id.image_view_cancel);
        this.textViewPoundSign = this.rootView.findViewById(com.ixberel.media17.R.id.text_view_pound_sign);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHashtagEditViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the layout's own root. addView then attaches it when
        // asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_hashtag_edit_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHashtagEditViewBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        missingId: {
            id = R.id.hashtagInput;
            MyEditText hashtagInput = ViewBindings.findChildViewById(rootView, id);
            if (hashtagInput == null) {
                break missingId;
            }

            id = R.id.clearButton;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            // There is no lookup here and id does not change, so a later failure at
            // hashtagCountText still reports hashtagCountText's own id.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.hashtagCountText;
            TextView hashtagCountText = ViewBindings.findChildViewById(rootView, id);
            if (hashtagCountText == null) {
                break missingId;
            }

            return new LayoutHashtagEditViewBinding((LinearLayout) rootView, hashtagInput,
                    clearButton, container, hashtagCountText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
