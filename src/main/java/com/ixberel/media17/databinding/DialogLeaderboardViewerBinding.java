/*
 * Returns a root ConstraintLayout from getRoot, the only method ViewBinding requires; no inflate,
 * bind or child-view fields are declared.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Generated from layout {@code R.layout.dialog_leaderboard_viewer}.
 */
public final class DialogLeaderboardViewerBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
