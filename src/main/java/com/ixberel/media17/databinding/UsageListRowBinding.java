/*
 * Binds a list row whose LinearLayout root holds three images, four texts and a nested
 * LinearLayout. bind fetches the eight children by id in a fixed order and stops at the first
 * absent one with a NullPointerException naming it, so every public field is set once construction
 * succeeds. inflate creates the row without attaching it during inflation and then delegates to
 * bind. The constructor only stores the references.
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

public final class UsageListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView amountText;

  /**
   * Parameters follow bind's lookup order, not the field order. Swapping two arguments of the same
   * type, such as subtitleText and titleText, would still compile but store the wrong views.
   */
  private UsageListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleText,
      @NonNull TextView titleText, @NonNull ImageView arrowIcon, @NonNull TextView timeText,
      @NonNull ImageView avatarIcon, @NonNull TextView amountText,
      @NonNull LinearLayout detailLayout, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.avatarIcon = avatarIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.detailLayout = detailLayout;
    this.statusIcon = statusIcon;
    this.timeText = timeText;
    this.amountText = amountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsageListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row itself for bind; attachToParent adds it
    // afterwards and then requires a non-null parent.
    View root = inflater.inflate(2131494570, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageListRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first so that breaking out leaves it on the view that failed. With all
    // eight present the block returns and the throw below is never reached.
    missingId: {
      id = 2131297475;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297601;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299839;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131300100;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131300418;
      ImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = 2131302874;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = 2131302938;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = 2131303003;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The cast requires the row's top view to be a LinearLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new UsageListRowBinding((LinearLayout) rootView, subtitleText, titleText, arrowIcon,
          timeText, avatarIcon, amountText, detailLayout, statusIcon);
    }
    // If, say, subtitleText, titleText and arrowIcon are found but timeText is not, id is the
    // fourth value, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
