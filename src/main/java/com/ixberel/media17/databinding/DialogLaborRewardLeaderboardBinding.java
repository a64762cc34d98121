/*
 * Binds the dialog_labor_reward_leaderboard layout, whose LinearLayout root must hold one required
 * RecyclerView; inflate builds and optionally attaches the tree, and bind either returns the
 * binding or throws with the missing id's name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Generated from layout {@code R.layout.dialog_labor_reward_leaderboard}.
 */
public final class DialogLaborRewardLeaderboardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private DialogLaborRewardLeaderboardBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLaborRewardLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, and attaching happens separately, so both
        // paths bind the layout root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_labor_reward_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLaborRewardLeaderboardBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = 2131299229;
            // Looked up among the root's descendants; if it is absent, id still holds this value
            // and the error below names it.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogLaborRewardLeaderboardBinding((LinearLayout) rootView, recyclerView);
        }
        // getResourceName gives the readable entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
