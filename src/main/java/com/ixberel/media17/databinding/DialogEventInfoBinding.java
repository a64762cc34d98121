/*
 * Binds the views of an inflated dialog layout whose root is a CardView. inflate loads the layout
 * and passes its root to bind, which checks nine children, including a ConstraintLayout, a
 * ScrollView and a RecyclerView, in a fixed order with a shared id variable and a labeled block.
 * The first missing view produces a NullPointerException naming its resource. Once all nine are
 * found, the constructor stores them and resolves four more views from the root with findViewById.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEventInfoBinding implements ViewBinding {
  /**
   * This field and the three below it are assigned by findViewById in the constructor, so bind's
   * missing-view check does not cover them.
   */
  @NonNull
  public final android.widget.TextView secondText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.ImageView firstImage;

  @NonNull
  public final android.widget.ImageView eventImage;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView topRecyclerView;

  private DialogEventInfoBinding(@NonNull CardView rootView, @NonNull ImageView topImage,
      @NonNull TextView textView30, @NonNull ImageView thirdImage, @NonNull TextView thirdText,
      @NonNull ConstraintLayout layout, @NonNull TextView textView31,
      @NonNull ScrollView scrollView, @NonNull Button actionButton,
      @NonNull RecyclerView topRecyclerView) {
    this.rootView = rootView;
    this.topImage = topImage;
    this.textView30 = textView30;
    this.thirdImage = thirdImage;
    this.thirdText = thirdText;
    this.layout = layout;
    this.textView31 = textView31;
    this.scrollView = scrollView;
    this.actionButton = actionButton;
    this.topRecyclerView = topRecyclerView;
    // These lookups run after the checked fields are stored. findViewById searches the whole tree
    // under the CardView root.
    this.eventImage = this.rootView.findViewById(com.ixberel.media17.R.id.event_image);
    this.firstImage = this.rootView.findViewById(com.ixberel.media17.R.id.first_image);
    this.recyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.recycler_view);
    this.secondText = this.rootView.findViewById(com.ixberel.media17.R.id.second_text);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. With attachToParent true, addView attaches the root, which
    // requires a non-null parent.
    View root = inflater.inflate(2131493282, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each search so that a break out of missingId reports the view that
      // was not found. For example, if topImage and textView30 are found but thirdImage is not,
      // the message names thirdImage's resource.
      id = 2131297913;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = 2131297919;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = 2131297924;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131297942;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131299569;
      // Container views such as this ConstraintLayout and the ScrollView below are required just
      // like leaf views; a missing one stops binding.
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131299570;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = 2131301174;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131301526;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131301795;
      // topRecyclerView is the last checked lookup, so it is reported only when every view before
      // it exists.
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new DialogEventInfoBinding((CardView) rootView, topImage, textView30, thirdImage,
          thirdText, layout, textView31, scrollView, actionButton, topRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
