/*
 * Binds an existing ConstraintLayout tree holding icons, frames, a title and a group of promote
 * views. bind finds six children through a shared id variable and a labeled block. It then finds
 * five more, each of which throws inline with its own resource name. The constructor receives
 * every child already checked and only stores them. The root must be a ConstraintLayout, and each
 * child must match its declared type.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuPromoteViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout secondFrame;

  /**
   * Declared as a plain View, so the promote layout child can be of any view class.
   */
  @NonNull
  public final View livePromoteLayout;

  @NonNull
  public final TextView livePromoteName;

  @NonNull
  public final ImageView livePromotePicture;

  /**
   * Declared as a plain View, as are livePromoteLayout and livePromoteContainer, so only the ID
   * and not the widget class is checked.
   */
  @NonNull
  public final View livePromoteClose;

  @NonNull
  public final View livePromoteContainer;

  private MenuPromoteViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull FrameLayout firstFrame, @NonNull TextView title,
      @NonNull FrameLayout secondFrame, @NonNull View livePromoteLayout, @NonNull TextView livePromoteName, @NonNull ImageView livePromotePicture, @NonNull View livePromoteClose, @NonNull View livePromoteContainer) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstFrame = firstFrame;
    this.title = title;
    this.secondFrame = secondFrame;
    this.livePromoteLayout = livePromoteLayout;
    this.livePromoteName = livePromoteName;
    this.livePromotePicture = livePromotePicture;
    this.livePromoteClose = livePromoteClose;
    this.livePromoteContainer = livePromoteContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPromoteViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    // Covers the first six lookups, from firstIcon to secondFrame. A break leaves id at the failed
    // one.
    missingId: {
      id = 2131297621;
      // Lookups run in a fixed order, so when several children are missing only the earliest one
      // in this sequence appears in the exception.
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131299730;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131299731;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131299732;
      // Typed as FrameLayout, so a child of another class under this ID stops the binding here.
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = 2131299733;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131300715;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      // The five promote lookups pass their IDs directly and throw on their own, so id still holds
      // the secondFrame ID if one of them fails. That value is never reported, because these
      // throws bypass the shared path.
      View livePromoteLayout = ViewBindings.findChildViewById(rootView, R.id.live_promote_layout);
      if (livePromoteLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_promote_layout)));
      }
      TextView livePromoteName = ViewBindings.findChildViewById(rootView, R.id.live_promote_name);
      if (livePromoteName == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_promote_name)));
      }
      ImageView livePromotePicture = ViewBindings.findChildViewById(rootView, R.id.live_promote_picture);
      if (livePromotePicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_promote_picture)));
      }
      View livePromoteClose = ViewBindings.findChildViewById(rootView, R.id.live_promote_close);
      if (livePromoteClose == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_promote_close)));
      }
      // livePromoteContainer is the last check, and once it passes all eleven children are known
      // to be present.
      View livePromoteContainer = ViewBindings.findChildViewById(rootView, R.id.live_promote_container);
      if (livePromoteContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_promote_container)));
      }
      // The cast to ConstraintLayout is the only check of the root's type.
      return new MenuPromoteViewBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
          thirdIcon, firstFrame, title, secondFrame, livePromoteLayout, livePromoteName, livePromotePicture, livePromoteClose, livePromoteContainer);
    }
    // Reached only when one of the six labeled-block lookups breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
