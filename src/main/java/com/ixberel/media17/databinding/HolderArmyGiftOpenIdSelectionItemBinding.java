/*
 * Binds holder_army_gift_open_id_selection_item, exposing its root and seven children: ivAvatar,
 * ivAvatarMask, tvFlag, llLevel, icon4, description and value. inflate creates the tree and passes
 * it to bind. bind fetches the children one by one in that order and returns a binding only when
 * all seven are found. The first missing one stops the search and is named in a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout holder_army_gift_open_id_selection_item: the ConstraintLayout root and 7 child views that its callers read.
 */
public final class HolderArmyGiftOpenIdSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarMask;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView value;

  /**
   * Arguments arrive in the same order as the lookups in bind. Swapping two same-typed arguments,
   * such as description and value, would still compile but would point the fields at the wrong
   * views.
   */
  private HolderArmyGiftOpenIdSelectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarMask, @NonNull TextView tvFlag, @NonNull LinearLayout llLevel, @NonNull ImageView icon4, @NonNull TextView description, @NonNull TextView value) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivAvatarMask = ivAvatarMask;
    this.tvFlag = tvFlag;
    this.llLevel = llLevel;
    this.icon4 = icon4;
    this.description = description;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderArmyGiftOpenIdSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderArmyGiftOpenIdSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The add below is optional, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_army_gift_open_id_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderArmyGiftOpenIdSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched, so breaking out at any check reports
    // that exact view. Later views are not searched. For example, if tv_flag is missing, the error
    // names R.id.tv_flag even though iv_avatar and iv_avatar_mask were found, and LL_level onward
    // are never looked up.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_mask;
      ImageView ivAvatarMask = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarMask == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      // The resource id keeps its upper-case spelling LL_level, while the Java field is llLevel.
      id = R.id.LL_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new HolderArmyGiftOpenIdSelectionItemBinding((ConstraintLayout) rootView, ivAvatar, ivAvatarMask, tvFlag, llLevel, icon4, description, value);
    }
    // Shared failure exit: resolves the id of the failed lookup to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
