/*
 * Binds the dialog_leaderboard_viewer_simplify layout to a title, a Material TabLayout and an
 * RtlViewPager, all required. inflate creates the tree, attaches it to the parent only when asked,
 * and passes the root to bind. bind tries the three ids in order and breaks out on the first
 * absent one, so the shared id variable names that view in the NullPointerException.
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

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;

/**
 * Generated from layout {@code R.layout.dialog_leaderboard_viewer_simplify}.
 */
public final class DialogLeaderboardViewerSimplifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RtlViewPager viewPager;

    private DialogLeaderboardViewerSimplifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView titleView, @NonNull TabLayout tabLayout,
            @NonNull RtlViewPager viewPager) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLeaderboardViewerSimplifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps inflate's return value as the layout root, which bind needs;
        // with attachToParent true, the root is then added to the parent.
        View root = inflater.inflate(R.layout.dialog_leaderboard_viewer_simplify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLeaderboardViewerSimplifyBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; e.g. if the title is found but the tab layout is not, it
        // still holds the tab layout's id when the block is left.
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = 2131299497;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131301759;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            RtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All three views were found; the root must be a ConstraintLayout for this cast to
            // succeed.
            return new DialogLeaderboardViewerSimplifyBinding((ConstraintLayout) rootView,
                    titleView, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
