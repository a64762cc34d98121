/*
 * Wraps a layout rooted in a FrameLayout so its children can be used as typed fields instead of
 * repeated id lookups. The static bind method is the only way to get an instance. It checks each
 * required id in a fixed order, builds a nested binding for the event box child, and passes
 * everything to the private constructor. Every field is final and set once, so a binding keeps
 * pointing at the views found at bind time.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.live.ui.view.EventCarouselView;
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout;
import com.ixberel.media17.modules.pk.view.PKTimerView;

public final class FragmentLivebroadcastInteractionCRBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CelebrateNewYearLayout newYearLayout;

  /**
   * Holds a nested binding built from the event box child view, not the view itself; that child's
   * own views are reached through this object.
   */
  @NonNull
  public final ComponentEventBoxGachaBinding eventBoxGacha;

  @NonNull
  public final EventCarouselView eventCarousel;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final PKTimerView pkTimer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView secondImage;

  /**
   * A ViewStub replaces itself in the hierarchy once inflated, so after that this field refers to
   * a detached stub, not to the inflated content.
   */
  @NonNull
  public final ViewStub stubView;

  /**
   * Private so that instances come only from bind, after every lookup has returned a view.
   */
  private FragmentLivebroadcastInteractionCRBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView firstImage, @NonNull RelativeLayout containerLayout,
      @NonNull TextView titleText, @NonNull CelebrateNewYearLayout newYearLayout,
      @NonNull ComponentEventBoxGachaBinding eventBoxGacha, @NonNull EventCarouselView eventCarousel,
      @NonNull LinearLayout bottomLayout, @NonNull PKTimerView pkTimer,
      @NonNull TextView countText, @NonNull ImageView secondImage, @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.newYearLayout = newYearLayout;
    this.eventBoxGacha = eventBoxGacha;
    this.eventCarousel = eventCarousel;
    this.bottomLayout = bottomLayout;
    this.pkTimer = pkTimer;
    this.countText = countText;
    this.secondImage = secondImage;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a FrameLayout that holds every required id among its children;
   * otherwise the lookups or the final cast fail.
   */
  @NonNull
  public static FragmentLivebroadcastInteractionCRBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and reaches the throw
    // below, with id still holding the id that was not found. For example, if pkTimer is absent,
    // id is R.id.pkTimer, the later checks never run, and the message names pkTimer even if later
    // views are missing too.
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.interaction_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.newYearLayout;
      CelebrateNewYearLayout newYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (newYearLayout == null) {
        break missingId;
      }

      id = R.id.event_box_gacha;
      View eventBoxGacha = ViewBindings.findChildViewById(rootView, id);
      if (eventBoxGacha == null) {
        break missingId;
      }
      // Delegates to the nested binding's own bind, so a view missing inside the event box is
      // reported from there, not by this method.
      ComponentEventBoxGachaBinding binding_eventBoxGacha = ComponentEventBoxGachaBinding.bind(eventBoxGacha);

      id = R.id.event_carousel;
      EventCarouselView eventCarousel = ViewBindings.findChildViewById(rootView, id);
      if (eventCarousel == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.pkTimer;
      PKTimerView pkTimer = ViewBindings.findChildViewById(rootView, id);
      if (pkTimer == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.stubView;
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when every child
      // was found.
      return new FragmentLivebroadcastInteractionCRBinding((FrameLayout) rootView, firstImage,
          containerLayout, titleText, newYearLayout, binding_eventBoxGacha, eventCarousel,
          bottomLayout, pkTimer, countText, secondImage, stubView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
