/*
 * Binds the entry animation preview layout to typed view fields. inflate builds the view tree from
 * a fixed layout resource and hands its root to bind, which looks up seven required children by id
 * and throws a NullPointerException naming the first one not found. The private constructor stores
 * those seven views and the ConstraintLayout root, then fills seven more fields by looking them up
 * on the root with findViewById. Get an instance through inflate or bind; getRoot then returns the
 * same root view that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.gift.customview.EnteringView;

public final class FragmentEntryAnimationPreviewBinding implements ViewBinding {
  @NonNull
  public final android.view.View viewerPreviewLayout;

  @NonNull
  public final android.widget.ImageView topImage;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.widget.ImageView frameImage;

  @NonNull
  public final com.ixberel.media17.modules.gift.customview.EnteringView enteringView;

  @NonNull
  public final android.widget.ImageView effectImage;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEntryIcon;

  @NonNull
  public final TextView tvEntryDescription;

  @NonNull
  public final EnteringView viewEnterRoom;

  @NonNull
  public final ImageView ivBottomEffect;

  @NonNull
  public final ImageView ivTopEffect;

  @NonNull
  public final TextView tvEntryName;

  @NonNull
  public final FrameLayout vlFragmentContainer;

  private FragmentEntryAnimationPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEntryIcon, @NonNull TextView tvEntryDescription,
      @NonNull EnteringView viewEnterRoom, @NonNull ImageView ivBottomEffect,
      @NonNull ImageView ivTopEffect, @NonNull TextView tvEntryName,
      @NonNull FrameLayout vlFragmentContainer) {
    this.rootView = rootView;
    this.ivEntryIcon = ivEntryIcon;
    this.tvEntryDescription = tvEntryDescription;
    this.viewEnterRoom = viewEnterRoom;
    this.ivBottomEffect = ivBottomEffect;
    this.ivTopEffect = ivTopEffect;
    this.tvEntryName = tvEntryName;
    this.vlFragmentContainer = vlFragmentContainer;
    // bind does not pass these seven fields in; they are read from the root here, so this.rootView
    // must be assigned first, and bind's missing-view checks do not include them.
    this.descriptionText = this.rootView.findViewById(com.ixberel.media17.R.id.description_text);
    this.effectImage = this.rootView.findViewById(com.ixberel.media17.R.id.effect_image);
    this.enteringView = this.rootView.findViewById(com.ixberel.media17.R.id.entering_view);
    this.frameImage = this.rootView.findViewById(com.ixberel.media17.R.id.frame_image);
    this.nameText = this.rootView.findViewById(com.ixberel.media17.R.id.name_text);
    this.topImage = this.rootView.findViewById(com.ixberel.media17.R.id.top_image);
    this.viewerPreviewLayout = this.rootView.findViewById(com.ixberel.media17.R.id.viewer_preview_layout);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryAnimationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root rather than the parent and
    // still lets parent supply layout params; attaching by hand below means bind always gets the
    // new root.
    View root = inflater.inflate(2131493462, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and in that case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryAnimationPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first, and the first null result breaks out of this block, skipping the
    // constructor, so the handler after it names exactly that id. For example, if ivEntryIcon and
    // tvEntryDescription are found but viewEnterRoom is not, id still holds the third value when
    // the block is left.
    missingId: {
      id = 2131297809;
      ImageView ivEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEntryIcon == null) {
        break missingId;
      }

      id = 2131297810;
      TextView tvEntryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryDescription == null) {
        break missingId;
      }

      id = 2131297866;
      EnteringView viewEnterRoom = ViewBindings.findChildViewById(rootView, id);
      if (viewEnterRoom == null) {
        break missingId;
      }

      id = 2131297868;
      ImageView ivBottomEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomEffect == null) {
        break missingId;
      }

      id = 2131299591;
      ImageView ivTopEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivTopEffect == null) {
        break missingId;
      }

      id = 2131299604;
      TextView tvEntryName = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryName == null) {
        break missingId;
      }

      id = 2131303122;
      FrameLayout vlFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vlFragmentContainer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all seven children were found.
      return new FragmentEntryAnimationPreviewBinding((ConstraintLayout) rootView, ivEntryIcon,
          tvEntryDescription, viewEnterRoom, ivBottomEffect, ivTopEffect, tvEntryName,
          vlFragmentContainer);
    }
    // This is reached only through a break, so id is the lookup that failed; getResourceName turns
    // it into the resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
