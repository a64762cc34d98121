/*
 * Binds the dialog_league_member layout, rooted in a FrameLayout, to an avatar, a member
 * RecyclerView and two text views, all required. bind looks them up in that order, stops at the
 * first absent one and reports it by resource name. inflate creates and optionally attaches the
 * tree and then calls bind. The binding keeps the found views in final fields and does no further
 * lookups.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generated from layout {@code R.layout.dialog_league_member}.
 */
public final class DialogLeagueMemberBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the supplied view to FrameLayout, so another root type fails
     * with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RoundedImageView avatarView;

    @NonNull
    public final RecyclerView memberList;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView countView;

    private DialogLeagueMemberBinding(@NonNull FrameLayout rootView,
            @NonNull RoundedImageView avatarView, @NonNull RecyclerView memberList,
            @NonNull TextView nameView, @NonNull TextView countView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.memberList = memberList;
        this.nameView = nameView;
        this.countView = countView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLeagueMemberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation makes the return value the layout root itself, which is what bind
        // has to receive.
        View root = inflater.inflate(R.layout.dialog_league_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLeagueMemberBinding bind(@NonNull View rootView) {
        // Tracks the id under test; e.g. with the avatar and member list present but no name view,
        // the break leaves it at R.id.name_view.
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = R.id.avatar_view;
            RoundedImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.member_list;
            RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
            if (memberList == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed.
            return new DialogLeagueMemberBinding((FrameLayout) rootView, avatarView, memberList,
                    nameView, countView);
        }
        // Converts the remaining id into its resource entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
