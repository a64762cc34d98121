/*
 * Binds a ConstraintLayout-rooted layout to typed fields: three texts, a title, two images, a
 * switch, two plain views and an edit-block sub-binding. inflate builds the tree and passes its
 * root to bind. bind resolves the ten required children in a fixed order and throws
 * NullPointerException naming the first missing one. The constructor then adds two more
 * references, layoutEditBlock and managementBack, through findViewById on the root. These two are
 * not checked the way bind checks its lookups.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityNonRealtimeGiftSettingBinding implements ViewBinding {
  /**
   * Not a constructor parameter; the constructor fills it by searching the whole root tree.
   */
  @NonNull
  public final android.view.View managementBack;

  /**
   * A separate ViewEditBlockWithTextCountBinding from editBlock, bound from a view found by
   * findViewById rather than by bind.
   */
  @NonNull
  public final com.ixberel.media17.databinding.ViewEditBlockWithTextCountBinding layoutEditBlock;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView ivFaq;

  @NonNull
  public final ViewEditBlockWithTextCountBinding editBlock;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  /**
   * Every argument comes from bind. The local named title is passed in the titleText slot.
   */
  private ActivityNonRealtimeGiftSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull ImageView ivFaq, @NonNull ViewEditBlockWithTextCountBinding editBlock,
      @NonNull ImageView secondImage, @NonNull SwitchCompat switchView,
      @NonNull TextView titleText, @NonNull View firstView, @NonNull View secondView) {
    // rootView must be assigned first, because the last two statements search this.rootView.
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.ivFaq = ivFaq;
    this.editBlock = editBlock;
    this.secondImage = secondImage;
    this.switchView = switchView;
    this.titleText = titleText;
    this.firstView = firstView;
    this.secondView = secondView;
    // Runs after the plain fields are set. If two views shared this id, findViewById would return
    // whichever it reaches first in its search.
    this.layoutEditBlock = com.ixberel.media17.databinding.ViewEditBlockWithTextCountBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.layout_edit_block));
    this.managementBack = this.rootView.findViewById(com.ixberel.media17.R.id.management_back);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNonRealtimeGiftSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNonRealtimeGiftSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment happens below and needs a
    // non-null parent.
    View root = inflater.inflate(2131492952, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNonRealtimeGiftSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before its lookup, so a break leaves id on the first child that was
    // absent. For example, if ivFaq is found but editBlock is not, id still holds the edit block's
    // id when control leaves the block.
    missingId: {
      id = 2131297637;
      TextView firstText = ViewBindings.findChildViewById(rootView, 2131297637);
      if (firstText == null) {
        break missingId;
      }

      id = 2131297638;
      TextView secondText = ViewBindings.findChildViewById(rootView, 2131297638);
      if (secondText == null) {
        break missingId;
      }

      id = 2131297639;
      TextView thirdText = ViewBindings.findChildViewById(rootView, 2131297639);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298963;
      ImageView ivFaq = ViewBindings.findChildViewById(rootView, 2131298963);
      if (ivFaq == null) {
        break missingId;
      }

      id = 2131299270;
      View editBlock = ViewBindings.findChildViewById(rootView, 2131299270);
      if (editBlock == null) {
        break missingId;
      }
      // The edit block view is wrapped in its own binding, and that binding goes into the
      // editBlock field.
      ViewEditBlockWithTextCountBinding binding_editBlock = ViewEditBlockWithTextCountBinding.bind(editBlock);

      id = 2131299897;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, 2131299897);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131301739;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, 2131301739);
      if (switchView == null) {
        break missingId;
      }

      // This uses the R constant, not a literal, so a missing title is still named in the message.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = 2131303039;
      View firstView = ViewBindings.findChildViewById(rootView, 2131303039);
      if (firstView == null) {
        break missingId;
      }

      id = 2131303050;
      View secondView = ViewBindings.findChildViewById(rootView, 2131303050);
      if (secondView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Casting throws
      // ClassCastException unless rootView is a ConstraintLayout.
      return new ActivityNonRealtimeGiftSettingBinding((ConstraintLayout) rootView, firstText,
          secondText, thirdText, ivFaq, binding_editBlock, secondImage, switchView, title,
          firstView, secondView);
    }
    // Only a break reaches here; the stored id becomes a resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
