/*
 * Binds a LinearLayout section holding a nested task entry layout. inflate builds the tree and
 * calls bind. bind finds the entry view and wraps it with ItemNewUserTaskEntryBinding.bind. It
 * then requires a second view by its R.id constant before building the binding.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSectionNewierTaskBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemNewUserTaskEntryBinding taskEntry;

  @NonNull
  public final ItemNewUserTaskEntryBinding layoutNewUserTaskEntry;

  private LayoutSectionNewierTaskBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ItemNewUserTaskEntryBinding taskEntry, @NonNull View layoutNewUserTaskEntry) {
    this.rootView = rootView;
    this.taskEntry = taskEntry;
    this.layoutNewUserTaskEntry = taskEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionNewierTaskBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false during inflation, so the addView below is the only place the view
    // joins parent.
    View root = inflater.inflate(2131494155, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionNewierTaskBannerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      id = 2131299378;
      // The entry is fetched as a plain View because its own binder, not this class, resolves the
      // views inside it.
      View taskEntry = ViewBindings.findChildViewById(rootView, id);
      if (taskEntry == null) {
        break missingId;
      }
      ItemNewUserTaskEntryBinding binding_taskEntry = ItemNewUserTaskEntryBinding.bind(taskEntry);

      // This check throws on its own rather than breaking out, so id keeps the entry's id and is
      // not used for this message.
      View layoutNewUserTaskEntry = ViewBindings.findChildViewById(rootView, R.id.layout_new_user_task_entry);
      if (layoutNewUserTaskEntry == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_new_user_task_entry)));
      }
      return new LayoutSectionNewierTaskBannerBinding((LinearLayout) rootView, binding_taskEntry, layoutNewUserTaskEntry);
    }
    // Only a missing entry view reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
