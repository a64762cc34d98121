/*
 * Binds an existing RelativeLayout tree for a toolbar layout that contains a bottom menu view,
 * Lottie animation views, view stubs and an included layout. bind searches seven children in order
 * through a shared id variable. It turns one of them into a nested LayoutLaborRewardToastBinding.
 * It then checks three more children with inline throws. The finished binding stores ten typed
 * references plus the root, and any missing child stops binding with a NullPointerException naming
 * its resource.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView;

public final class LivestreamLandscapeBottomToolBarSimplifyV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewerBottomMenuView bottomMenu;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView text;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * A nested binding for an included layout, built in bind from the child found under its ID,
   * rather than a raw view reference.
   */
  @NonNull
  public final LayoutLaborRewardToastBinding toastBinding;

  /**
   * A ViewStub is replaced in the hierarchy once inflated, so this field keeps pointing at the
   * stub object itself.
   */
  @NonNull
  public final ViewStub stub;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView giftButton;

  @NonNull
  public final android.widget.TextView countdownView;

  /**
   * A second stub reference, found by name in bind after the labeled block.
   */
  @NonNull
  public final android.view.ViewStub stubView;

  private LivestreamLandscapeBottomToolBarSimplifyV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ViewerBottomMenuView bottomMenu, @NonNull FrameLayout frame, @NonNull TextView text,
      @NonNull LottieAnimationView animation, @NonNull LayoutLaborRewardToastBinding toastBinding,
      @NonNull ViewStub stub, @NonNull LinearLayout layout, @NonNull com.airbnb.lottie.LottieAnimationView giftButton, @NonNull android.widget.TextView countdownView, @NonNull android.view.ViewStub stubView) {
    // The assignment order has no effect, because every field is final and set before the
    // constructor returns.
    this.stubView = stubView;
    this.countdownView = countdownView;
    this.giftButton = giftButton;
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.frame = frame;
    this.text = text;
    this.animation = animation;
    this.toastBinding = toastBinding;
    this.stub = stub;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivestreamLandscapeBottomToolBarSimplifyV2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    // Each break in this block keeps the ID of the child that was not found in id, for the error
    // path after the block.
    missingId: {
      id = 2131296780;
      ViewerBottomMenuView bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = 2131296788;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131298247;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131299037;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = 2131299245;
      // Fetched as a plain View because only its presence is checked here, and the nested binding
      // types its children.
      View toastBinding = ViewBindings.findChildViewById(rootView, id);
      if (toastBinding == null) {
        break missingId;
      }
      // The nested bind runs before the stub and layout lookups, so a failure inside the included
      // layout surfaces first. Anything that call throws is not caught here.
      LayoutLaborRewardToastBinding binding_toastBinding = LayoutLaborRewardToastBinding.bind(toastBinding);

      id = 2131299464;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = 2131299866;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // The last three lookups throw on their own with their literal IDs and do not go through the
      // id variable.
      com.airbnb.lottie.LottieAnimationView giftButton = ViewBindings.findChildViewById(rootView, R.id.gift_button);
      if (giftButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_button)));
      }
      android.widget.TextView countdownView = ViewBindings.findChildViewById(rootView, R.id.countdown_view);
      if (countdownView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.countdown_view)));
      }
      android.view.ViewStub stubView = ViewBindings.findChildViewById(rootView, R.id.stub_view);
      if (stubView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_view)));
      }

      // Requires the root to be a RelativeLayout, and the nested binding is stored in place of the
      // raw included view.
      return new LivestreamLandscapeBottomToolBarSimplifyV2Binding((RelativeLayout) rootView,
          bottomMenu, frame, text, animation, binding_toastBinding, stub, layout, giftButton, countdownView, stubView);
    }
    // Shared failure path for the first seven lookups, using the ID left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
