/*
 * Binds a LinearLayout root to its one RecyclerView of gifts. inflate builds the layout detached,
 * adds it to parent when asked and calls bind. bind makes a single lookup and throws a
 * NullPointerException with the id's resource name if the recycler is absent.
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

public final class TabListGiftLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView giftRecycler;

  private TabListGiftLandBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView giftRecycler) {
    this.rootView = rootView;
    this.giftRecycler = giftRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListGiftLandBinding bind(@NonNull View rootView) {
    int id = R.id.giftRecycler;
    RecyclerView giftRecycler = ViewBindings.findChildViewById(rootView, id);
    if (giftRecycler == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; the cast runs only after the recycler was found.
    return new TabListGiftLandBinding((LinearLayout) rootView, giftRecycler);
  }

  @NonNull
  public static TabListGiftLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.tab_list_gift_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
