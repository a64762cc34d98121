/*
 * Binds a vote panel whose LinearLayout root holds five option rows, each a LinearLayout with a
 * label TextView and a value TextView, plus a footer label and value. Only bind exists, so the
 * view tree must already be inflated. bind resolves all seventeen children by id in a fixed order
 * and builds the binding only when every one is found. A missing child stops the process at that
 * point with a NullPointerException naming its resource, so no partly filled binding is ever
 * returned.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class IncludeLivestreamVoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * voteRoot and rootView refer to the same view, because bind casts the root and passes it for
   * both parameters.
   */
  @NonNull
  public final LinearLayout voteRoot;

  /**
   * Each option is a row container. Its label and value TextViews are looked up from rootView, not
   * from within the row, so they only need to be somewhere under the root.
   */
  @NonNull
  public final LinearLayout firstOption;

  @NonNull
  public final TextView firstOptionLabel;

  @NonNull
  public final TextView firstOptionValue;

  @NonNull
  public final LinearLayout secondOption;

  @NonNull
  public final TextView secondOptionLabel;

  @NonNull
  public final TextView secondOptionValue;

  @NonNull
  public final LinearLayout thirdOption;

  @NonNull
  public final TextView thirdOptionLabel;

  @NonNull
  public final TextView thirdOptionValue;

  @NonNull
  public final LinearLayout fourthOption;

  @NonNull
  public final TextView fourthOptionLabel;

  @NonNull
  public final TextView fourthOptionValue;

  @NonNull
  public final LinearLayout fifthOption;

  @NonNull
  public final TextView fifthOptionLabel;

  @NonNull
  public final TextView fifthOptionValue;

  /**
   * The footer pair is checked last, after all five options.
   */
  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final TextView footerValue;

  /**
   * Private, so instances come only from bind after every argument has been checked for null.
   */
  private IncludeLivestreamVoteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout voteRoot, @NonNull LinearLayout firstOption,
      @NonNull TextView firstOptionLabel, @NonNull TextView firstOptionValue,
      @NonNull LinearLayout secondOption, @NonNull TextView secondOptionLabel,
      @NonNull TextView secondOptionValue, @NonNull LinearLayout thirdOption,
      @NonNull TextView thirdOptionLabel, @NonNull TextView thirdOptionValue,
      @NonNull LinearLayout fourthOption, @NonNull TextView fourthOptionLabel,
      @NonNull TextView fourthOptionValue, @NonNull LinearLayout fifthOption,
      @NonNull TextView fifthOptionLabel, @NonNull TextView fifthOptionValue,
      @NonNull TextView footerLabel, @NonNull TextView footerValue) {
    this.rootView = rootView;
    this.voteRoot = voteRoot;
    this.firstOption = firstOption;
    this.firstOptionLabel = firstOptionLabel;
    this.firstOptionValue = firstOptionValue;
    this.secondOption = secondOption;
    this.secondOptionLabel = secondOptionLabel;
    this.secondOptionValue = secondOptionValue;
    this.thirdOption = thirdOption;
    this.thirdOptionLabel = thirdOptionLabel;
    this.thirdOptionValue = thirdOptionValue;
    this.fourthOption = fourthOption;
    this.fourthOptionLabel = fourthOptionLabel;
    this.fourthOptionValue = fourthOptionValue;
    this.fifthOption = fifthOption;
    this.fifthOptionLabel = fifthOptionLabel;
    this.fifthOptionValue = fifthOptionValue;
    this.footerLabel = footerLabel;
    this.footerValue = footerValue;
  }

  /**
   * Returns the same LinearLayout object as voteRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLivestreamVoteBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding its resource id.
    int id;
    missingId: {
      // The cast has no id and needs no null check; it throws ClassCastException if the root is
      // not a LinearLayout, before any lookup runs.
      LinearLayout voteRoot = (LinearLayout) rootView;

      // Each step sets id before the lookup, so a break leaves id pointing at the view that was
      // not found.
      id = R.id.firstOption;
      LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.firstOptionLabel;
      TextView firstOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLabel == null) {
        break missingId;
      }

      id = R.id.firstOptionValue;
      TextView firstOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionValue == null) {
        break missingId;
      }

      id = R.id.secondOption;
      LinearLayout secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.secondOptionLabel;
      TextView secondOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLabel == null) {
        break missingId;
      }

      id = R.id.secondOptionValue;
      TextView secondOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionValue == null) {
        break missingId;
      }

      id = R.id.thirdOption;
      LinearLayout thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.thirdOptionLabel;
      TextView thirdOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionLabel == null) {
        break missingId;
      }

      id = R.id.thirdOptionValue;
      TextView thirdOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionValue == null) {
        break missingId;
      }

      id = R.id.fourthOption;
      LinearLayout fourthOption = ViewBindings.findChildViewById(rootView, id);
      if (fourthOption == null) {
        break missingId;
      }

      id = R.id.fourthOptionLabel;
      TextView fourthOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthOptionLabel == null) {
        break missingId;
      }

      id = R.id.fourthOptionValue;
      TextView fourthOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (fourthOptionValue == null) {
        break missingId;
      }

      id = R.id.fifthOption;
      LinearLayout fifthOption = ViewBindings.findChildViewById(rootView, id);
      if (fifthOption == null) {
        break missingId;
      }

      id = R.id.fifthOptionLabel;
      TextView fifthOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthOptionLabel == null) {
        break missingId;
      }

      id = R.id.fifthOptionValue;
      TextView fifthOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (fifthOptionValue == null) {
        break missingId;
      }

      // Reaching here means all fifteen option views were found.
      id = R.id.footerLabel;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = R.id.footerValue;
      TextView footerValue = ViewBindings.findChildViewById(rootView, id);
      if (footerValue == null) {
        break missingId;
      }

      // rootView is cast again for the first parameter; voteRoot is the same object from the
      // earlier cast.
      return new IncludeLivestreamVoteBinding((LinearLayout) rootView, voteRoot, firstOption,
          firstOptionLabel, firstOptionValue, secondOption, secondOptionLabel, secondOptionValue,
          thirdOption, thirdOptionLabel, thirdOptionValue, fourthOption, fourthOptionLabel,
          fourthOptionValue, fifthOption, fifthOptionLabel, fifthOptionValue, footerLabel,
          footerValue);
    }
    // getResourceName turns the id into package:type/entry form, so a missing third option value
    // gives a message ending in id/thirdOptionValue.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers either get a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
