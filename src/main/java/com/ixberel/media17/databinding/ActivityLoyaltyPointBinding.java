/*
 * Binds an inflated layout whose root is a ConstraintLayout and exposes seven of its child views
 * as final fields, one of them a nested TitleBarBinding. The inflate overloads build the view tree
 * and pass its root to bind, and callers holding a root can call bind directly. bind looks up each
 * required child in turn and throws NullPointerException naming the first one it cannot find, so a
 * returned instance has every field filled.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoyaltyPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View faq;

  @NonNull
  public final View loadingContainer;

  @NonNull
  public final ImageView imgLeft;

  /**
   * Only bind calls this, and arguments are positional: bind's cover image, fragment container and
   * title-bar RelativeLayout go into imageView, frameLayout and relativeLayout.
   */
  private ActivityLoyaltyPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull FrameLayout frameLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull TitleBarBinding titleBar, @NonNull View faq, @NonNull View loadingContainer, @NonNull ImageView imgLeft) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.titleBar = titleBar;
    this.faq = faq;
    this.loadingContainer = loadingContainer;
    this.imgLeft = imgLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below lets the parent supply layout params while
    // attachToParent alone decides attachment. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(2131492941, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyPointBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id naming the view that
    // was not found, and the code after the block reports it.
    missingId: {
      id = 2131297989;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, 2131297989);
      if (coverImageView == null) {
        break missingId;
      }

      id = 2131298136;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, 2131298136);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131299817;
      RelativeLayout loyaltyPointTitleBar = ViewBindings.findChildViewById(rootView, 2131299817);
      if (loyaltyPointTitleBar == null) {
        break missingId;
      }

      id = 2131302042;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131302042);
      if (titleBar == null) {
        break missingId;
      }
      // The field keeps this nested binding rather than the raw title bar view.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // These three lookups skip the id bookkeeping and throw at once, with the same message built
      // from their own resource ids.
      View faq = ViewBindings.findChildViewById(rootView, R.id.faq);
      if (faq == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.faq)));
      }
      View loadingContainer = ViewBindings.findChildViewById(rootView, R.id.loading_container);
      if (loadingContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading_container)));
      }
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, R.id.img_left);
      if (imgLeft == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_left)));
      }
      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityLoyaltyPointBinding((ConstraintLayout) rootView, coverImageView,
          fragmentContainer, loyaltyPointTitleBar, binding_titleBar, faq, loadingContainer, imgLeft);
    }
    // Reached only by a break; getResourceName turns the stored id into readable text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
