/*
 * Binds a tab view whose root is a LinearLayout holding an icon and a title, so callers reach them
 * as fields. Both inflate overloads end in bind, which finds the two children by ID and builds the
 * binding, or throws naming the first one that is absent. The root fills both rootLayout and
 * tabContainer, so getRoot and tabContainer return the same object.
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

public final class LiveBroadcastSettingGroupTabBinding implements ViewBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final TextView title;

    private LiveBroadcastSettingGroupTabBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootLayout = linearLayout;
        this.tabContainer = linearLayout2;
        this.icon = imageView;
        this.title = textView;
    }

    @NonNull
    public static LiveBroadcastSettingGroupTabBinding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // before the missing-view check.
        LinearLayout linearLayout = (LinearLayout) view;
        // i always holds the ID of the lookup in progress. Example: if the icon is found but the
        // title is absent, i already holds the second ID, so the error names the title's resource.
        int i = 2131301317;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131301317);
        if (imageView != null) {
            i = 2131301318;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131301318);
            if (textView != null) {
                // The same root is passed twice, filling both rootLayout and tabContainer.
                return new LiveBroadcastSettingGroupTabBinding(linearLayout, linearLayout, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LiveBroadcastSettingGroupTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LiveBroadcastSettingGroupTabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131494216, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
