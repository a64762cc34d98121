/*
 * Binds a second tutorial layout with a ConstraintLayout root that holds an image, a TabLayout, a
 * text view, a ViewPager2, and next and close controls. inflate builds the tree and delegates to
 * bind, which looks children up in a fixed order and fails on the first missing one. The first
 * four lookups share one throw at the end, driven by the ID tracked in i. The next and close
 * buttons are looked up last and throw inline with their own resource names.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragmentLiveBroadcastTutorialV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView tutorialNextButton;

    /**
     * Typed only as View, so callers get no widget-specific API on the close control without a
     * cast.
     */
    @NonNull
    public final View tutorialCloseButton;

    private FragmentLiveBroadcastTutorialV2Binding(@NonNull ConstraintLayout rootView2, @NonNull ImageView imageView2, @NonNull TabLayout tabLayout2, @NonNull TextView textView2, @NonNull ViewPager2 viewPager2, @NonNull TextView tutorialNextButton, @NonNull View tutorialCloseButton) {
        this.rootView = rootView2;
        this.imageView = imageView2;
        this.tabLayout = tabLayout2;
        this.textView = textView2;
        this.viewPager = viewPager2;
      this.tutorialNextButton = tutorialNextButton;
      this.tutorialCloseButton = tutorialCloseButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLiveBroadcastTutorialV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets the inflater give the root layout params for the parent without
        // attaching it; addView below attaches only if requested.
        View root = inflater.inflate(2131493532, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveBroadcastTutorialV2Binding bind(@NonNull View rootView) {
        // i starts at the image ID and is updated before each of the next three lookups, so the
        // shared throw names the first missing one; the last two lookups do not touch i.
        int i = 2131302198;
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131302198);
        if (imageView2 != null) {
            i = 2131302199;
            TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(rootView, 2131302199);
            if (tabLayout2 != null) {
                i = 2131302201;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302201);
                if (textView2 != null) {
                    i = 2131302208;
                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, 2131302208);
                    if (viewPager2 != null) {
                        // The generic findChildViewById takes TextView from the assignment, so a
                        // view of another type with this ID fails with a ClassCastException here
                        // rather than at a later use.
                        TextView tutorialNextButton = ViewBindings.findChildViewById(rootView, R.id.tutorial_next_button);
                        if (tutorialNextButton == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tutorial_next_button)));
                        }
                        View tutorialCloseButton = ViewBindings.findChildViewById(rootView, R.id.tutorial_close_button);
                        if (tutorialCloseButton == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tutorial_close_button)));
                        }
                        return new FragmentLiveBroadcastTutorialV2Binding((ConstraintLayout) rootView, imageView2, tabLayout2, textView2, viewPager2, tutorialNextButton, tutorialCloseButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
