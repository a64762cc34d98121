/*
 * Binds the dialog_leaderboard_streamer layout to its tab strip and pager, both required. bind
 * checks the tab layout first and then the pager, recording each id before its lookup so the first
 * missing one is reported by name. inflate only creates the tree, optionally attaches it, and
 * delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SlidingTabLayout;

/**
 * Generated from layout {@code R.layout.dialog_leaderboard_streamer}.
 */
public final class DialogLeaderboardStreamerBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the supplied view to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private DialogLeaderboardStreamerBinding(@NonNull ConstraintLayout rootView,
            @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLeaderboardStreamerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_leaderboard_streamer, parent, false);
        // Attachment is done by hand after an unattached inflate, because an attached inflate
        // would return the parent and bind needs the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLeaderboardStreamerBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            // Checked first: if both views are missing, the error names this id, not view_pager.
            id = 2131299432;
            SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new DialogLeaderboardStreamerBinding((ConstraintLayout) rootView, tabLayout,
                    viewPager);
        }
        // Resolves the id left by the break into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
