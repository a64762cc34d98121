/*
 * Binds a hotkey panel layout with a ConstraintLayout root and four required children: closeBtn,
 * list, rlHotkeys and allHotkeys. bind finds the first two through the labeled block that tracks
 * id. It then checks the last two with their R.id constants and separate throws, and constructs
 * the binding only once all four are present.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutVliverMotionHotkeyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeBtn;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final RecyclerView rlHotkeys;

    @NonNull
    public final View allHotkeys;

    private LayoutVliverMotionHotkeyBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeBtn, @NonNull RecyclerView list, @NonNull RecyclerView rlHotkeys, @NonNull View allHotkeys) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.list = list;
      this.rlHotkeys = rlHotkeys;
      this.allHotkeys = allHotkeys;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVliverMotionHotkeyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131296456;
            AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn != null) {
                id = 2131301060;
                RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                if (list != null) {
                    // rlHotkeys and allHotkeys throw directly with their own resource names, so id
                    // keeps list's value and the shared throw is not used for them.
                    RecyclerView rlHotkeys = ViewBindings.findChildViewById(rootView, R.id.rl_hotkeys);
                    if (rlHotkeys == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rl_hotkeys)));
                    }
                    // allHotkeys is typed only as View, so any view with this id satisfies the
                    // check.
                    View allHotkeys = ViewBindings.findChildViewById(rootView, R.id.all_hotkeys);
                    if (allHotkeys == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.all_hotkeys)));
                    }
                    return new LayoutVliverMotionHotkeyBinding((ConstraintLayout) rootView, closeBtn,
                            list, rlHotkeys, allHotkeys);
                }
            }
            // Reached when list is missing. A missing closeBtn skips the outer if instead, and
            // both cases end at the shared throw with id naming that view.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
