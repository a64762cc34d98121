/*
 * Holds typed references to the views of the fragment_label_selection layout, whose root is a
 * ConstraintLayout. inflate creates the tree unattached, adds it to the parent when asked, and
 * calls bind. bind looks up each child by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent. A binding is therefore only returned once every field has a
 * view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Fields are final and are set only by the private constructor, which is reached only from bind.
 */
public final class FragmentLabelSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * The RecyclerView is only a reference here; its adapter and layout manager have to be set by
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  private FragmentLabelSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull RecyclerView recyclerView, @NonNull TextView thirdText, @NonNull TextView title, @NonNull TextView desc) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.recyclerView = recyclerView;
    this.thirdText = thirdText;
    this.title = title;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received and cast, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentLabelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching happens below, and a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(com.ixberel.media17.R.layout.fragment_label_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses ViewBindings.findChildViewById for each child of rootView. Lookups run in order, so the
   * earliest missing id is the one reported.
   */
  @NonNull
  public static FragmentLabelSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // For example, if first_text and recycler_view are both absent, the message names first_text
      // because it is checked first.
      id = com.ixberel.media17.R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.title;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The last two lookups throw directly with the same message text instead of breaking out to
      // the shared handler.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
      }
      TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.desc)));
      }
      // Every lookup has succeeded here. The cast still throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentLabelSelectionBinding((ConstraintLayout) rootView, firstText, secondText,
          recyclerView, thirdText, title, desc);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
