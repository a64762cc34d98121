/*
 * Inflates and binds a ConstraintLayout-rooted screen with a button, a divider, a title and seven
 * text views in content and detail groups. inflate produces the tree from a fixed layout and calls
 * bind. bind resolves the ten required children in order and throws a NullPointerException naming
 * the first absent one. One more view, btnBack, is found in the constructor, so it takes no part
 * in that check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAboutPrivateMessageBinding implements ViewBinding {
  /**
   * Set in the constructor by findViewById on the root, which returns null when no view carries
   * that id. bind's missing-view exception does not cover it.
   */
  @NonNull
  public final android.view.View btnBack;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final View line;

  @NonNull
  public final TextView contentText1;

  @NonNull
  public final TextView contentText2;

  @NonNull
  public final TextView contentText3;

  @NonNull
  public final TextView contentText4;

  @NonNull
  public final TextView detailText1;

  @NonNull
  public final TextView detailText2;

  @NonNull
  public final TextView detailText3;

  @NonNull
  public final TextView titleText;

  private FragmentAboutPrivateMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull View line, @NonNull TextView contentText1,
      @NonNull TextView contentText2, @NonNull TextView contentText3,
      @NonNull TextView contentText4, @NonNull TextView detailText1,
      @NonNull TextView detailText2, @NonNull TextView detailText3,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.line = line;
    this.contentText1 = contentText1;
    this.contentText2 = contentText2;
    this.contentText3 = contentText3;
    this.contentText4 = contentText4;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.detailText3 = detailText3;
    this.titleText = titleText;
    // This line runs after rootView is assigned because the lookup goes through that field.
    // findViewById also checks the root itself, unlike findChildViewById in bind.
    this.btnBack = this.rootView.findViewById(com.ixberel.media17.R.id.btn_back);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutPrivateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so bind gets the layout root. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(2131493422, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutPrivateMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break carries the failing view's id to the throw. For
    // example, if every view up to contentText3 is found but contentText4 is not, id is 2131302437
    // at the throw.
    missingId: {
      id = 2131296835;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297708;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = 2131302434;
      TextView contentText1 = ViewBindings.findChildViewById(rootView, id);
      if (contentText1 == null) {
        break missingId;
      }

      id = 2131302435;
      TextView contentText2 = ViewBindings.findChildViewById(rootView, id);
      if (contentText2 == null) {
        break missingId;
      }

      id = 2131302436;
      TextView contentText3 = ViewBindings.findChildViewById(rootView, id);
      if (contentText3 == null) {
        break missingId;
      }

      id = 2131302437;
      TextView contentText4 = ViewBindings.findChildViewById(rootView, id);
      if (contentText4 == null) {
        break missingId;
      }

      id = 2131302474;
      TextView detailText1 = ViewBindings.findChildViewById(rootView, id);
      if (detailText1 == null) {
        break missingId;
      }

      id = 2131302475;
      TextView detailText2 = ViewBindings.findChildViewById(rootView, id);
      if (detailText2 == null) {
        break missingId;
      }

      id = 2131302476;
      TextView detailText3 = ViewBindings.findChildViewById(rootView, id);
      if (detailText3 == null) {
        break missingId;
      }

      id = 2131302709;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentAboutPrivateMessageBinding((ConstraintLayout) rootView, button, line,
          contentText1, contentText2, contentText3, contentText4, detailText1, detailText2,
          detailText3, titleText);
    }
    // The message uses the resource name rather than the number. getResourceName throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
