/*
 * Inflates and binds a RelativeLayout-rooted combo animation layout of eight required children:
 * frame layouts, a Space, image views, a ComboDigitView and a TextView. inflate builds the tree
 * detached, attaches it to the parent if asked, and passes the root to bind. bind looks up the
 * children in a fixed order, and the first one missing ends the bind with a NullPointerException
 * naming its resource ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.giftcombo.customview.ComboDigitView;

public final class LayoutComboAnimationViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView comboCount;

  @NonNull
  public final ComboDigitView digitView;

  @NonNull
  public final ImageView effectImage;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final Space spacer;

  /**
   * The parameter order follows bind's lookup order, not the field declaration order. A new view
   * must be added in the same position in both the constructor and the call in bind.
   */
  private LayoutComboAnimationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull Space spacer, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull ComboDigitView digitView,
      @NonNull ImageView effectImage, @NonNull FrameLayout overlay, @NonNull TextView comboCount) {
    this.rootView = rootView;
    this.container = container;
    this.spacer = spacer;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.digitView = digitView;
    this.effectImage = effectImage;
    this.overlay = overlay;
    this.comboCount = comboCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComboAnimationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root for bind. The parent is attached
    // to manually below.
    View root = inflater.inflate(2131494038, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComboAnimationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id first, so whichever check breaks leaves id holding the failed ID
      // for the message.
      id = 2131296483;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131297045;
      // Even a Space, which draws nothing, is required here; a missing one fails the bind like any
      // other view.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131297359;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131297360;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131297361;
      // The generic findChildViewById infers ComboDigitView, so a view of another type under this
      // ID fails with a ClassCastException rather than returning null.
      ComboDigitView digitView = ViewBindings.findChildViewById(rootView, id);
      if (digitView == null) {
        break missingId;
      }

      id = 2131298264;
      ImageView effectImage = ViewBindings.findChildViewById(rootView, id);
      if (effectImage == null) {
        break missingId;
      }

      id = 2131298612;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131302927;
      TextView comboCount = ViewBindings.findChildViewById(rootView, id);
      if (comboCount == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The root cast to RelativeLayout runs only after
      // all eight lookups succeed.
      return new LayoutComboAnimationViewBinding((RelativeLayout) rootView, container, spacer,
          imageFirst, imageSecond, digitView, effectImage, overlay, comboCount);
    }
    // Reached only by a break, so id is always an ID that was actually looked up.
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
