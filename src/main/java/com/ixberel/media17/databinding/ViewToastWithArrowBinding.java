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

/**
 * Toast body with icons at both ends; the constructor takes ivArrowUp, messageText and ivArrowDown in
 * that order.
 */
public final class ViewToastWithArrowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivArrowUp;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ImageView ivArrowDown;

    private ViewToastWithArrowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrowUp,
            @NonNull TextView messageText, @NonNull ImageView ivArrowDown) {
        this.rootView = rootView;
        this.ivArrowUp = ivArrowUp;
        this.messageText = messageText;
        this.ivArrowDown = ivArrowDown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewToastWithArrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so parent-based layout params are kept even when the view is
        // added below.
        View root = inflater.inflate(R.layout.view_toast_with_arrow, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewToastWithArrowBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.endIcon;
            ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowUp == null) {
                break missingId;
            }

            id = R.id.startIcon;
            ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowDown == null) {
                break missingId;
            }

            // The layout id is message while the field is messageText, so renaming the id means
            // changing this lookup.
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // ivArrowDown is passed last to match the constructor, although it was looked up before
            // message.
            return new ViewToastWithArrowBinding((LinearLayout) rootView, ivArrowUp, message,
                    ivArrowDown);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
