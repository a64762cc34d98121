/*
 * Gives typed access to four views inside a ConstraintLayout-rooted picker screen. bind() is the
 * only entry point. It looks up the container, list and search view by id inside a labelled block,
 * breaking out to a shared NullPointerException that names the missing id. It then resolves the
 * empty view through R.id.empty_view, which has its own throw. Only when all four exist does it
 * cast the root to ConstraintLayout and build the binding.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArmyGiftRecipientPickerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView recipientList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final View emptyView;

  /**
   * Takes views that bind() has already found, so each argument reaching it is non-null.
   */
  private ArmyGiftRecipientPickerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull RecyclerView recipientList,
      @NonNull SearchView searchView, @NonNull View emptyView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.recipientList = recipientList;
    this.searchView = searchView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArmyGiftRecipientPickerFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131297806;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131300805;
      RecyclerView recipientList = ViewBindings.findChildViewById(rootView, id);
      if (recipientList == null) {
        break missingId;
      }

      id = 2131301188;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // This lookup uses the R constant and throws on the spot instead of breaking out. id stays
      // at the search view's value and plays no part in this error.
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_view)));
      }
      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new ArmyGiftRecipientPickerFragmentBinding((ConstraintLayout) rootView, containerLayout,
          recipientList, searchView, emptyView);
    }
    // Reached only through a break, where id holds the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
