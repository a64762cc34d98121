/*
 * Gives typed access to the views of a dialog layout rooted in a CardView. inflate builds the
 * layout detached, attaches it to the parent on request, and then calls bind. bind makes
 * twenty-one child lookups in a fixed order and also reuses the root itself as one field. The
 * first sixteen lookups report a miss by breaking out of a labeled block to a shared throw. The
 * last five throw straight away. The private constructor receives every resolved view, so a
 * returned binding never holds a field that a lookup left unset.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot and the cardContent field both return the same CardView object.
 */
public final class DialogArmyOnlyConfigBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CheckBox optionOne;

  @NonNull
  public final CheckBox optionTwo;

  @NonNull
  public final CheckBox optionThree;

  /**
   * This is the root view itself, not a child, so changes made through it also apply to getRoot().
   */
  @NonNull
  public final CardView cardContent;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowFive;

  /**
   * Found by its own lookup, separate from progressBar below; the two fields come from different
   * id expressions.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View btnArmyonlyCancel;

  @NonNull
  public final View btnArmyonlySave;

  @NonNull
  public final View llArmySubscriberLevel;

  @NonNull
  public final View llContent;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The parameters are positional and many share a type, such as the three CheckBoxes and the five
   * LinearLayouts, so a swapped pair in the call at the end of bind would still compile and bind
   * the wrong views.
   */
  private DialogArmyOnlyConfigBinding(@NonNull CardView rootView, @NonNull TextView title,
      @NonNull Button confirmButton, @NonNull Button cancelButton, @NonNull CheckBox optionOne,
      @NonNull CheckBox optionTwo, @NonNull CheckBox optionThree, @NonNull CardView cardContent,
      @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull LinearLayout rowOne,
      @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
      @NonNull LinearLayout rowFive, @NonNull ProgressBar progress, @NonNull TextView footerText,
      @NonNull TextView hintText, @NonNull View btnArmyonlyCancel, @NonNull View btnArmyonlySave, @NonNull View llArmySubscriberLevel, @NonNull View llContent, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.title = title;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.cardContent = cardContent;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.progress = progress;
    this.footerText = footerText;
    this.hintText = hintText;
    this.btnArmyonlyCancel = btnArmyonlyCancel;
    this.btnArmyonlySave = btnArmyonlySave;
    this.llArmySubscriberLevel = llArmySubscriberLevel;
    this.llContent = llContent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArmyOnlyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply, then attaches only when the
    // flag is set; a true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(2131493236, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArmyOnlyConfigBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup inside the block, and the throw after the block
    // uses it for its message.
    int id;
    // Each of the first sixteen lookups breaks out of this block on null and skips the
    // construction at its end.
    missingId: {
      id = 2131296543;
      // Each lookup searches only the views below rootView; the root is handled separately for
      // cardContent.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131296832;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131296833;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131297022;
      CheckBox optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = 2131297023;
      CheckBox optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = 2131297024;
      CheckBox optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, because findChildViewById only looks below
      // the root. The cast runs before the remaining lookups, so a root that is not a CardView
      // throws ClassCastException here before any missing-view error can be reported.
      CardView cardContent = (CardView) rootView;

      // If this divider lookup returns null, id already holds this step's value when the break
      // runs, and the message names this resource instead of an earlier one.
      id = 2131297708;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131297709;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131297817;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = 2131297818;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = 2131297819;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = 2131299754;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = 2131299760;
      LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = 2131300673;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131302332;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131302362;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // From here each miss builds its own message from the R.id constant and throws at once,
      // leaving id unchanged.
      View btnArmyonlyCancel = ViewBindings.findChildViewById(rootView, R.id.btn_armyonly_cancel);
      if (btnArmyonlyCancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_armyonly_cancel)));
      }
      View btnArmyonlySave = ViewBindings.findChildViewById(rootView, R.id.btn_armyonly_save);
      if (btnArmyonlySave == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_armyonly_save)));
      }
      View llArmySubscriberLevel = ViewBindings.findChildViewById(rootView, R.id.ll_army_subscriber_level);
      if (llArmySubscriberLevel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_army_subscriber_level)));
      }
      View llContent = ViewBindings.findChildViewById(rootView, R.id.ll_content);
      if (llContent == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_content)));
      }
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress_bar)));
      }
      // The root is cast a second time; it is the same object already stored as cardContent.
      return new DialogArmyOnlyConfigBinding((CardView) rootView, title, confirmButton, cancelButton,
          optionOne, optionTwo, optionThree, cardContent, dividerOne, dividerTwo, rowOne, rowTwo,
          rowThree, rowFour, rowFive, progress, footerText, hintText, btnArmyonlyCancel, btnArmyonlySave, llArmySubscriberLevel, llContent, progressBar);
    }
    // Reached only by a break; getResourceName turns the saved id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
