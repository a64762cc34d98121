/*
 * Binds a fan-level snack view on a ConstraintLayout: images, a message text, an action text, a
 * countdown title and view, a check image and a next view. inflate builds the layout and hands it
 * to bind. bind resolves four children through the labeled block and five more by direct checks. A
 * missing child stops the process with an exception naming it, and success returns a binding with
 * every field filled.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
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

public final class ItemFanLevelDisableSnackViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView snackImage;

  @NonNull
  public final TextView snackText;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView actionSnackButton;

  @NonNull
  public final TextView countDownTitle;

  @NonNull
  public final View viewSnackCountDown;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final View next;

  private ItemFanLevelDisableSnackViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView snackImage, @NonNull TextView snackText, @NonNull ImageView lockIcon,
      @NonNull ImageView badgeImage, @NonNull TextView actionSnackButton, @NonNull TextView countDownTitle, @NonNull View viewSnackCountDown, @NonNull ImageView checkImg, @NonNull View next) {
    // Field order has no effect because all values are already non-null arguments. The assignments
    // only copy references.
    this.next = next;
    this.checkImg = checkImg;
    this.rootView = rootView;
    this.snackImage = snackImage;
    this.snackText = snackText;
    this.lockIcon = lockIcon;
    this.badgeImage = badgeImage;
    this.actionSnackButton = actionSnackButton;
    this.countDownTitle = countDownTitle;
    this.viewSnackCountDown = viewSnackCountDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanLevelDisableSnackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493828, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanLevelDisableSnackViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first four lookups use literal IDs and the shared labeled exit. id is set before each
      // lookup, so a break reports the child that failed.
      id = 2131297087;
      ImageView snackImage = ViewBindings.findChildViewById(rootView, id);
      if (snackImage == null) {
        break missingId;
      }

      id = 2131297488;
      TextView snackText = ViewBindings.findChildViewById(rootView, id);
      if (snackText == null) {
        break missingId;
      }

      id = 2131300168;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = 2131301428;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // From here on, each lookup uses an R.id constant and throws its own exception at once
      // instead of breaking to the shared handler. id keeps the fourth literal ID, but each
      // message names the view that was actually missing.
      TextView actionSnackButton = ViewBindings.findChildViewById(rootView, R.id.action_snack_button);
      if (actionSnackButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.action_snack_button)));
      }
      TextView countDownTitle = ViewBindings.findChildViewById(rootView, R.id.count_down_title);
      if (countDownTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count_down_title)));
      }
      View viewSnackCountDown = ViewBindings.findChildViewById(rootView, R.id.view_snack_count_down);
      if (viewSnackCountDown == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_snack_count_down)));
      }
      ImageView checkImg = ViewBindings.findChildViewById(rootView, R.id.check_img);
      if (checkImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.check_img)));
      }
      View next = ViewBindings.findChildViewById(rootView, R.id.next);
      if (next == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.next)));
      }
      // This is reached only when all nine children are non-null. The root is cast to
      // ConstraintLayout.
      return new ItemFanLevelDisableSnackViewBinding((ConstraintLayout) rootView, snackImage,
          snackText, lockIcon, badgeImage, actionSnackButton, countDownTitle, viewSnackCountDown, checkImg, next);
    }
    // Reached only through a break from the first four lookups. The later five lookups report
    // their own failures directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
