/*
 * Binds an already-inflated view tree whose root is a ConstraintLayout to typed references for one
 * image child and one RecyclerView child. There is no inflate here, so callers inflate the layout
 * themselves and pass its root to bind. bind looks up each child by id in a fixed order and either
 * returns a binding holding all of them or throws naming the first id it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemArmyRankListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final RecyclerView rankList;

  private ItemArmyRankListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView rankImage,
      @NonNull RecyclerView rankList) {
    this.rootView = rootView;
    this.rankImage = rankImage;
    this.rankList = rankList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArmyRankListBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.rankImage;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.rankList;
      RecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of any other type throws ClassCastException
      // here, and only after both children were found.
      return new ItemArmyRankListBinding((ConstraintLayout) rootView, rankImage, rankList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
