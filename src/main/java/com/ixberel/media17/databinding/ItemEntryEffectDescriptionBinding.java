/*
 * Binds a one-text description item whose LinearLayout root is exposed both as the root and as
 * containerLayout. With only a single required child, bind checks it directly instead of using a
 * labeled block.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEntryEffectDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * This holds the same object as rootView, since bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout containerLayout;

  private ItemEntryEffectDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEntryEffectDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493822, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEntryEffectDescriptionBinding bind(@NonNull View rootView) {
    // The ID appears twice, once for the lookup and once for the error name. Both uses must change
    // together if the layout's ID changes.
    TextView descriptionText = ViewBindings.findChildViewById(rootView, 2131297633);
    if (descriptionText == null) {
      String missingId = rootView.getResources().getResourceName(2131297633);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast twice to LinearLayout, giving the root field and containerLayout the same
    // instance.
    return new ItemEntryEffectDescriptionBinding((LinearLayout) rootView, descriptionText,
        (LinearLayout) rootView);
  }
}
