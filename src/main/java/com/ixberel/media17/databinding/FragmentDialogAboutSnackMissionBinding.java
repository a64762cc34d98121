package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of the snack mission info dialog layout, with a FrameLayout root.
 */
public final class FragmentDialogAboutSnackMissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView illustrationImageView;

  @NonNull
  public final LinearLayout rulesSectionLayout;

  @NonNull
  public final RecyclerView rulesRecyclerView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogAboutSnackMissionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView illustrationImageView, @NonNull LinearLayout rulesSectionLayout,
      @NonNull RecyclerView rulesRecyclerView, @NonNull TextView descriptionTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.illustrationImageView = illustrationImageView;
    this.rulesSectionLayout = rulesSectionLayout;
    this.rulesRecyclerView = rulesRecyclerView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAboutSnackMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that parent only lends layout params. It is added
    // afterwards, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131493454, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAboutSnackMissionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // The lookups stop at the first view that cannot be found. That id is turned into a resource
    // name for the exception message.
    missingId: {
      id = 2131298959;
      ImageView illustrationImageView = ViewBindings.findChildViewById(rootView, id);
      if (illustrationImageView == null) {
        break missingId;
      }

      id = 2131300464;
      LinearLayout rulesSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (rulesSectionLayout == null) {
        break missingId;
      }

      id = 2131300762;
      RecyclerView rulesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rulesRecyclerView == null) {
        break missingId;
      }

      id = 2131301289;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = 2131302304;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root that is not a FrameLayout
      // throws ClassCastException here rather than reporting a missing id.
      return new FragmentDialogAboutSnackMissionBinding((FrameLayout) rootView,
          illustrationImageView, rulesSectionLayout, rulesRecyclerView, descriptionTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
