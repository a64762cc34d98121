/*
 * Binds an item layout with a ConstraintLayout root that holds two icons, a progress bar, three
 * text views and a go button. inflate builds the view tree and passes it to bind. bind finds every
 * child by ID, checking each one in a fixed order, and calls the private constructor only once all
 * seven are present. When a view is missing, bind throws a NullPointerException that carries the
 * resource name of the first ID that failed, so callers never get a partly filled binding.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFanLevelSpeedUpViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView goButton;

  @NonNull
  public final ImageView ivIcon;

  private ItemFanLevelSpeedUpViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ProgressBar progress, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView value, @NonNull TextView goButton, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
    this.value = value;
    this.goButton = goButton;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanLevelSpeedUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only added to parent when attachToParent is true; in that
    // case parent must not be null.
    View root = inflater.inflate(2131493830, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanLevelSpeedUpViewBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups is subtitle, icon, title, progress, value. Each one sets id first, so
    // breaking out leaves the failing ID for the error message after the block. For example, if
    // title is missing, icon and subtitle have already been found, and the message names the title
    // literal.
    missingId: {
      id = 2131298322;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131298973;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131301816;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131301817;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131301818;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // These two are looked up by R constants and throw on their own, since the shared message
      // after the block would otherwise report the last literal ID stored in id.
      TextView goButton = ViewBindings.findChildViewById(rootView, R.id.go_button);
      if (goButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.go_button)));
      }
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (ivIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_icon)));
      }
      // The arguments follow the constructor's parameter order, which differs from the order of
      // the lookups; the constructor assigns them by position, so the two lists must stay aligned.
      return new ItemFanLevelSpeedUpViewBinding((ConstraintLayout) rootView, icon, progress,
          subtitle, title, value, goButton, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
