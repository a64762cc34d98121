/*
 * Binds a LinearLayout-rooted layout with three required text views and two optional ones. inflate
 * builds the layout detached, attaches it to the parent on request, and calls bind. bind finds the
 * name, amount and date views in that order and throws on the first one missing, naming its id.
 * The constructor then finds the two info text views with findViewById on the stored root, and
 * those two values go unchecked.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBonusBoxReceiverBasicBinding implements ViewBinding {
  /**
   * Set in the constructor through findViewById, so it is null if no view in the root's tree has
   * this id.
   */
  @NonNull
  public final android.widget.TextView tvBonusBoxInfoUpRed;

  @NonNull
  public final android.widget.TextView tvBonusBoxInfoDownBlack;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  /**
   * Receives the three views bind found; the two info views are looked up here instead.
   */
  private DialogBonusBoxReceiverBasicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameText, @NonNull TextView amountText, @NonNull TextView dateText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.amountText = amountText;
    this.dateText = dateText;
    // Runs after rootView is assigned, because it reads this.rootView; findViewById also checks
    // the root itself, unlike the lookups in bind.
    this.tvBonusBoxInfoDownBlack = this.rootView.findViewById(com.ixberel.media17.R.id.tv_bonus_box_info_down_black);
    this.tvBonusBoxInfoUpRed = this.rootView.findViewById(com.ixberel.media17.R.id.tv_bonus_box_info_up_red);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBonusBoxReceiverBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params while the view is still detached, and addView with a null
    // parent throws when attachToParent is true.
    View root = inflater.inflate(2131493241, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBonusBoxReceiverBasicBinding bind(@NonNull View rootView) {
    int id;
    // A null from any of the three lookups breaks to the throw below, with id still naming that
    // lookup.
    missingId: {
      // Looks only at the views below rootView, not at rootView itself.
      id = 2131302407;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302409;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = 2131302410;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogBonusBoxReceiverBasicBinding((LinearLayout) rootView, nameText, amountText,
          dateText);
    }
    // The message comes from the resource name of whichever of the three ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
