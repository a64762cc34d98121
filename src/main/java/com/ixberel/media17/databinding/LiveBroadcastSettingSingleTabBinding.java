/*
 * Binds a single-tab view with a LinearLayout root that holds an icon and a title. inflate builds
 * the view from a layout resource and passes it to bind. bind fetches the two children by ID and
 * throws with the resource name of the first absent one. Because the root is passed for both
 * rootLayout and tabContainer, those fields point to one object.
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

public final class LiveBroadcastSettingSingleTabBinding implements ViewBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final TextView title;

    private LiveBroadcastSettingSingleTabBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootLayout = linearLayout;
        this.tabContainer = linearLayout2;
        this.icon = imageView;
        this.title = textView;
    }

    @NonNull
    public static LiveBroadcastSettingSingleTabBinding bind(@NonNull View view) {
        // A root that is not a LinearLayout throws ClassCastException here, before either child is
        // looked up.
        LinearLayout linearLayout = (LinearLayout) view;
        // The icon is looked up first, so when both children are missing the error names the
        // icon's ID.
        int i = 2131301320;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131301320);
        if (imageView != null) {
            i = 2131301321;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131301321);
            if (textView != null) {
                // Passing the root twice makes tabContainer and getRoot return the same view.
                return new LiveBroadcastSettingSingleTabBinding(linearLayout, linearLayout, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LiveBroadcastSettingSingleTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LiveBroadcastSettingSingleTabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true, viewGroup must be non-null, because addView is called on it directly.
        View inflate = layoutInflater.inflate(2131494218, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
