/*
 * Binds the dialog_league_info layout to six required views under a ConstraintLayout root. bind
 * checks the first four through the labelled block, where the shared id variable names whichever
 * view is absent. It then checks button_next and clost_btn with their own throws, which build the
 * same message from their fixed ids. inflate creates the tree, optionally attaches it, and
 * delegates to bind, so both entry points fail the same way.
 */
package com.ixberel.media17.databinding;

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
import com.ixberel.media17.R;

/**
 * Generated from layout {@code R.layout.dialog_league_info}.
 */
public final class DialogLeagueInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView buttonNext;

    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View clostBtn;

    private DialogLeagueInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView titleView, @NonNull ImageView iconView,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull TextView buttonNext, @NonNull View clostBtn) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
      this.buttonNext = buttonNext;
      this.clostBtn = clostBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLeagueInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the returned view is the layout root, not the parent;
        // it is added to the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_league_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLeagueInfoBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            // Each of the four ids is written into id before its lookup, so a break reports that
            // view; e.g. a missing icon leaves id at the value set just above the icon lookup.
            id = 2131296932;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131297227;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131297455;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = 2131297456;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // These last two lookups do not go through id; a failure throws here at once with the
            // name of the fixed id, so the shared error path below never sees them.
            TextView buttonNext = ViewBindings.findChildViewById(rootView, R.id.button_next);
            if (buttonNext == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_next)));
            }
            View clostBtn = ViewBindings.findChildViewById(rootView, R.id.clost_btn);
            if (clostBtn == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.clost_btn)));
            }
            // Arguments must follow the constructor's order: title, icon, tabs, pager, then the
            // two buttons.
            return new DialogLeagueInfoBinding((ConstraintLayout) rootView, titleView, iconView,
                    tabLayout, viewPager, buttonNext, clostBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
