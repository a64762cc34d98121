/*
 * Holds typed references to the views of the fragment_home_v2 layout, whose root is a
 * ConstraintLayout. inflate creates the tree unattached, adds it to the parent on request, and
 * calls bind. bind fetches the children by id in order and throws a NullPointerException naming
 * the first absent id. The root object fills both rootView and contentLayout. The constructor ends
 * by looking up iapPromotionStickerView with findViewById, the one field bind neither fetches nor
 * checks.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView;
import com.ixberel.media17.view.SlidingTabLayout;

/**
 * Fields are final, and instances come only from bind through the private constructor.
 */
public final class FragmentHomeV2Binding implements ViewBinding {
  /**
   * Declared before rootView, yet it must be assigned last in the constructor, because its lookup
   * goes through rootView.
   */
  @NonNull
  public final android.widget.ImageView iapPromotionStickerView;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bottomViewStub, topViewStub, emptyViewStub and promoteViewStub are ViewStubs, which leave the
   * hierarchy once inflated, so these references stop pointing into the tree after that.
   */
  @NonNull
  public final ViewStub bottomViewStub;

  @NonNull
  public final ViewStub topViewStub;

  @NonNull
  public final FollowingHotView followingHotView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewStub emptyViewStub;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final RtlViewPager viewPager;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View searchBarTutorial;

  @NonNull
  public final ViewStub promoteViewStub;

  /**
   * Stores the arguments as given, then performs one extra lookup on the root.
   */
  private FragmentHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub bottomViewStub, @NonNull ViewStub topViewStub,
      @NonNull FollowingHotView followingHotView, @NonNull Guideline guideline,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconImage, @NonNull ImageView closeImage,
      @NonNull SlidingTabLayout tabLayout, @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull LinearLayout infoLayout, @NonNull ImageView badgeImage,
      @NonNull TextView titleText, @NonNull ViewStub emptyViewStub,
      @NonNull ImageView overlayImage, @NonNull RtlViewPager viewPager, @NonNull View loadingView, @NonNull View searchBarTutorial, @NonNull ViewStub promoteViewStub) {
    this.rootView = rootView;
    this.bottomViewStub = bottomViewStub;
    this.topViewStub = topViewStub;
    this.followingHotView = followingHotView;
    this.guideline = guideline;
    this.backgroundImage = backgroundImage;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.closeImage = closeImage;
    this.tabLayout = tabLayout;
    this.loadingProgressBar = loadingProgressBar;
    this.infoLayout = infoLayout;
    this.badgeImage = badgeImage;
    this.titleText = titleText;
    this.emptyViewStub = emptyViewStub;
    this.overlayImage = overlayImage;
    this.viewPager = viewPager;
    this.loadingView = loadingView;
    this.searchBarTutorial = searchBarTutorial;
    this.promoteViewStub = promoteViewStub;
    // This line must stay after the rootView assignment above. Moved earlier, it would read a null
    // this.rootView and throw a NullPointerException.
    this.iapPromotionStickerView = this.rootView.findViewById(com.ixberel.media17.R.id.iap_promotion_sticker_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has no single-argument overload, so callers pass a parent or null with false. A
   * true attachToParent requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent; the add only happens below.
    View root = inflater.inflate(R.layout.fragment_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, which decides the error message: if guideline and tabLayout
   * are both absent, the message names guideline.
   */
  @NonNull
  public static FragmentHomeV2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottom_view_stub;
      ViewStub bottomViewStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewStub == null) {
        break missingId;
      }

      id = R.id.top_view_stub;
      ViewStub topViewStub = ViewBindings.findChildViewById(rootView, id);
      if (topViewStub == null) {
        break missingId;
      }

      id = R.id.followingHotView;
      FollowingHotView followingHotView = ViewBindings.findChildViewById(rootView, id);
      if (followingHotView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The root view itself is also exposed as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The root cast above has already run by now. A root of the wrong type therefore fails with
      // ClassCastException even when all the later views exist.
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emptyViewStub;
      ViewStub emptyViewStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewStub == null) {
        break missingId;
      }

      id = R.id.overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      RtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The remaining three lookups throw directly, with the same message text, instead of
      // breaking out of the block.
      View loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
      if (loadingView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading_view)));
      }
      View searchBarTutorial = ViewBindings.findChildViewById(rootView, R.id.search_bar_tutorial);
      if (searchBarTutorial == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_bar_tutorial)));
      }
      ViewStub promoteViewStub = ViewBindings.findChildViewById(rootView, R.id.promoteViewStub);
      if (promoteViewStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.promoteViewStub)));
      }
      // Reached only after every lookup has succeeded; the constructor then adds the one unchecked
      // field.
      return new FragmentHomeV2Binding(contentLayout, bottomViewStub, topViewStub,
          followingHotView, guideline, backgroundImage, contentLayout, iconImage, closeImage,
          tabLayout, loadingProgressBar, infoLayout, badgeImage, titleText, emptyViewStub,
          overlayImage, viewPager, loadingView, searchBarTutorial, promoteViewStub);
    }
    // Reached only via a break, with id holding the first absent id, which is turned into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
