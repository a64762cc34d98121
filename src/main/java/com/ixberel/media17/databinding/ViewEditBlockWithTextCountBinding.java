/*
 * Binds an edit block with a ConstraintLayout root to its EditText input, its counter and hint
 * TextViews and a divider View. There is no inflate method, so callers pass an already inflated
 * root to bind. bind looks the four children up in order and throws, naming the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewEditBlockWithTextCountBinding implements ViewBinding {
  /**
   * etTitle is not looked up on its own; the constructor points it at the same EditText as input,
   * so both names edit one view.
   */
  @NonNull
  public final EditText etTitle;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView counter;

  @NonNull
  public final TextView hint;

  @NonNull
  public final View divider;

  private ViewEditBlockWithTextCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText input, @NonNull TextView counter, @NonNull TextView hint,
      @NonNull View divider) {
    this.rootView = rootView;
    this.input = input;
    this.counter = counter;
    this.hint = hint;
    this.divider = divider;
    // Must come after input is assigned, because it reads that final field; above that line it
    // would not compile.
    this.etTitle = this.input;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditBlockWithTextCountBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131297907;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = 2131302442;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = 2131302575;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = 2131303068;
      // divider is typed as a plain View, so a view of any class carrying this id satisfies the
      // lookup; only its absence fails.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ViewEditBlockWithTextCountBinding((ConstraintLayout) rootView, input, counter,
          hint, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
