/*
 * Binds the views of one inflated layout to typed fields, so callers reach a ConstraintLayout
 * root, two buttons, an image, a progress bar, a list and three text views without repeated
 * lookups. inflate builds the view tree from a layout resource and hands it to bind. bind looks up
 * each child by id in a fixed order and casts it to its field type. Only when all eight are found
 * does it pass them to the private constructor. A failed lookup ends bind with a
 * NullPointerException naming the resource, so a returned binding has a view in every public
 * field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLivebroadcastScheduleSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * Private, so bind is the only way to create an instance; the constructor stores the references
   * it is given and runs no checks of its own.
   */
  private FragmentLivebroadcastScheduleSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivebroadcastScheduleSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false here because with true it returns the parent instead of the new
    // layout, and bind needs the new root; a non-null parent still supplies layout parameters for
    // that root.
    View root = inflater.inflate(2131493563, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivebroadcastScheduleSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296827;
      // findChildViewById searches below rootView, and its generic result is cast to Button on
      // assignment, so a view of another type under this id throws ClassCastException instead of
      // giving null.
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296892;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131299092;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301146;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301159;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131302676;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131302687;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; the lookups above check only
      // children, never the root itself.
      return new FragmentLivebroadcastScheduleSettingBinding((ConstraintLayout) rootView,
          firstButton, secondButton, imageView, progressBar, recyclerView, firstTextView,
          secondTextView, thirdTextView);
    }
    // getResourceName turns the id into its package:type/entry name for the message; for example,
    // if the lookup of 2131296892 fails, id still holds that value here and the message names the
    // second button's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
