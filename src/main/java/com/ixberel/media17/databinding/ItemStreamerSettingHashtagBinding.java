/*
 * Binds a hashtag setting row: a LinearLayout root with a hashtag text and a description text.
 * inflate() builds the view from a fixed layout ID and passes it to bind(). bind() looks up both
 * texts in order and throws for the first one missing, so every returned binding holds both.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStreamerSettingHashtagBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView hashtagText;
    @NonNull
    private final LinearLayout rootLayout;

    private ItemStreamerSettingHashtagBinding(@NonNull LinearLayout rootLayout2, @NonNull LinearLayout container2, @NonNull TextView hashtagText2, @NonNull TextView descriptionText2) {
        this.rootLayout = rootLayout2;
        this.container = container2;
        this.hashtagText = hashtagText2;
        this.descriptionText = descriptionText2;
    }

    @NonNull
    public static ItemStreamerSettingHashtagBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup and serves as both rootLayout and container. A root
        // that is not a LinearLayout therefore fails with ClassCastException before any
        // missing-view check.
        LinearLayout container2 = (LinearLayout) rootView;
        int i = 2131302524;
        TextView hashtagText2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302524);
        if (hashtagText2 != null) {
            // i moves to the description's ID only after the hashtag text is found. Example:
            // hashtag present but description absent means the message names the description
            // resource.
            i = 2131302527;
            TextView descriptionText2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302527);
            if (descriptionText2 != null) {
                return new ItemStreamerSettingHashtagBinding(container2, container2, hashtagText2, descriptionText2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemStreamerSettingHashtagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493993, parent, false);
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
