/*
 * Binds the about energy rank custom layout, exposing a rule layout, a recycler view, an image and
 * two text views under a FrameLayout root. inflate creates the view tree and passes its root to
 * bind, which checks the root and then each of the five children in turn. Each failed lookup
 * throws at once with that view's resource name, so the first missing child in lookup order is the
 * one reported.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class HolderAboutEnergyRankCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View aboutRuleLayout;

  @NonNull
  public final RecyclerView aboutSheetRecyclerView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView text;

  private HolderAboutEnergyRankCustomLayoutBinding(@NonNull FrameLayout rootView, @NonNull View aboutRuleLayout, @NonNull RecyclerView aboutSheetRecyclerView, @NonNull ImageView image, @NonNull TextView subtitle, @NonNull TextView text) {
    this.rootView = rootView;
    this.aboutRuleLayout = aboutRuleLayout;
    this.aboutSheetRecyclerView = aboutSheetRecyclerView;
    this.image = image;
    this.subtitle = subtitle;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAboutEnergyRankCustomLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout parameters from
    // parent. When attachToParent is true, parent must not be null for addView below.
    View root = inflater.inflate(R.layout.holder_about_energy_rank_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAboutEnergyRankCustomLayoutBinding bind(@NonNull View rootView) {
    // Guards against a null root even though the parameter is marked @NonNull, failing with the
    // message rootView before any resource access.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Unlike the labeled-block bind methods, each lookup here builds its own message from its own
    // R.id constant. aboutRuleLayout is typed as a plain View, so its view type is not
    // constrained.
    View aboutRuleLayout = ViewBindings.findChildViewById(rootView, R.id.about_rule_layout);
    if (aboutRuleLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.about_rule_layout)));
    }
    RecyclerView aboutSheetRecyclerView = ViewBindings.findChildViewById(rootView, R.id.about_sheet_recycler_view);
    if (aboutSheetRecyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.about_sheet_recycler_view)));
    }
    ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));
    }
    TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
    if (subtitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subtitle)));
    }
    TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    if (text == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text)));
    }
    // Built only after all five children are found; the root must be a FrameLayout or the cast
    // throws ClassCastException.
    return new HolderAboutEnergyRankCustomLayoutBinding((FrameLayout) rootView, aboutRuleLayout, aboutSheetRecyclerView, image, subtitle, text);
  }
}
