/*
 * Binds a LinearLayout-rooted layout that holds an icon, a name and an amount. inflate builds it
 * detached, optionally adds it to the parent, and passes it to bind. bind resolves the three
 * required views in order and throws with the missing id's name on the first failure. The
 * constructor also fetches the check-box image through findViewById on the root and stores it
 * without a check.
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

public final class DialogBonusBoxReceiverOpenBinding implements ViewBinding {
  /**
   * Found in the constructor rather than in bind, so its value is whatever findViewById returned,
   * including null when nothing has that id.
   */
  @NonNull
  public final android.widget.ImageView imgCheckBox;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView amountText;

  /**
   * Stores the three views bind resolved, then looks up imgCheckBox from the stored root.
   */
  private DialogBonusBoxReceiverOpenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView nameText, @NonNull TextView amountText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.amountText = amountText;
    // Has to follow the rootView assignment, since it reads this.rootView.
    this.imgCheckBox = this.rootView.findViewById(com.ixberel.media17.R.id.img_check_box);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBonusBoxReceiverOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to the parent only when the flag is set, which then
    // needs a non-null parent.
    View root = inflater.inflate(2131493242, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBonusBoxReceiverOpenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup returns null, the break leaves id at this value and the thrown message
      // names the icon's resource.
      id = 2131298718;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Uses the same id values as nameText and amountText in DialogBonusBoxReceiverBasicBinding.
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

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new DialogBonusBoxReceiverOpenBinding((LinearLayout) rootView, iconImage, nameText,
          amountText);
    }
    // Only a break reaches here, so id names the first of the three lookups that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
