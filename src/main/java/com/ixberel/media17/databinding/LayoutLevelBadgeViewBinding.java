/*
 * Binds the layout_level_badge_view tree and exposes its badge container, level text and icon.
 * inflate builds the tree and defers to bind, which looks up each required child below the root
 * and throws on the first one missing. Only then does bind call the constructor, with every view
 * already found. After a successful bind, the fields are therefore set once and are not null.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout layout_level_badge_view: the FrameLayout root.
 */
public final class LayoutLevelBadgeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View layoutLevelBadge;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final ImageView icon;

  private LayoutLevelBadgeViewBinding(@NonNull FrameLayout rootView, @NonNull View layoutLevelBadge, @NonNull TextView levelText, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.layoutLevelBadge = layoutLevelBadge;
    this.levelText = levelText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLevelBadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLevelBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_level_badge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLevelBadgeViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check throws a
    // NullPointerException naming rootView before any lookup runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // ViewBindings.findChildViewById searches below the root rather than the root itself. The view
    // is kept as a plain View, so callers get no widget-specific methods on it.
    View layoutLevelBadge = ViewBindings.findChildViewById(rootView, R.id.layout_level_badge);
    if (layoutLevelBadge == null) {
      // getResourceName turns the integer id into its full resource name, so the message shows the
      // id as declared in XML rather than a number.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_level_badge)));
    }
    TextView levelText = ViewBindings.findChildViewById(rootView, R.id.level_text);
    if (levelText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_text)));
    }
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon)));
    }
    return new LayoutLevelBadgeViewBinding((FrameLayout) rootView, layoutLevelBadge, levelText, icon);
  }
}
