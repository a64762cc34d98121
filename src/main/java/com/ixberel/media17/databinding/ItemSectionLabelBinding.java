/*
 * Binds a large section-label row rooted in a LinearLayout to nineteen child references. These
 * include an included layout wrapped in its own binding, a Lottie animation view and a ViewStub.
 * inflate builds the tree and delegates to bind. bind walks the ids in a fixed order, sets id
 * before each lookup, and breaks to a single error path that throws a NullPointerException with
 * the missing view's resource name. contentLayout is not looked up at all: it is the root itself,
 * so the same LinearLayout is exposed through both getRoot and that field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;

public final class ItemSectionLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView image;

  /**
   * A nested binding built from the included view, not the view itself.
   */
  @NonNull
  public final LayoutIncentiveEnergyRankOffLiveBinding rankBinding;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * A ViewStub is a placeholder until it is inflated; this reference keeps pointing at the stub,
   * not at the views it later inflates into.
   */
  @NonNull
  public final ViewStub stub;

  @NonNull
  public final TextView subtitle;

  /**
   * The same object as rootView; bind sets it from the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  private ItemSectionLabelBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull FrameLayout frame,
      @NonNull ImageView image, @NonNull LayoutIncentiveEnergyRankOffLiveBinding rankBinding,
      @NonNull LinearLayout labelLayout, @NonNull TextView labelText,
      @NonNull LottieAnimationView animation, @NonNull ViewStub stub, @NonNull TextView subtitle,
      @NonNull LinearLayout contentLayout, @NonNull ImageView badge, @NonNull TextView title,
      @NonNull ImageView thumbnail, @NonNull ImageView arrow, @NonNull ImageView starIcon,
      @NonNull ImageView flag, @NonNull TextView countText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.frame = frame;
    this.image = image;
    this.rankBinding = rankBinding;
    this.labelLayout = labelLayout;
    this.labelText = labelText;
    this.animation = animation;
    this.stub = stub;
    this.subtitle = subtitle;
    this.contentLayout = contentLayout;
    this.badge = badge;
    this.title = title;
    this.thumbnail = thumbnail;
    this.arrow = arrow;
    this.starIcon = starIcon;
    this.flag = flag;
    this.countText = countText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only shapes the layout parameters; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(2131493974, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionLabelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // If, for example, the frame is missing, container and icon are already resolved but
    // discarded, and the exception names the frame's resource.
    missingId: {
      id = 2131297138;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131297835;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131298076;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131298703;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131298820;
      // The included layout's root is first found as a plain View, so a missing include still
      // takes the shared error path with this id.
      View rankBinding = ViewBindings.findChildViewById(rootView, id);
      if (rankBinding == null) {
        break missingId;
      }
      // Wrapping happens only after the null check. Any exception from the nested bind propagates
      // out of this method unchanged, with its own message.
      LayoutIncentiveEnergyRankOffLiveBinding rankBinding_ =
          LayoutIncentiveEnergyRankOffLiveBinding.bind(rankBinding);

      id = 2131298921;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = 2131299205;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131299693;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = 2131300512;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = 2131300924;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is reused instead of searched for, so this step can never fail and id keeps its
      // previous value.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131301458;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // Uses the named title id. id is still updated here, so a missing title reports its resource
      // name through the shared path, as the numeric ones do.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131302167;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131302919;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = 2131302928;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = 2131302942;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = 2131302945;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131302946;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // In effect the root is passed twice: once cast as the root and once already as
      // contentLayout.
      return new ItemSectionLabelBinding((LinearLayout) rootView, container, icon, frame, image,
          rankBinding_, labelLayout, labelText, animation, stub, subtitle, contentLayout, badge,
          title, thumbnail, arrow, starIcon, flag, countText, timeText);
    }
    // getResourceName turns the integer id back into its package:type/entry resource name for the
    // message. It throws Resources.NotFoundException if id matches no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
