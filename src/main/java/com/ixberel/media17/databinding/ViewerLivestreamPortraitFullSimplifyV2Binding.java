/*
 * Binds a FrameLayout-rooted layout with fifteen required child views: two FrameLayouts and
 * thirteen ViewStubs. inflate builds the tree from viewer_livestream_portrait_full_simplify_v2 and
 * passes it to bind. bind looks up every child and throws a NullPointerException naming the first
 * one that is absent. Only when all fifteen are found does it call the private constructor, which
 * just stores them. The two lookup styles inside bind differ only in where the exception is
 * thrown.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamPortraitFullSimplifyV2Binding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   /**
    * Required child with id content, found directly under the root's children by bind.
    */
   @NonNull
   public final FrameLayout content;

   @NonNull
   public final ViewStub vsAchRankUp;

   @NonNull
   public final ViewStub vsAvatarStyle;

   @NonNull
   public final ViewStub vsFreeGiftUpgradeView;

   @NonNull
   public final ViewStub vsGiftComment;

   @NonNull
   public final ViewStub vsGiftCommentLarge;

   @NonNull
   public final ViewStub vsGuestGiftUpgradeView;

   @NonNull
   public final ViewStub vsPetLevelUp;

   /**
    * This field and the six after it are checked in bind with in-place throws rather than through
    * the labeled block, but they are just as required.
    */
   @NonNull
   public final android.view.ViewStub firstStub;

   @NonNull
   public final android.view.ViewStub fourthStub;

   @NonNull
   public final FrameLayout contentLayout;

   @NonNull
   public final android.view.ViewStub thirdStub;

   @NonNull
   public final android.view.ViewStub viewerLivestreamCheckingStub;

   @NonNull
   public final android.view.ViewStub viewerLivestreamTutorialStub;

   @NonNull
   public final android.view.ViewStub viewerLivestreamSpotlightToastStub;

   /**
    * Stores the views bind already found and does no lookups of its own, so every field has passed
    * bind's null checks before construction.
    */
   private ViewerLivestreamPortraitFullSimplifyV2Binding(@NonNull FrameLayout rootView,
       @NonNull FrameLayout content, @NonNull ViewStub vsAchRankUp,
       @NonNull ViewStub vsAvatarStyle, @NonNull ViewStub vsFreeGiftUpgradeView,
       @NonNull ViewStub vsGiftComment, @NonNull ViewStub vsGiftCommentLarge,
       @NonNull ViewStub vsGuestGiftUpgradeView, @NonNull ViewStub vsPetLevelUp, @NonNull android.view.ViewStub firstStub, @NonNull android.view.ViewStub fourthStub, @NonNull FrameLayout contentLayout, @NonNull android.view.ViewStub thirdStub, @NonNull android.view.ViewStub viewerLivestreamCheckingStub, @NonNull android.view.ViewStub viewerLivestreamTutorialStub, @NonNull android.view.ViewStub viewerLivestreamSpotlightToastStub) {
      this.rootView = rootView;
      this.content = content;
      this.vsAchRankUp = vsAchRankUp;
      this.vsAvatarStyle = vsAvatarStyle;
      this.vsFreeGiftUpgradeView = vsFreeGiftUpgradeView;
      this.vsGiftComment = vsGiftComment;
      this.vsGiftCommentLarge = vsGiftCommentLarge;
      this.vsGuestGiftUpgradeView = vsGuestGiftUpgradeView;
      this.vsPetLevelUp = vsPetLevelUp;
     this.firstStub = firstStub;
     this.fourthStub = fourthStub;
     this.contentLayout = contentLayout;
     this.thirdStub = thirdStub;
     this.viewerLivestreamCheckingStub = viewerLivestreamCheckingStub;
     this.viewerLivestreamTutorialStub = viewerLivestreamTutorialStub;
     this.viewerLivestreamSpotlightToastStub = viewerLivestreamSpotlightToastStub;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ViewerLivestreamPortraitFullSimplifyV2Binding inflate(
       @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false and adding afterwards keeps root as this layout's
      // FrameLayout, which bind casts. A true attachToParent needs a non-null parent.
      View root = inflater.inflate(R.layout.viewer_livestream_portrait_full_simplify_v2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static ViewerLivestreamPortraitFullSimplifyV2Binding bind(@NonNull View rootView) {
      // Each required child is looked up in turn; the id of the first missing one is reported.
      int id;
      // The first eight lookups share this block. A null result breaks out with id set to the
      // missing view's id, and the code after the block builds the message. For example, if
      // content and vsAchRankUp are found but vsAvatarStyle is not, the exception names
      // R.id.vsAvatarStyle and no later lookup runs.
      missingId: {
        id = R.id.content;
        FrameLayout content = ViewBindings.findChildViewById(rootView, id);
        if (content == null) {
          break missingId;
        }

        id = R.id.vsAchRankUp;
        ViewStub vsAchRankUp = ViewBindings.findChildViewById(rootView, id);
        if (vsAchRankUp == null) {
          break missingId;
        }

        id = R.id.vsAvatarStyle;
        ViewStub vsAvatarStyle = ViewBindings.findChildViewById(rootView, id);
        if (vsAvatarStyle == null) {
          break missingId;
        }

        id = R.id.vsFreeGiftUpgradeView;
        ViewStub vsFreeGiftUpgradeView = ViewBindings.findChildViewById(rootView, id);
        if (vsFreeGiftUpgradeView == null) {
          break missingId;
        }

        id = R.id.vsGiftComment;
        ViewStub vsGiftComment = ViewBindings.findChildViewById(rootView, id);
        if (vsGiftComment == null) {
          break missingId;
        }

        id = R.id.vsGiftCommentLarge;
        ViewStub vsGiftCommentLarge = ViewBindings.findChildViewById(rootView, id);
        if (vsGiftCommentLarge == null) {
          break missingId;
        }

        id = R.id.vsGuestGiftUpgradeView;
        ViewStub vsGuestGiftUpgradeView = ViewBindings.findChildViewById(rootView, id);
        if (vsGuestGiftUpgradeView == null) {
          break missingId;
        }

        id = R.id.vsPetLevelUp;
        ViewStub vsPetLevelUp = ViewBindings.findChildViewById(rootView, id);
        if (vsPetLevelUp == null) {
          break missingId;
        }

        // From here on, each lookup throws its own NullPointerException in place with the same
        // message text. The shared throw after the block is therefore reached only for the first
        // eight views.
        android.view.ViewStub firstStub = ViewBindings.findChildViewById(rootView, R.id.firstStub);
        if (firstStub == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.firstStub)));
        }
        android.view.ViewStub fourthStub = ViewBindings.findChildViewById(rootView, R.id.fourth_stub);
        if (fourthStub == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fourth_stub)));
        }
        // The id here is content_layout, not content, so this is a separate FrameLayout from the
        // content field.
        FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
        if (contentLayout == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_layout)));
        }
        android.view.ViewStub thirdStub = ViewBindings.findChildViewById(rootView, R.id.thirdStub);
        if (thirdStub == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.thirdStub)));
        }
        android.view.ViewStub viewerLivestreamCheckingStub = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_checking_stub);
        if (viewerLivestreamCheckingStub == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_checking_stub)));
        }
        android.view.ViewStub viewerLivestreamTutorialStub = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_tutorial_stub);
        if (viewerLivestreamTutorialStub == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_tutorial_stub)));
        }
        android.view.ViewStub viewerLivestreamSpotlightToastStub = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_spotlight_toast_stub);
        if (viewerLivestreamSpotlightToastStub == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_spotlight_toast_stub)));
        }
        // Reached only if all fifteen lookups succeeded. The cast throws ClassCastException if the
        // view given to bind is not a FrameLayout.
        return new ViewerLivestreamPortraitFullSimplifyV2Binding((FrameLayout) rootView, content,
            vsAchRankUp, vsAvatarStyle, vsFreeGiftUpgradeView, vsGiftComment, vsGiftCommentLarge,
            vsGuestGiftUpgradeView, vsPetLevelUp, firstStub, fourthStub, contentLayout, thirdStub, viewerLivestreamCheckingStub, viewerLivestreamTutorialStub, viewerLivestreamSpotlightToastStub);
      }
      // Only the labeled block's breaks land here, with id holding the missing view's id;
      // getResourceName gives its package:type/entry name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
