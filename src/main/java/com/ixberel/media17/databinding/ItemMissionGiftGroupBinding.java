/*
 * Binds a mission gift group item whose RelativeLayout root holds two RecyclerView children.
 * inflate creates the tree and passes it to bind, which looks up both lists and throws
 * NullPointerException with the resource name if either is absent.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMissionGiftGroupBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView list;

    private ItemMissionGiftGroupBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
      this.list = list;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMissionGiftGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493917, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemMissionGiftGroupBinding.bind(root);
    }

    @NonNull
    public static ItemMissionGiftGroupBinding bind(@NonNull View rootView) {
        // With a single numeric-id lookup there is no labeled block; the check throws right away.
        int id = 2131299676;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The second list is resolved through R.id.list and checked in the same way, with its own
        // message.
        RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
        if (list == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list)));
        }
        // The root must be a RelativeLayout or the cast fails.
        return new ItemMissionGiftGroupBinding((RelativeLayout) rootView, recyclerView, list);
    }
}
