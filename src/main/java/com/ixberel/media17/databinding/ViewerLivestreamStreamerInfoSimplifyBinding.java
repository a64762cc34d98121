/*
 * Binds the streamer info layout of a livestream viewer screen, a ConstraintLayout whose required
 * children are found by id in bind and kept in final fields. bind checks ten ids in a fixed order
 * and throws a NullPointerException naming the first one not found; the private constructor then
 * stores them and also looks up rockList from the root. There is no inflate method, so the layout
 * is inflated elsewhere and its root passed to bind.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.followcore.ui.NotifyView;
import com.ixberel.media17.view.ArmyButtonView;

public final class ViewerLivestreamStreamerInfoSimplifyBinding implements ViewBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rockList;

  /**
   * Must be a ConstraintLayout, since bind casts the given root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArmyButtonView armyButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout firstLinear;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout secondLinear;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView countText;

  @NonNull
  public final NotifyView notifyView;

  @NonNull
  public final FollowView followView;

  /**
   * Argument order must match the call in bind; several parameters share LinearLayout or TextView,
   * so a swap would still compile.
   */
  private ViewerLivestreamStreamerInfoSimplifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArmyButtonView armyButton, @NonNull ImageView avatarImage,
      @NonNull LinearLayout firstLinear, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout secondLinear, @NonNull TextView nameText,
      @NonNull RecyclerView recyclerList, @NonNull TextView countText,
      @NonNull NotifyView notifyView, @NonNull FollowView followView) {
    this.rootView = rootView;
    this.armyButton = armyButton;
    this.avatarImage = avatarImage;
    this.firstLinear = firstLinear;
    this.frameContainer = frameContainer;
    this.secondLinear = secondLinear;
    this.nameText = nameText;
    this.recyclerList = recyclerList;
    this.countText = countText;
    this.notifyView = notifyView;
    this.followView = followView;
    // Runs after rootView is assigned because it searches that root; it names R by its full
    // package since this file does not import it.
    this.rockList = this.rootView.findViewById(com.ixberel.media17.R.id.rock_list);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup takes its type from the target variable, so a view with the right id but another
   * class throws ClassCastException; for example, a missing avatarImage leaves id at 2131298665
   * and the message names that resource.
   */
  @NonNull
  public static ViewerLivestreamStreamerInfoSimplifyBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = 2131296831;
      ArmyButtonView armyButton = ViewBindings.findChildViewById(rootView, id);
      if (armyButton == null) {
        break missingId;
      }

      id = 2131298665;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299373;
      LinearLayout firstLinear = ViewBindings.findChildViewById(rootView, id);
      if (firstLinear == null) {
        break missingId;
      }

      id = 2131299439;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131299440;
      LinearLayout secondLinear = ViewBindings.findChildViewById(rootView, id);
      if (secondLinear == null) {
        break missingId;
      }

      id = 2131300100;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131301068;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131301919;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131303109;
      NotifyView notifyView = ViewBindings.findChildViewById(rootView, id);
      if (notifyView == null) {
        break missingId;
      }

      id = 2131303110;
      FollowView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws if the root is not a
      // ConstraintLayout.
      return new ViewerLivestreamStreamerInfoSimplifyBinding((ConstraintLayout) rootView,
          armyButton, avatarImage, firstLinear, frameContainer, secondLinear, nameText, recyclerList, 
          countText, notifyView, followView);
    }
    // Reached only by a break, so id is the last id tried, the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
