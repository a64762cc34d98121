/*
 * Binds a RelativeLayout layout with two image views and a message text. inflate builds the tree
 * and passes it to bind. bind looks up icon, then message, then ivEmpty, and constructs the
 * binding only when all three exist. If one is missing, bind throws a NullPointerException that
 * names the first resource it could not find.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemGachaContributorEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final android.widget.ImageView ivEmpty;

  private ItemGachaContributorEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull android.widget.ImageView ivEmpty) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.ivEmpty = ivEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGachaContributorEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; it is added to parent only when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(2131493837, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGachaContributorEmptyBinding bind(@NonNull View rootView) {
    int id;
    // icon and message set id before each search, so a break leaves the failing ID for the message
    // after the block. For example, if icon is found but message is not, the exception names the
    // message literal.
    missingId: {
      id = 2131298962;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131302277;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // ivEmpty uses an R constant and throws here with its own name, since the message after the
      // block would report the message literal still held in id.
      android.widget.ImageView ivEmpty = ViewBindings.findChildViewById(rootView, R.id.iv_empty);
      if (ivEmpty == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_empty)));
      }
      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new ItemGachaContributorEmptyBinding((RelativeLayout) rootView, icon, message, ivEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
