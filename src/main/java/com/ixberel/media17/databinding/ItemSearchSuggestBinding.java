/*
 * Binds a row layout rooted in a RelativeLayout to its two image views and two text views, so
 * callers reach them as fields instead of repeated lookups. inflate builds the tree and always
 * passes it to bind. bind finds each child by id in a fixed order. It fails at the first missing
 * child with a NullPointerException that names that view's resource.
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

public final class ItemSearchSuggestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final android.widget.TextView etSuggest;

  private ItemSearchSuggestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull ImageView badge, @NonNull android.widget.TextView etSuggest) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.badge = badge;
    this.etSuggest = etSuggest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(2131493969, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // Each numeric lookup stores its id before searching, so a break out of this block leaves id
    // pointing at the view that was not found.
    missingId: {
      id = 2131296544;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297899;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131301185;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // This lookup uses a named id and reports its own missing view inside the block, because id
      // is not updated for it.
      android.widget.TextView etSuggest = ViewBindings.findChildViewById(rootView, R.id.et_suggest);
      if (etSuggest == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_suggest)));
      }
      return new ItemSearchSuggestBinding((RelativeLayout) rootView, icon, label, badge, etSuggest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
