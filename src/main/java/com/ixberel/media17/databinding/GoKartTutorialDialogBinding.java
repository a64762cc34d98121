/*
 * Binds the go kart tutorial dialog layout. It exposes a close icon, title and description texts,
 * numbered icons and labels, a footer image, and seven navigation views for skip, next and done.
 * bind requires thirteen children, checked one after another in a fixed order, and hands them to
 * the private constructor. The constructor then finds the seven navigation views itself with
 * findViewById on the root. No inflate method is declared, so the caller inflates the dialog
 * layout and passes its root, which must be a ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class GoKartTutorialDialogBinding implements ViewBinding {
  /**
   * The seven fields declared before rootView are assigned by the constructor, not by bind, so
   * bind's missing-view check never examines them; each holds whatever findViewById returns on the
   * root.
   */
  @NonNull
  public final android.widget.TextView doneText;

  @NonNull
  public final android.view.View done;

  @NonNull
  public final android.widget.ImageView nextArrow;

  @NonNull
  public final android.widget.TextView nextText;

  @NonNull
  public final android.view.View next;

  @NonNull
  public final android.widget.TextView skipText;

  @NonNull
  public final android.view.View skip;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final ImageView footerIcon;

  /**
   * Stores the thirteen views bind found, then resolves the navigation views. rootView must be
   * stored first because those lookups read it.
   */
  private GoKartTutorialDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView titleText, @NonNull TextView descriptionText,
      @NonNull ImageView firstIcon, @NonNull TextView firstLabel, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull TextView thirdLabel, @NonNull ImageView fourthIcon,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel, @NonNull TextView sixthLabel,
      @NonNull ImageView footerIcon) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
    this.fourthIcon = fourthIcon;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.footerIcon = footerIcon;
    // findViewById on the root also matches the root itself and searches all its descendants.
    // Pairs such as skip and skipText are looked up separately, so each field refers to its own
    // view.
    this.skip = this.rootView.findViewById(com.ixberel.media17.R.id.skip);
    this.skipText = this.rootView.findViewById(com.ixberel.media17.R.id.skip_text);
    this.next = this.rootView.findViewById(com.ixberel.media17.R.id.next);
    this.nextText = this.rootView.findViewById(com.ixberel.media17.R.id.next_text);
    this.nextArrow = this.rootView.findViewById(com.ixberel.media17.R.id.next_arrow);
    this.done = this.rootView.findViewById(com.ixberel.media17.R.id.done);
    this.doneText = this.rootView.findViewById(com.ixberel.media17.R.id.done_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoKartTutorialDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The lookups run in declaration order from closeIcon to footerIcon. As soon as one comes back
    // null, the block ends and id keeps that view's resource for the message.
    missingId: {
      id = 2131296604;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131297523;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297636;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131297735;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131297738;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131300168;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131300170;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131300179;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131301412;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = 2131301416;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = 2131301540;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = 2131301541;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      // As with every lookup here, the result is cast to the declared type, so the view with
      // R.id.title must be an ImageView or this line throws ClassCastException.
      id = R.id.title;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the navigation views are not passed
      // because the constructor finds them.
      return new GoKartTutorialDialogBinding((ConstraintLayout) rootView, closeIcon, titleText,
          descriptionText, firstIcon, firstLabel, secondIcon, thirdIcon, thirdLabel, fourthIcon,
          fourthLabel, fifthLabel, sixthLabel, footerIcon);
    }
    // For example, if firstLabel is the only missing view, the four lookups before it succeed, the
    // fifth breaks, and the message names firstLabel's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
