/*
 * Binds a LinearLayout comment row holding an inner layout, a message text and an icon image, plus
 * a thumbnail found separately. bind looks up three children by ID in order and throws naming the
 * first one missing. The constructor stores them, then finds the thumbnail through the root's
 * findViewById. This class offers only the three-argument inflate, which always ends in bind.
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

public final class LiveCommentEventBinding implements ViewBinding {
    @NonNull
    public final ImageView eventThumbnail;


    @NonNull
    public final LinearLayout eventLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView messageText;

    @NonNull
    private final LinearLayout rootLayout;

    private LiveCommentEventBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull ImageView imageView) {
        this.rootLayout = linearLayout;
        this.eventLayout = linearLayout2;
        this.messageText = textView;
        this.iconImage = imageView;
        // Must follow the rootLayout assignment. Lookup by findViewById bypasses bind's
        // missing-view check, and a view of another type at that ID throws ClassCastException
        // here.
        this.eventThumbnail = (ImageView) this.rootLayout.findViewById(com.ixberel.media17.R.id.event_thumbnail);
    }

    @NonNull
    public static LiveCommentEventBinding bind(@NonNull View view) {
        // i tracks the ID being looked up. For example, if the inner layout is found but the text
        // is absent, i holds the second ID and the error names it.
        int i = 2131297914;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131297914);
        if (linearLayout != null) {
            i = 2131297930;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131297930);
            if (textView != null) {
                i = 2131297940;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131297940);
                if (imageView != null) {
                    // The root is cast only after all three lookups succeed, so a root that is not
                    // a LinearLayout fails here.
                    return new LiveCommentEventBinding((LinearLayout) view, linearLayout, textView, imageView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LiveCommentEventBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent supplies layout parameters only. A true z with a null viewGroup fails at
        // addView.
        View inflate = layoutInflater.inflate(2131494222, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
