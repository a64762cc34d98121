/*
 * Binds an already inflated ConstraintLayout tree for a fan-level info view, exposing its barrier,
 * icons, texts and divider as typed fields. The class has only bind, so callers inflate the layout
 * themselves and pass its root in. bind checks the nine children in a fixed order and stops at the
 * first absent one, reporting it by resource name. The root must be a ConstraintLayout or the
 * final cast fails.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FanLevelSnackInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView coinIcon;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final AppCompatImageView levelArrowIcon;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final TextView levelScoreText;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView medalIcon;

  private FanLevelSnackInfoViewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView coinIcon, @NonNull TextView description1,
      @NonNull TextView description2, @NonNull AppCompatImageView levelArrowIcon,
      @NonNull TextView levelName, @NonNull TextView levelScoreText, @NonNull View line,
      @NonNull ImageView medalIcon) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.coinIcon = coinIcon;
    this.description1 = description1;
    this.description2 = description2;
    this.levelArrowIcon = levelArrowIcon;
    this.levelName = levelName;
    this.levelScoreText = levelScoreText;
    this.line = line;
    this.medalIcon = medalIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FanLevelSnackInfoViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before the lookup, so after a break id holds exactly the
    // missing view. For example, if barrier and coinIcon are found but description1 is not, id is
    // 2131297846 when control reaches the throw.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared type, so a view of the wrong class with a matching id fails with
      // ClassCastException.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131297844;
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = 2131297846;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = 2131297861;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = 2131297976;
      AppCompatImageView levelArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelArrowIcon == null) {
        break missingId;
      }

      id = 2131297982;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      id = 2131297983;
      TextView levelScoreText = ViewBindings.findChildViewById(rootView, id);
      if (levelScoreText == null) {
        break missingId;
      }

      id = 2131300349;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = 2131301428;
      ImageView medalIcon = ViewBindings.findChildViewById(rootView, id);
      if (medalIcon == null) {
        break missingId;
      }

      return new FanLevelSnackInfoViewBinding((ConstraintLayout) rootView, barrier, coinIcon,
          description1, description2, levelArrowIcon, levelName, levelScoreText, line, medalIcon);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message. It
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
