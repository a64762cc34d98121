/*
 * Inflates and binds a ConstraintLayout-rooted screen with an icon and four text views. inflate
 * creates the tree from a fixed layout and hands the root to bind. bind resolves the children in
 * order and throws a NullPointerException naming the first one that is absent. The first three
 * lookups use the shared missing-id block, while the last two throw on their own with the same
 * message format.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentAboutLoyaltyPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView ldsInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  private FragmentAboutLoyaltyPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView info, @NonNull TextView ldsInfo, @NonNull TextView title, @NonNull TextView description) {
    this.description = description;
    this.title = title;
    this.rootView = rootView;
    this.icon = icon;
    this.info = info;
    this.ldsInfo = ldsInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutLoyaltyPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(2131493421, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutLoyaltyPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297215;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131301971;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // ldsInfo is bound to the view with R.id.title, while the title field comes from
      // R.id.title_text below, so the field names do not match the resource names.
      id = R.id.title;
      TextView ldsInfo = ViewBindings.findChildViewById(rootView, id);
      if (ldsInfo == null) {
        break missingId;
      }

      // These two lookups sit inside the block but throw directly instead of breaking. id still
      // holds R.id.title and is not used for their messages.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (title == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.description)));
      }
      return new FragmentAboutLoyaltyPointBinding((ConstraintLayout) rootView, icon, info,
          ldsInfo, title, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
