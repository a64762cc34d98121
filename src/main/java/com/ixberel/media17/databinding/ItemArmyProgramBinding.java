/*
 * Binds the item_army_program row layout: a ConstraintLayout container child and six TextViews for
 * date, level, name, rank, score and status, under a LinearLayout root also exposed as content.
 * Both inflate overloads lead to bind. bind resolves each child by id in order and throws, naming
 * the first one absent, so a returned binding always has every field set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemArmyProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by R.id.container, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The same object as rootView, taken by casting the root.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView statusText;

  private ItemArmyProgramBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout content,
      @NonNull TextView dateText, @NonNull TextView levelText, @NonNull TextView nameText,
      @NonNull TextView rankText, @NonNull TextView scoreText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.dateText = dateText;
    this.levelText = levelText;
    this.nameText = nameText;
    this.rankText = rankText;
    this.scoreText = scoreText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArmyProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is never attached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArmyProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the manual addView below is the only attach step, and it
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_army_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArmyProgramBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding its resource id.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout. It comes
      // after the container lookup, so a missing container is reported first.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      // status_text is the last of the seven id lookups.
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ItemArmyProgramBinding((LinearLayout) rootView, container, content, dateText,
          levelText, nameText, rankText, scoreText, statusText);
    }
    // A missing score_text, for instance, leaves id at R.id.score_text, and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
