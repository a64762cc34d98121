/*
 * Binds the screen shown when a live broadcast ends. inflate builds the tree from its layout
 * resource, and bind looks up nineteen children in a fixed order, wraps the two included sections
 * in their own binding classes and passes everything to the private constructor. The first
 * thirteen lookups share one failure path through the labeled block, while the last six throw on
 * the spot; both give a NullPointerException naming the absent id. The constructor also copies the
 * two section bindings into a second pair of fields, so each section is reachable under two names.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLiveBroadcastEndBinding implements ViewBinding {
  /**
   * Same object as acquisitionSection; the constructor assigns it from that field, so the two
   * names never refer to different bindings.
   */
  @NonNull
  public final com.ixberel.media17.databinding.LayoutLiveBroadcastEndAcquisitionBinding layoutAcquisition;

  /**
   * Same object as performanceSection, set from it at the end of the constructor.
   */
  @NonNull
  public final com.ixberel.media17.databinding.LayoutLiveBroadcastEndYourPerformanceBinding layoutYourPerformance;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final ImageView centerTopImage;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final LinearLayout layoutMvpViewers;

  @NonNull
  public final LinearLayout layoutTopViewers;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LayoutLiveBroadcastEndAcquisitionBinding acquisitionSection;

  @NonNull
  public final LayoutLiveBroadcastEndYourPerformanceBinding performanceSection;

  @NonNull
  public final TextView textCenterStatus;

  @NonNull
  public final TextView textCenterViews;

  @NonNull
  public final TextView textCoreStatus;

  @NonNull
  public final TextView textCoreValue;

  /**
   * Not the same view as tvDuration: this one comes from text_duration, that one from tv_duration.
   */
  @NonNull
  public final TextView textDuration;

  @NonNull
  public final ImageView risingStarLevelIcon;

  @NonNull
  public final ImageView imageViewCancel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNewFollower;

  @NonNull
  public final ImageView imageViewShare;

  /**
   * Held as a plain View rather than a subtype or a nested binding, so callers cast it to reach
   * anything more specific.
   */
  @NonNull
  public final View layoutLiveEnded;

  /**
   * Only bind calls this, after checking each lookup, so every field is set to a found view or a
   * section binding.
   */
  private FragmentLiveBroadcastEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerImage, @NonNull ImageView centerTopImage,
      @NonNull ImageView bottomImage, @NonNull LinearLayout layoutMvpViewers,
      @NonNull LinearLayout layoutTopViewers, @NonNull ConstraintLayout contentLayout,
      @NonNull LayoutLiveBroadcastEndAcquisitionBinding acquisitionSection,
      @NonNull LayoutLiveBroadcastEndYourPerformanceBinding performanceSection,
      @NonNull TextView textCenterStatus, @NonNull TextView textCenterViews,
      @NonNull TextView textCoreStatus, @NonNull TextView textCoreValue,
      @NonNull TextView textDuration, @NonNull ImageView risingStarLevelIcon, @NonNull ImageView imageViewCancel, @NonNull TextView tvDuration, @NonNull TextView tvNewFollower, @NonNull ImageView imageViewShare, @NonNull View layoutLiveEnded) {
    this.rootView = rootView;
    this.centerImage = centerImage;
    this.centerTopImage = centerTopImage;
    this.bottomImage = bottomImage;
    this.layoutMvpViewers = layoutMvpViewers;
    this.layoutTopViewers = layoutTopViewers;
    this.contentLayout = contentLayout;
    this.acquisitionSection = acquisitionSection;
    this.performanceSection = performanceSection;
    this.textCenterStatus = textCenterStatus;
    this.textCenterViews = textCenterViews;
    this.textCoreStatus = textCoreStatus;
    this.textCoreValue = textCoreValue;
    this.textDuration = textDuration;
    this.risingStarLevelIcon = risingStarLevelIcon;
    this.imageViewCancel = imageViewCancel;
    this.tvDuration = tvDuration;
    this.tvNewFollower = tvNewFollower;
    this.imageViewShare = imageViewShare;
    this.layoutLiveEnded = layoutLiveEnded;
    // These two reads must follow the assignments above, because Java rejects reading a blank
    // final field through this before it is definitely assigned.
    this.layoutYourPerformance = this.performanceSection;
    this.layoutAcquisition = this.acquisitionSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout the binding was built on, the same view that was passed to
    // bind.
    return rootView;
  }

  @NonNull
  public static FragmentLiveBroadcastEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; adding to the parent happens below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_broadcast_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBroadcastEndBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id holds the first one that is missing.
    int id;
    // A break out of this block skips the constructor call and lands on the shared throw, where id
    // names the first of the thirteen tracked views that was absent.
    missingId: {
      id = R.id.center_image;
      ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.center_top_image;
      ImageView centerTopImage = ViewBindings.findChildViewById(rootView, id);
      if (centerTopImage == null) {
        break missingId;
      }

      // This lookup passes a literal value instead of an R.id field; it still goes through id, so
      // a missing view is reported the same way as the others.
      id = 2131298673;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.layout_mvp_viewers;
      LinearLayout layoutMvpViewers = ViewBindings.findChildViewById(rootView, id);
      if (layoutMvpViewers == null) {
        break missingId;
      }

      id = R.id.layout_top_viewers;
      LinearLayout layoutTopViewers = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopViewers == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.acquisition_section;
      // The section is found as a plain View first, and only once it is present does its own
      // binding class bind it.
      View acquisitionSection = ViewBindings.findChildViewById(rootView, id);
      if (acquisitionSection == null) {
        break missingId;
      }
      // The constructor stores the resulting binding, not the raw view, for this section.
      LayoutLiveBroadcastEndAcquisitionBinding binding_acquisitionSection = LayoutLiveBroadcastEndAcquisitionBinding.bind(acquisitionSection);

      id = R.id.performance_section;
      View performanceSection = ViewBindings.findChildViewById(rootView, id);
      if (performanceSection == null) {
        break missingId;
      }
      LayoutLiveBroadcastEndYourPerformanceBinding binding_performanceSection = LayoutLiveBroadcastEndYourPerformanceBinding.bind(performanceSection);

      id = R.id.text_center_status;
      TextView textCenterStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCenterStatus == null) {
        break missingId;
      }

      id = R.id.text_center_views;
      TextView textCenterViews = ViewBindings.findChildViewById(rootView, id);
      if (textCenterViews == null) {
        break missingId;
      }

      id = R.id.text_core_status;
      TextView textCoreStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCoreStatus == null) {
        break missingId;
      }

      id = R.id.text_core_value;
      TextView textCoreValue = ViewBindings.findChildViewById(rootView, id);
      if (textCoreValue == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      // From here on each lookup throws directly instead of breaking out, and id stays at
      // R.id.text_duration; the message still names the right view because each throw resolves its
      // own id.
      ImageView risingStarLevelIcon = ViewBindings.findChildViewById(rootView, R.id.rising_star_level_icon);
      if (risingStarLevelIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rising_star_level_icon)));
      }
      ImageView imageViewCancel = ViewBindings.findChildViewById(rootView, R.id.image_view_cancel);
      if (imageViewCancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_cancel)));
      }
      TextView tvDuration = ViewBindings.findChildViewById(rootView, R.id.tv_duration);
      if (tvDuration == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_duration)));
      }
      TextView tvNewFollower = ViewBindings.findChildViewById(rootView, R.id.tv_new_follower);
      if (tvNewFollower == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_new_follower)));
      }
      ImageView imageViewShare = ViewBindings.findChildViewById(rootView, R.id.image_view_share);
      if (imageViewShare == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_share)));
      }
      View layoutLiveEnded = ViewBindings.findChildViewById(rootView, R.id.layout_live_ended);
      if (layoutLiveEnded == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_live_ended)));
      }
      // All nineteen views exist at this point; the cast requires the root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead.
      return new FragmentLiveBroadcastEndBinding((ConstraintLayout) rootView, centerImage,
          centerTopImage, bottomImage, layoutMvpViewers, layoutTopViewers, contentLayout,
          binding_acquisitionSection, binding_performanceSection, textCenterStatus,
          textCenterViews, textCoreStatus, textCoreValue, textDuration, risingStarLevelIcon, imageViewCancel, tvDuration, tvNewFollower, imageViewShare, layoutLiveEnded);
    }
    // Example: with center_image, center_top_image and the literal-id view present but
    // layout_mvp_viewers absent, id holds R.id.layout_mvp_viewers and the message ends in
    // id/layout_mvp_viewers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
