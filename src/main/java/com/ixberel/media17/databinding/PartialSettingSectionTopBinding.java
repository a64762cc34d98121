/*
 * Holds the views of the partial_setting_section_top layout, whose root is a FrameLayout. inflate
 * builds the view tree and passes it to bind. bind finds nine required children in a fixed order
 * and fails on the first one that is absent. The private constructor stores them and also looks up
 * cstArchiveConditionContainer and itemShareLocation itself with findViewById. Every field is
 * final and set once, so a binding refers only to the tree it was built from.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout partial_setting_section_top: the FrameLayout root and 8 child views that its callers read.
 */
public final class PartialSettingSectionTopBinding implements ViewBinding {
  @NonNull
  public final android.view.View itemShareLocation;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout cstArchiveConditionContainer;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivShareLocationSwitch;

  @NonNull
  public final View itemMyLocation;

  @NonNull
  public final TextView tvMyLocation;

  @NonNull
  public final View itemArchiveLiveStream;

  @NonNull
  public final View itemAutoPublishArchive;

  @NonNull
  public final ImageView imAutoArchive;

  @NonNull
  public final ImageView imPublish;

  @NonNull
  public final TextView tvAutoArchiveConditionContent;

  @NonNull
  public final View indicatorShareLocation;

  /**
   * Receives the nine children that bind has already found. The root is searched again only for
   * the two views that bind does not look up.
   */
  private PartialSettingSectionTopBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivShareLocationSwitch, @NonNull View itemMyLocation, @NonNull TextView tvMyLocation, @NonNull View itemArchiveLiveStream, @NonNull View itemAutoPublishArchive, @NonNull ImageView imAutoArchive, @NonNull ImageView imPublish, @NonNull TextView tvAutoArchiveConditionContent, @NonNull View indicatorShareLocation) {
    this.rootView = rootView;
    this.ivShareLocationSwitch = ivShareLocationSwitch;
    this.itemMyLocation = itemMyLocation;
    this.tvMyLocation = tvMyLocation;
    this.itemArchiveLiveStream = itemArchiveLiveStream;
    this.itemAutoPublishArchive = itemAutoPublishArchive;
    this.imAutoArchive = imAutoArchive;
    this.imPublish = imPublish;
    this.tvAutoArchiveConditionContent = tvAutoArchiveConditionContent;
    // These two lookups are not part of bind's checks, so a layout without these ids still yields
    // a binding.
    this.cstArchiveConditionContainer = this.rootView.findViewById(com.ixberel.media17.R.id.cst_archive_condition_container);
    this.itemShareLocation = this.rootView.findViewById(com.ixberel.media17.R.id.item_share_location);
    this.indicatorShareLocation = indicatorShareLocation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSettingSectionTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSettingSectionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    // Attaching, if requested, happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_setting_section_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSettingSectionTopBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the most recent lookup, so the code after the labelled
    // block can report exactly which view was missing.
    int id;
    missingId: {
      // Checks run top to bottom, and the first null stops the scan. If both item_my_location and
      // tv_my_location are absent, only item_my_location is reported.
      id = R.id.iv_share_location_switch;
      ImageView ivShareLocationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivShareLocationSwitch == null) {
        break missingId;
      }

      id = R.id.item_my_location;
      View itemMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemMyLocation == null) {
        break missingId;
      }

      id = R.id.tv_my_location;
      TextView tvMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMyLocation == null) {
        break missingId;
      }

      id = R.id.item_archive_live_stream;
      View itemArchiveLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (itemArchiveLiveStream == null) {
        break missingId;
      }

      id = R.id.item_auto_publish_archive;
      View itemAutoPublishArchive = ViewBindings.findChildViewById(rootView, id);
      if (itemAutoPublishArchive == null) {
        break missingId;
      }

      id = R.id.im_auto_archive;
      ImageView imAutoArchive = ViewBindings.findChildViewById(rootView, id);
      if (imAutoArchive == null) {
        break missingId;
      }

      id = R.id.im_publish;
      ImageView imPublish = ViewBindings.findChildViewById(rootView, id);
      if (imPublish == null) {
        break missingId;
      }

      id = R.id.tv_auto_archive_condition_content;
      TextView tvAutoArchiveConditionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoArchiveConditionContent == null) {
        break missingId;
      }

      // The last required view is checked outside the id/break pattern. It throws directly with
      // its own resource name instead of falling through to the shared error below, and the
      // message text is the same.
      View indicatorShareLocation = ViewBindings.findChildViewById(rootView, R.id.indicator_share_location);
      if (indicatorShareLocation == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.indicator_share_location)));
      }
      // Argument order must match the constructor's parameters. Several parameters share a type
      // (four View, three ImageView, two TextView), so a swapped pair would still compile.
      return new PartialSettingSectionTopBinding((FrameLayout) rootView, ivShareLocationSwitch, itemMyLocation, tvMyLocation, itemArchiveLiveStream, itemAutoPublishArchive, imAutoArchive, imPublish, tvAutoArchiveConditionContent, indicatorShareLocation);
    }
    // id names whichever of the first eight lookups failed. For example, a missing im_publish puts
    // that resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
