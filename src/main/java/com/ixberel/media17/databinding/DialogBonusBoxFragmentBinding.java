/*
 * Binds a dialog layout rooted in a ConstraintLayout. inflate builds it detached, adds it to the
 * parent on request, and calls bind. bind resolves nine children through a labeled block and
 * throws with the failed id's name on the first miss. The constructor then looks up six more views
 * itself with findViewById on the stored root. That search includes the root itself and does not
 * check the results. So the two groups of fields follow different rules: the nine are known to be
 * present, while the six hold whatever findViewById returned.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBonusBoxFragmentBinding implements ViewBinding {
  /**
   * This field and the five below it are filled in the constructor by rootView.findViewById, not
   * by bind; findViewById returns null when no view in the tree has the id.
   */
  @NonNull
  public final android.widget.TextView rightButton;

  @NonNull
  public final android.widget.TextView leftButton;

  @NonNull
  public final android.widget.ImageView ivHaedIcon;

  @NonNull
  public final android.widget.ImageView ivBackground;

  @NonNull
  public final android.widget.TextView dialogTitle;

  @NonNull
  public final android.widget.FrameLayout dialogContent;

  /**
   * Needs to be set before the constructor's findViewById calls, because those calls read it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The nine parameters are already-resolved views, matched by position to the call at the end of
   * bind.
   */
  private DialogBonusBoxFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout header, @NonNull ConstraintLayout content,
      @NonNull LinearLayout footer, @NonNull TextView titleText, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull TextView countText,
      @NonNull TextView descriptionText, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.footer = footer;
    this.titleText = titleText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.scrollView = scrollView;
    // These lookups have to come after rootView is assigned above, since they read this.rootView;
    // moved earlier, they would throw a NullPointerException.
    this.dialogContent = this.rootView.findViewById(com.ixberel.media17.R.id.dialog_content);
    this.dialogTitle = this.rootView.findViewById(com.ixberel.media17.R.id.dialog_title);
    this.ivBackground = this.rootView.findViewById(com.ixberel.media17.R.id.iv_background);
    this.ivHaedIcon = this.rootView.findViewById(com.ixberel.media17.R.id.iv_haed_icon);
    this.leftButton = this.rootView.findViewById(com.ixberel.media17.R.id.left_button);
    this.rightButton = this.rootView.findViewById(com.ixberel.media17.R.id.right_button);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBonusBoxFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent's layout params apply, and adds the view to the parent only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(2131493240, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBonusBoxFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any of the nine lookups returning null breaks here, skipping construction and the six
    // constructor lookups.
    missingId: {
      // Each step stores its id first, so after a break the message names this step's resource;
      // for example, a missing header leaves id at this first value.
      id = 2131296918;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = 2131297448;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131297672;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131297674;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299029;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131299087;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131299576;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131301018;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131301172;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type; only after it
      // succeeds does the constructor run its own findViewById lookups.
      return new DialogBonusBoxFragmentBinding((ConstraintLayout) rootView, header, content, footer,
          titleText, iconOne, iconTwo, countText, descriptionText, scrollView);
    }
    // Reached only by a break, and id still holds the failed step's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
