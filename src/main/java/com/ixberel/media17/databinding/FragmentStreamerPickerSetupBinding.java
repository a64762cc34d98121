/*
 * Binds a small layout rooted at a ConstraintLayout containing a description text, a confirm
 * button, a list and an included title bar. inflate creates the tree and calls bind. bind checks
 * the four child ids in order, wraps the title bar view in a TitleBarBinding, and either returns
 * the binding or throws naming the first id it did not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentStreamerPickerSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Only bind calls this, after all four lookups have succeeded, so no parameter arrives null.
   */
  private FragmentStreamerPickerSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull TextView descriptionText,
      @NonNull RecyclerView recyclerList, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.descriptionText = descriptionText;
    this.recyclerList = recyclerList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated detached so the root itself reaches bind; passing true with a
   * null parent fails at addView.
   */
  @NonNull
  public static FragmentStreamerPickerSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493646, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerPickerSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131297634;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131300171;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // This id comes from the R class rather than a literal, but the lookup and failure handling
      // are the same as for the others.
      id = R.id.recycler_view;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131302106;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wraps the included title bar in its own binding so its inner views are reached through
      // binding_titleBar rather than through this class.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new FragmentStreamerPickerSetupBinding((ConstraintLayout) rootView, confirmButton,
          descriptionText, recyclerList, binding_titleBar);
    }
    // id still holds whichever lookup broke out of the block, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
