/*
 * Binds a comment row rooted at a LinearLayoutCompat: bind requires three children, the
 * constructor adds two more found directly on the root, and imgArmyGiftLevel aliases icon.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class CommentGiftedAArmyBinding implements ViewBinding {
  @NonNull
  public final ImageView imgArmyGiftLevel;

  @NonNull
  public final android.widget.TextView armyRankText;

  @NonNull
  public final android.widget.TextView actionText;

  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private CommentGiftedAArmyBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.icon = icon;
    this.firstText = firstText;
    this.secondText = secondText;
    // Found by a direct lookup on the root, so bind does not require these IDs to be present.
    this.actionText = this.rootView.findViewById(com.ixberel.media17.R.id.action_text);
    this.armyRankText = this.rootView.findViewById(com.ixberel.media17.R.id.army_rank_text);
    // Same instance as icon, not a separate view.
    this.imgArmyGiftLevel = this.icon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentGiftedAArmyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // A numeric literal serves as the view ID; it goes into id like the named IDs, so a miss
      // here is also reported through getResourceName.
      id = 2131302382;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131302515;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, else ClassCastException after the three lookups
      // succeed.
      return new CommentGiftedAArmyBinding((LinearLayoutCompat) rootView, icon, firstText,
          secondText);
    }
    // Reached only by break, with id holding the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
