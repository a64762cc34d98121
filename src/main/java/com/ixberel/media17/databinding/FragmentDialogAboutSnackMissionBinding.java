/*
 * Gives typed access to the children of a layout with a FrameLayout root: an image, a section
 * layout, two RecyclerViews, text views and a close view. inflate loads the layout, adds it to a
 * parent only when asked, and calls bind, which finds each child by id, stops with a
 * NullPointerException naming the first missing one, and builds the instance.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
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

public final class FragmentDialogAboutSnackMissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView illustrationImageView;

  @NonNull
  public final LinearLayout rulesSectionLayout;

  /**
   * rulesRecyclerView and rulesList are two separate RecyclerView fields found under different
   * ids; bind requires both.
   */
  @NonNull
  public final RecyclerView rulesRecyclerView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed only as View, so it offers click handling but no image methods without a cast.
   */
  @NonNull
  public final View ivClose;

  @NonNull
  public final RecyclerView rulesList;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, storing each argument as given in parameter order.
   */
  private FragmentDialogAboutSnackMissionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView illustrationImageView, @NonNull LinearLayout rulesSectionLayout,
      @NonNull RecyclerView rulesRecyclerView, @NonNull TextView descriptionTextView,
      @NonNull TextView titleTextView, @NonNull View ivClose, @NonNull RecyclerView rulesList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.illustrationImageView = illustrationImageView;
    this.rulesSectionLayout = rulesSectionLayout;
    this.rulesRecyclerView = rulesRecyclerView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
    this.ivClose = ivClose;
    this.rulesList = rulesList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAboutSnackMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout parameters; the root is added below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(2131493454, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If illustrationImageView and rulesSectionLayout are found but rulesRecyclerView is not, the
   * break leaves id at that lookup and the exception names its resource.
   */
  @NonNull
  public static FragmentDialogAboutSnackMissionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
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

      // The last three lookups throw at once with their own resource name instead of breaking, so
      // the shared throw below only ever reports the five numeric ids.
      View ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_close)));
      }
      RecyclerView rulesList = ViewBindings.findChildViewById(rootView, R.id.rules_list);
      if (rulesList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rules_list)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      // Requires a FrameLayout root; any other type throws ClassCastException here after every
      // lookup has passed.
      return new FragmentDialogAboutSnackMissionBinding((FrameLayout) rootView,
          illustrationImageView, rulesSectionLayout, rulesRecyclerView, descriptionTextView,
          titleTextView, ivClose, rulesList, titleText);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
