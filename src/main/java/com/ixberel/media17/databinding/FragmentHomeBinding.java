/*
 * Holds typed references to the views of the fragment_home layout, whose root is a FrameLayout.
 * The inflate methods create the view tree without attaching it, add it to the parent only when
 * asked, and then hand it to bind. bind looks up each child by id in a fixed order. It stops at
 * the first one that is absent with a NullPointerException naming that id, so a binding it returns
 * has every field filled. bind also casts the root to FrameLayout, so a layout with a different
 * root type fails there.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView;
import com.ixberel.ui.view.feedback.FeedbackImageView;

/**
 * Every field is final and is set only by the private constructor, which only bind calls, so the
 * references never change after binding.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and exposed only through getRoot, unlike the public
   * child fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FollowingHotView followingHotView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * A ViewStub removes itself from the hierarchy once it is inflated, so after that this field no
   * longer refers to a view inside the tree.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FeedbackImageView feedbackImageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FeedbackImageView secondaryFeedbackImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Holds the HomeTitleBarBinding that bind builds from the view with id home_title_bar, not a
   * view found directly under this name.
   */
  @NonNull
  public final HomeTitleBarBinding tabLayout;

  @NonNull
  public final FrameLayout pagerContainer;

  @NonNull
  public final RtlViewPager viewPager;

  /**
   * This field and the five after it are typed only as View, so callers must cast them to use any
   * subtype methods.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final View searchTutorialLayout;

  @NonNull
  public final View searchTutorialButton;

  @NonNull
  public final View uploadLayout;

  @NonNull
  public final View uploadRetryButton;

  @NonNull
  public final View uploadCancelButton;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final ImageView promotionSticker;

  /**
   * Private so that instances can only come from bind, where each argument has already been
   * null-checked; the constructor itself stores the references without any checks.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull FollowingHotView followingHotView,
      @NonNull ImageView backgroundImage, @NonNull ViewStub viewStub,
      @NonNull ProgressBar progressBar, @NonNull FeedbackImageView feedbackImageView,
      @NonNull TextView titleText, @NonNull ImageView overlayImage,
      @NonNull LinearLayout infoLayout, @NonNull FeedbackImageView secondaryFeedbackImage,
      @NonNull TextView subtitleText, @NonNull ProgressBar loadingProgressBar,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout buttonLayout,
      @NonNull ImageView badgeImage, @NonNull RelativeLayout contentLayout,
      @NonNull HomeTitleBarBinding homeTitleBar, @NonNull FrameLayout pagerContainer,
      @NonNull RtlViewPager viewPager, @NonNull View loadingView, @NonNull View searchTutorialLayout, @NonNull View searchTutorialButton, @NonNull View uploadLayout, @NonNull View uploadRetryButton, @NonNull View uploadCancelButton, @NonNull ProgressBar uploadProgressBar, @NonNull TextView uploadText, @NonNull ImageView promotionSticker) {
    this.rootView = rootView;
    this.followingHotView = followingHotView;
    this.backgroundImage = backgroundImage;
    this.viewStub = viewStub;
    this.progressBar = progressBar;
    this.feedbackImageView = feedbackImageView;
    this.titleText = titleText;
    this.overlayImage = overlayImage;
    this.infoLayout = infoLayout;
    this.secondaryFeedbackImage = secondaryFeedbackImage;
    this.subtitleText = subtitleText;
    this.loadingProgressBar = loadingProgressBar;
    this.frameContainer = frameContainer;
    this.buttonLayout = buttonLayout;
    this.badgeImage = badgeImage;
    this.contentLayout = contentLayout;
    // The parameter is named homeTitleBar but is stored as tabLayout, so a search for one name
    // will not find the other.
    this.tabLayout = homeTitleBar;
    this.pagerContainer = pagerContainer;
    this.viewPager = viewPager;
    this.loadingView = loadingView;
    this.searchTutorialLayout = searchTutorialLayout;
    this.searchTutorialButton = searchTutorialButton;
    this.uploadLayout = uploadLayout;
    this.uploadRetryButton = uploadRetryButton;
    this.uploadCancelButton = uploadCancelButton;
    this.uploadProgressBar = uploadProgressBar;
    this.uploadText = uploadText;
    this.promotionSticker = promotionSticker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object bind received, narrowed from the interface's View return type to
    // FrameLayout.
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment. With no parent, LayoutInflater cannot turn the
   * root's layout_ attributes into layout params until the view is added somewhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params suited to
    // the parent without adding the view; the add happens below, and only on request.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attached and unattached paths bind the same root, so the resulting binding is identical
    // either way.
    return bind(root);
  }

  /**
   * Looks up each child anywhere below rootView using ViewBindings.findChildViewById. The order of
   * the lookups decides which id is reported: if both view_stub and title_text are absent, the
   * message names view_stub because it is checked first.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Every lookup inside this block must be preceded by its own id assignment. A lookup that
    // skipped it would report the previously checked id when it fails.
    missingId: {
      id = R.id.followingHotView;
      FollowingHotView followingHotView = ViewBindings.findChildViewById(rootView, id);
      if (followingHotView == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.feedback_image_view;
      FeedbackImageView feedbackImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.overlay_image;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.secondary_feedback_image;
      FeedbackImageView secondaryFeedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFeedbackImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // home_title_bar is fetched as a plain View and null-checked before it reaches
      // HomeTitleBarBinding.bind, so that call never receives null.
      id = R.id.home_title_bar;
      View homeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleBar == null) {
        break missingId;
      }
      HomeTitleBarBinding binding_homeTitleBar = HomeTitleBarBinding.bind(homeTitleBar);

      id = R.id.pager_container;
      FrameLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      RtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // From here on, each lookup throws directly with its id written inline instead of breaking
      // out of the block. The message text is the same, so callers cannot tell which style
      // produced it.
      View loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
      if (loadingView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading_view)));
      }
      View searchTutorialLayout = ViewBindings.findChildViewById(rootView, R.id.search_tutorial_layout);
      if (searchTutorialLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_tutorial_layout)));
      }
      View searchTutorialButton = ViewBindings.findChildViewById(rootView, R.id.search_tutorial_button);
      if (searchTutorialButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_tutorial_button)));
      }
      View uploadLayout = ViewBindings.findChildViewById(rootView, R.id.upload_layout);
      if (uploadLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.upload_layout)));
      }
      View uploadRetryButton = ViewBindings.findChildViewById(rootView, R.id.upload_retry_button);
      if (uploadRetryButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.upload_retry_button)));
      }
      View uploadCancelButton = ViewBindings.findChildViewById(rootView, R.id.upload_cancel_button);
      if (uploadCancelButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.upload_cancel_button)));
      }
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, R.id.upload_progress_bar);
      if (uploadProgressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.upload_progress_bar)));
      }
      TextView uploadText = ViewBindings.findChildViewById(rootView, R.id.upload_text);
      if (uploadText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.upload_text)));
      }
      ImageView promotionSticker = ViewBindings.findChildViewById(rootView, R.id.promotion_sticker);
      if (promotionSticker == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.promotion_sticker)));
      }
      // By this point every lookup has succeeded. The cast still throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new FragmentHomeBinding((FrameLayout) rootView, followingHotView, backgroundImage,
          viewStub, progressBar, feedbackImageView, titleText, overlayImage, infoLayout,
          secondaryFeedbackImage, subtitleText, loadingProgressBar, frameContainer, buttonLayout,
          badgeImage, contentLayout, binding_homeTitleBar, pagerContainer, viewPager, loadingView, searchTutorialLayout, searchTutorialButton, uploadLayout, uploadRetryButton, uploadCancelButton, uploadProgressBar, uploadText, promotionSticker);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
