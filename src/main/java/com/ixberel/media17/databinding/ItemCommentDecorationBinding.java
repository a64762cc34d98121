/*
 * Holds typed views for a comment decoration item whose root is a MaterialCardView. inflate builds
 * the tree from item_comment_decoration and passes it to bind, which finds eleven children by id
 * in a fixed order and hands them to the private constructor. The constructor then fills four more
 * fields itself with findViewById on the root. Several fields differ in name from their ids, such
 * as styleMultiEquipped taking the check_box view and contentLayout taking layoutId. If any of the
 * eleven bind lookups fails, bind throws a NullPointerException naming that id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class ItemCommentDecorationBinding implements ViewBinding {
  /**
   * These four fields are not passed to the constructor; it assigns them from lookups on the root
   * after the other fields are set.
   */
  @NonNull
  public final ShapeableImageView styleIcon;

  @NonNull
  public final TextView commentLevel;

  @NonNull
  public final TextView styleExpireDate;

  @NonNull
  public final TextView newStyleTag;

  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from the view with id fanBadgeFl, passed in as the fanBadge parameter.
   */
  @NonNull
  public final FanLevelBadgeView fanLevelBadge;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ShapeableImageView avatarImage;

  /**
   * Holds the CheckBox found under check_box, while styleSingleEquipped holds the RadioButton
   * found under radio_button.
   */
  @NonNull
  public final CheckBox styleMultiEquipped;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final RadioButton styleSingleEquipped;

  @NonNull
  public final ConstraintLayout contentLayout;

  private ItemCommentDecorationBinding(@NonNull MaterialCardView root, @NonNull TextView titleText,
      @NonNull FanLevelBadgeView fanBadge, @NonNull Guideline guideline,
      @NonNull FrameLayout frameLayout, @NonNull ImageView image, @NonNull TextView subtitleText,
      @NonNull ShapeableImageView avatarImage, @NonNull CheckBox checkBox,
      @NonNull TextView labelText, @NonNull RadioButton radioButton,
      @NonNull ConstraintLayout contentLayout) {
    this.root = root;
    this.titleText = titleText;
    this.fanLevelBadge = fanBadge;
    this.guideline = guideline;
    this.frameLayout = frameLayout;
    this.image = image;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.styleMultiEquipped = checkBox;
    this.labelText = labelText;
    this.styleSingleEquipped = radioButton;
    this.contentLayout = contentLayout;
    // root must be assigned before these four lines because each lookup goes through this.root;
    // findViewById searches the card's view tree and the result is stored as returned.
    this.styleIcon = this.root.findViewById(com.ixberel.media17.R.id.style_icon);
    this.commentLevel = this.root.findViewById(com.ixberel.media17.R.id.comment_level);
    this.styleExpireDate = this.root.findViewById(com.ixberel.media17.R.id.style_expire_date);
    this.newStyleTag = this.root.findViewById(com.ixberel.media17.R.id.new_style_tag);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemCommentDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the card itself rather than parent, so bind
    // receives the root it casts; a true attachToParent adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_comment_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentDecorationBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup so that a break leaves id at the first child not
    // found; for example, if titleText and fanBadgeFl exist but guideline does not, the error
    // names R.id.guideline.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.fanBadgeFl;
      FanLevelBadgeView fanBadge = ViewBindings.findChildViewById(rootView, id);
      if (fanBadge == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The content ConstraintLayout is looked up under layoutId and is the last required child;
      // finding it lets control reach the return below.
      id = R.id.layoutId;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // rootView is cast to MaterialCardView only here, after every lookup has succeeded, so a
      // root of another type fails with ClassCastException at this point.
      return new ItemCommentDecorationBinding((MaterialCardView) rootView, titleText, fanBadge,
          guideline, frameLayout, image, subtitleText, avatarImage, checkBox, labelText,
          radioButton, contentLayout);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
