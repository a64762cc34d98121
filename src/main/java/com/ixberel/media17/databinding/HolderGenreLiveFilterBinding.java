package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * A view binding object for the layout file {@code holder_genre_live_filter.xml}, whose root
 * view is a {@link ConstraintLayout}.
 */
public final class HolderGenreLiveFilterBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any type with this ID satisfies bind.
   */
  @NonNull
  public final View clFilterClickView;

  /**
   * The root view of the layout again.
   */
  @NonNull
  public final ConstraintLayout clFullView;

  @NonNull
  public final ImageView ivIndicator;

  /**
   * Bound from the view with ID clStartGuide; the field name and the ID differ.
   */
  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View holderFilterSection;

  @NonNull
  public final View icon;

  @NonNull
  public final View overlay;

  @NonNull
  public final View panel;

  @NonNull
  public final View rootFilter;

  @NonNull
  public final View subtitleText;

  @NonNull
  public final TextView titleText;

  private HolderGenreLiveFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View clFilterClickView, @NonNull ConstraintLayout clFullView,
      @NonNull ImageView ivIndicator, @NonNull ConstraintLayout topContainer,
      @NonNull TextView tvCount, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull TextView countText, @NonNull View holderFilterSection, @NonNull View icon, @NonNull View overlay, @NonNull View panel, @NonNull View rootFilter, @NonNull View subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.clFilterClickView = clFilterClickView;
    this.clFullView = clFullView;
    this.ivIndicator = ivIndicator;
    this.topContainer = topContainer;
    this.tvCount = tvCount;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.countText = countText;
    this.holderFilterSection = holderFilterSection;
    this.icon = icon;
    this.overlay = overlay;
    this.panel = panel;
    this.rootFilter = rootFilter;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * Gets the root view.
   *
   * @return the outermost View in the layout file. For most layouts, this will be the root View
   *     specified in XML. This follows the
   *     {@linkplain android.view.LayoutInflater#inflate(int resource, ViewGroup root) inflation semantics}
   *     offered by Android when inflating XML layout files and matches the value Android returned
   *     when inflating the layout resource.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   *
   * @param inflater The layout inflater used to inflate the new hierarchy. Must not be {@code
   *     null}.
   * @param parent Optional view to be the parent of the generated hierarchy (if {@code attachToParent}
   *     is true), or else simply an object that provides a set of LayoutParams values for root of
   *     the returned hierarchy (if {@code attachToParent} is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the {@code parent}
   *     argument? If false, {@code parent} is only used to create the correct subclass of LayoutParams
   *     for the root view in the XML.
   * @return A new binding for the inflated view, which is added to {@code parent} if
   *     {@code attachToParent} is true.
   */
  @NonNull
  public static HolderGenreLiveFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root itself, which bind casts;
    // with true it would return parent. Attaching happens below.
    View root = inflater.inflate(R.layout.holder_genre_live_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} with a new instance of the {@link
   * HolderGenreLiveFilterBinding} class generated for it. Throws {@link NullPointerException} if
   * {@code rootView} is {@code null}.
   *
   * Note that if this method is being invoked during an inflation flow the regular {@link
   * #inflate(LayoutInflater view, ViewGroup, boolean)} method should be used instead.
   *
   * @param rootView The view hierarchy to bind.
   * @return A new {@link HolderGenreLiveFilterBinding} instance bound to {@code rootView}.
   */
  @NonNull
  public static HolderGenreLiveFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.clFilterClickView;
      View clFilterClickView = ViewBindings.findChildViewById(rootView, id);
      if (clFilterClickView == null) {
        break missingId;
      }

      // The root itself, so it needs no lookup or null check and is the same object as rootView. A
      // root of another type throws ClassCastException here, after the first lookup.
      ConstraintLayout clFullView = (ConstraintLayout) rootView;

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      // A failure here reports the clStartGuide ID, not a topContainer name.
      id = R.id.clStartGuide;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The IDs are checked in this order. Only the first missing one is reported, and any views
      // after it are never looked up.
      id = 2131301252;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = 2131302788;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the order of the lookups above.
      TextView countText = ViewBindings.findChildViewById(rootView, R.id.count_text);
      if (countText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count_text)));
      }
      View holderFilterSection = ViewBindings.findChildViewById(rootView, R.id.holder_filter_section);
      if (holderFilterSection == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.holder_filter_section)));
      }
      View icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon)));
      }
      View overlay = ViewBindings.findChildViewById(rootView, R.id.overlay);
      if (overlay == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.overlay)));
      }
      View panel = ViewBindings.findChildViewById(rootView, R.id.panel);
      if (panel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.panel)));
      }
      View rootFilter = ViewBindings.findChildViewById(rootView, R.id.root_filter);
      if (rootFilter == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.root_filter)));
      }
      View subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
      if (subtitleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subtitle_text)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      return new HolderGenreLiveFilterBinding((ConstraintLayout) rootView, clFilterClickView,
          clFullView, ivIndicator, topContainer, tvCount, tvSubTitle, tvTitle, countText, holderFilterSection, icon, overlay, panel, rootFilter, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
