/*
 * Binds a LinearLayout-rooted row. inflate builds the view tree from the layout and hands it to
 * bind, which looks up each required child, throws if one is absent, and passes the children to
 * the private constructor. The constructor also searches the tree for one more view that bind does
 * not require. All fields are final and set once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderPkFriendEmptyItemBinding implements ViewBinding {
  /**
   * Filled by findViewById on the root inside the constructor; bind does not check for it, and
   * findViewById yields null when no view has that id.
   */
  @NonNull
  public final android.view.View pkFriendHolderLevelBadge;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View pkFriendHolderPicture;

  @NonNull
  public final View pkFriendHolderLiveState;

  private HolderPkFriendEmptyItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull ImageView searchIcon,
      @NonNull TextView thirdText, @NonNull View pkFriendHolderPicture, @NonNull View pkFriendHolderLiveState) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.searchIcon = searchIcon;
    this.thirdText = thirdText;
    this.pkFriendHolderPicture = pkFriendHolderPicture;
    this.pkFriendHolderLiveState = pkFriendHolderLiveState;
    this.pkFriendHolderLevelBadge = this.rootView.findViewById(com.ixberel.media17.R.id.pk_friend_holder_level_badge);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPkFriendEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still applies the parent's layout params but returns the
    // inflated root itself; passing true would return the parent instead.
    View root = inflater.inflate(R.layout.holder_pk_friend_empty_item, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPkFriendEmptyItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Each lookup stores its id first, so a break leaves id holding the one that failed; for
    // example, if firstText is found but secondText is not, id is 2131300446 and the message names
    // that resource.
    missingId: {
      id = 2131300445;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131300446;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131300447;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131300448;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // These two lookups use R.id constants and throw at once, bypassing the shared id-based
      // throw below, though the message format is the same.
      View pkFriendHolderPicture = ViewBindings.findChildViewById(rootView, R.id.pk_friend_holder_picture);
      if (pkFriendHolderPicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_friend_holder_picture)));
      }
      View pkFriendHolderLiveState = ViewBindings.findChildViewById(rootView, R.id.pk_friend_holder_live_state);
      if (pkFriendHolderLiveState == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_friend_holder_live_state)));
      }
      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new HolderPkFriendEmptyItemBinding((LinearLayout) rootView, firstText, secondText,
          searchIcon, thirdText, pkFriendHolderPicture, pkFriendHolderLiveState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
