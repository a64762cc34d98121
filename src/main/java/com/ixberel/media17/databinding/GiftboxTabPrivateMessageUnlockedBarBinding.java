/*
 * Binds the unlocked private message bar layout, which has two image views and one text view under
 * a ConstraintLayout root. bind finds the three children in order and returns a binding holding
 * them, or throws naming the first one that is absent. The caller must inflate the layout first.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GiftboxTabPrivateMessageUnlockedBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView unlockedText;

  private GiftboxTabPrivateMessageUnlockedBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconView, @NonNull ImageView lockIcon, @NonNull TextView unlockedText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.lockIcon = lockIcon;
    this.unlockedText = unlockedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftboxTabPrivateMessageUnlockedBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // With several views missing, only the first in the order iconView, lockIcon, unlockedText
    // reaches the message, because the block ends at the first null.
    missingId: {
      id = 2131298979;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131298998;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      // unlockedText is found by the same numeric ID that the private message bar binding uses for
      // timeText. Each binding searches only its own rootView, so the shared ID does not mix the
      // two up.
      id = 2131302330;
      TextView unlockedText = ViewBindings.findChildViewById(rootView, id);
      if (unlockedText == null) {
        break missingId;
      }

      // Only reached after all three lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new GiftboxTabPrivateMessageUnlockedBarBinding((ConstraintLayout) rootView, iconView,
          lockIcon, unlockedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
