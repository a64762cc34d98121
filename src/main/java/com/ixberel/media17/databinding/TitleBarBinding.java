/*
 * Binds a title bar with a RelativeLayout root. bind looks up twelve required children in a fixed
 * order and uses the root itself as container. The constructor then searches the root for eight
 * more ids with plain lookups that do not throw. For those ids, the fields are null when the
 * layout has no view with the id. A missing required child stops bind at that child and throws
 * with its resource name, so the later required lookups are not attempted.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.CircleImageView;
import com.ixberel.media17.view.SlidingTabLayout;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class TitleBarBinding implements ViewBinding {
  /**
   * tvTitle through backButton are not set by bind; the constructor fills them after the required
   * views are stored, and each one stays null when the root contains no view with its id.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView title;

  /**
   * Each of these ImageView fields gets its value through a generic findViewById, so a view of an
   * unrelated class under the same id fails with ClassCastException when it is assigned.
   */
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView imgRight;

  @NonNull
  public final android.widget.ImageView imgLeft;

  @NonNull
  public final android.widget.ImageView imageRight1;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FeedbackImageView feedbackImage;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final FeedbackImageView secondaryFeedbackImage;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final RelativeLayout leftContainer;

  @NonNull
  public final TextView leftText;

  /**
   * container is the same RelativeLayout object as rootView, not a child view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView counterText;

  private TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull Button leftButton,
      @NonNull Button rightButton, @NonNull ImageView logoImage,
      @NonNull FeedbackImageView feedbackImage, @NonNull ImageButton menuButton,
      @NonNull FeedbackImageView secondaryFeedbackImage, @NonNull CircleImageView avatarImage,
      @NonNull RelativeLayout leftContainer, @NonNull TextView leftText,
      @NonNull RelativeLayout container, @NonNull TextView subtitleText,
      @NonNull SlidingTabLayout tabLayout, @NonNull TextView counterText) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.logoImage = logoImage;
    this.feedbackImage = feedbackImage;
    this.menuButton = menuButton;
    this.secondaryFeedbackImage = secondaryFeedbackImage;
    this.avatarImage = avatarImage;
    this.leftContainer = leftContainer;
    this.leftText = leftText;
    this.container = container;
    this.subtitleText = subtitleText;
    this.tabLayout = tabLayout;
    this.counterText = counterText;
    // findViewById searches the root and every view beneath it. If several views share an id, it
    // returns the first match found in its tree walk.
    this.backButton = this.rootView.findViewById(com.ixberel.media17.R.id.back_button);
    this.imageRight1 = this.rootView.findViewById(com.ixberel.media17.R.id.image_right1);
    this.imgLeft = this.rootView.findViewById(com.ixberel.media17.R.id.img_left);
    this.imgRight = this.rootView.findViewById(com.ixberel.media17.R.id.img_right);
    this.ivBack = this.rootView.findViewById(com.ixberel.media17.R.id.iv_back);
    // title uses ViewBindings.findChildViewById, which searches the root's children and their
    // descendants but not the root itself. The other optional lookups use findViewById, which can
    // also match the root.
    this.title = ViewBindings.findChildViewById(this.rootView, com.ixberel.media17.R.id.title);
    this.titleText = this.rootView.findViewById(com.ixberel.media17.R.id.title_text);
    this.tvTitle = this.rootView.findViewById(com.ixberel.media17.R.id.tv_title);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    int id;
    // The order of these lookups decides which view the exception names: if both leftButton and
    // rightButton are missing, only leftButton is reported.
    missingId: {
      id = 2131296867;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = 2131296889;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = 2131298011;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131298779;
      FeedbackImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = 2131298780;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = 2131298808;
      FeedbackImageView secondaryFeedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFeedbackImage == null) {
        break missingId;
      }

      id = 2131300167;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131301027;
      RelativeLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = 2131301028;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      // No lookup happens for container, so it cannot trigger the missing-view path; a root that
      // is not a RelativeLayout throws ClassCastException instead.
      RelativeLayout container = (RelativeLayout) rootView;

      id = 2131302059;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302063;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131302573;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // Both the root slot and the container slot receive the same view.
      return new TitleBarBinding((RelativeLayout) rootView, leftButton, rightButton, logoImage,
          feedbackImage, menuButton, secondaryFeedbackImage, avatarImage, leftContainer, leftText,
          container, subtitleText, tabLayout, counterText);
    }
    // id still holds the id of the lookup that failed, and getResourceName converts it to a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
