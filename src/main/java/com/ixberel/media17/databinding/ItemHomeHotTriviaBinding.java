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

public final class ItemHomeHotTriviaBinding implements ViewBinding {
    @NonNull
    public final UiLiveAnimationNewBinding animation;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ImageView banner;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * Argument order differs from field order. The two divider Views and the three ImageViews are
     * told apart only by position.
     */
    private ItemHomeHotTriviaBinding(@NonNull LinearLayout linearLayout, @NonNull View view, @NonNull View view2, @NonNull ImageView imageView, @NonNull UiLiveAnimationNewBinding uiLiveAnimationNewBinding, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.dividerTop = view;
        this.dividerBottom = view2;
        this.icon = imageView;
        this.animation = uiLiveAnimationNewBinding;
        this.badge = imageView2;
        this.banner = imageView3;
        this.title = textView;
        this.subtitle = textView2;
    }

    @NonNull
    public static ItemHomeHotTriviaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the new item, not the parent, is returned. Passing attach as true
        // with a null parent throws.
        View root = inflater.inflate(2131493872, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHotTriviaBinding bind(@NonNull View rootView2) {
        // Eight lookups run in order. i tracks the current id so the error names the first absent
        // view.
        int i = 2131296643;
        View dividerTop2 = ViewBindings.findChildViewById(rootView2, 2131296643);
        if (dividerTop2 != null) {
            i = 2131296654;
            View dividerBottom2 = ViewBindings.findChildViewById(rootView2, 2131296654);
            if (dividerBottom2 != null) {
                i = 2131299135;
                ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131299135);
                if (icon2 != null) {
                    i = 2131299389;
                    // Found as a plain View and handed to UiLiveAnimationNewBinding.bind, so
                    // animation is a nested binding, not a view.
                    View animation2 = ViewBindings.findChildViewById(rootView2, 2131299389);
                    if (animation2 != null) {
                        // Built before the remaining lookups, so this nested binding is created
                        // even when a later view turns out to be missing.
                        UiLiveAnimationNewBinding animBinding = UiLiveAnimationNewBinding.bind(animation2);
                        i = 2131300407;
                        ImageView badge2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131300407);
                        if (badge2 != null) {
                            i = 2131302167;
                            ImageView banner2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131302167);
                            if (banner2 != null) {
                                i = 2131302795;
                                TextView title2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302795);
                                if (title2 != null) {
                                    i = 2131302870;
                                    TextView subtitle2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302870);
                                    if (subtitle2 != null) {
                                        return new ItemHomeHotTriviaBinding((LinearLayout) rootView2, dividerTop2, dividerBottom2, icon2, animBinding, badge2, banner2, title2, subtitle2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
