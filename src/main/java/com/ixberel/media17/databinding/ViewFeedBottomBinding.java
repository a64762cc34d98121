/*
 * Binds the bottom section of a feed item, whose root is a LinearLayout. bind looks up each
 * required child by resource id in a fixed order, and the private constructor stores every found
 * view in a final field for callers to read. The first missing id stops binding with a
 * NullPointerException that names that id's resource. The first fifteen lookups share one labelled
 * block and a common throw, while the next thirteen throw in place. thirdText is not looked up by
 * bind; the constructor fills it with findViewById on the root after all the other fields are
 * assigned.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.share.customview.FeedShareLayout;

public final class ViewFeedBottomBinding implements ViewBinding {
  /**
   * Filled by the constructor's findViewById call on the root rather than passed in by bind, so
   * bind's missing-view checks do not cover third_text.
   */
  @NonNull
  public final android.widget.TextView thirdText;

  /**
   * The view given to bind, cast to LinearLayout. getRoot returns it, and the constructor searches
   * from it for thirdText.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstFeedImage;

  @NonNull
  public final LinearLayout firstFeedLayout;

  @NonNull
  public final ImageView fourthFeedImage;

  @NonNull
  public final TextView fourthFeedText;

  @NonNull
  public final LinearLayout fourthFeedLayout;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final ImageView secondFeedImage;

  @NonNull
  public final TextView secondFeedText;

  @NonNull
  public final TextView thirdFeedText;

  @NonNull
  public final LinearLayout thirdFeedLayout;

  @NonNull
  public final TextView fifthFeedText;

  @NonNull
  public final ImageView shareFeedImage;

  /**
   * Typed as the app's FeedShareLayout, so the generic lookup for share_feed_layout casts its
   * result to that class on assignment and throws ClassCastException if the view there is of
   * another class.
   */
  @NonNull
  public final FeedShareLayout shareFeedLayout;

  @NonNull
  public final TextView shareFeedText;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView feedMessage;

  @NonNull
  public final View feedMessageReadMore;

  @NonNull
  public final View feedMessageLayout;

  @NonNull
  public final View feedMore;

  @NonNull
  public final TextView feedLikeCount;

  @NonNull
  public final TextView feedCommentCount;

  @NonNull
  public final TextView feedShareCount;

  @NonNull
  public final View itemDivider;

  /**
   * Typed as ImageView, unlike feedComment and feedShare, which are stored as plain View, so
   * callers can set an image on it without a cast.
   */
  @NonNull
  public final ImageView feedLike;

  @NonNull
  public final View feedComment;

  @NonNull
  public final View feedShare;

  @NonNull
  public final View feedCountContainer;

  @NonNull
  public final View feedCountDivider;

  /**
   * Parameters map one-to-one, by position, to the fields. Adding a view means adding its lookup
   * in bind, a parameter here in the matching position, and an assignment below.
   */
  private ViewFeedBottomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView firstFeedImage, @NonNull LinearLayout firstFeedLayout,
      @NonNull ImageView fourthFeedImage, @NonNull TextView fourthFeedText,
      @NonNull LinearLayout fourthFeedLayout, @NonNull View lineBottom,
      @NonNull ImageView secondFeedImage, @NonNull TextView secondFeedText,
      @NonNull TextView thirdFeedText, @NonNull LinearLayout thirdFeedLayout,
      @NonNull TextView fifthFeedText, @NonNull ImageView shareFeedImage,
      @NonNull FeedShareLayout shareFeedLayout, @NonNull TextView shareFeedText,
      @NonNull LinearLayout shareLayout, @NonNull TextView feedMessage, @NonNull View feedMessageReadMore, @NonNull View feedMessageLayout, @NonNull View feedMore, @NonNull TextView feedLikeCount, @NonNull TextView feedCommentCount, @NonNull TextView feedShareCount, @NonNull View itemDivider, @NonNull ImageView feedLike, @NonNull View feedComment, @NonNull View feedShare, @NonNull View feedCountContainer, @NonNull View feedCountDivider) {
    this.rootView = rootView;
    this.firstFeedImage = firstFeedImage;
    this.firstFeedLayout = firstFeedLayout;
    this.fourthFeedImage = fourthFeedImage;
    this.fourthFeedText = fourthFeedText;
    this.fourthFeedLayout = fourthFeedLayout;
    this.lineBottom = lineBottom;
    this.secondFeedImage = secondFeedImage;
    this.secondFeedText = secondFeedText;
    this.thirdFeedText = thirdFeedText;
    this.thirdFeedLayout = thirdFeedLayout;
    this.fifthFeedText = fifthFeedText;
    this.shareFeedImage = shareFeedImage;
    this.shareFeedLayout = shareFeedLayout;
    this.shareFeedText = shareFeedText;
    this.shareLayout = shareLayout;
    this.feedMessage = feedMessage;
    this.feedMessageReadMore = feedMessageReadMore;
    this.feedMessageLayout = feedMessageLayout;
    this.feedMore = feedMore;
    this.feedLikeCount = feedLikeCount;
    this.feedCommentCount = feedCommentCount;
    this.feedShareCount = feedShareCount;
    this.itemDivider = itemDivider;
    this.feedLike = feedLike;
    this.feedComment = feedComment;
    this.feedShare = feedShare;
    this.feedCountContainer = feedCountContainer;
    this.feedCountDivider = feedCountDivider;
    // Must stay after the rootView assignment, because it searches from that field.
    this.thirdText = this.rootView.findViewById(com.ixberel.media17.R.id.third_text);
  }

  /**
   * Returns the same object bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up children in a fixed order and fails on the first one absent. For example, if
   * line_bottom is missing, the five lookups before it succeed, id holds R.id.line_bottom when the
   * block breaks, and the exception names that resource. The root is cast to LinearLayout only at
   * the return, so a root of another type fails with ClassCastException only after every lookup
   * has passed.
   */
  @NonNull
  public static ViewFeedBottomBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup in the first group, so that the shared throw after the
    // block can report which view failed.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the shared throw
    // below it.
    missingId: {
      id = R.id.first_feed_image;
      ImageView firstFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (firstFeedImage == null) {
        break missingId;
      }

      id = R.id.first_feed_layout;
      LinearLayout firstFeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstFeedLayout == null) {
        break missingId;
      }

      id = R.id.fourth_feed_image;
      ImageView fourthFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthFeedImage == null) {
        break missingId;
      }

      id = R.id.fourth_feed_text;
      TextView fourthFeedText = ViewBindings.findChildViewById(rootView, id);
      if (fourthFeedText == null) {
        break missingId;
      }

      id = R.id.fourth_feed_layout;
      LinearLayout fourthFeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthFeedLayout == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.second_feed_image;
      ImageView secondFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (secondFeedImage == null) {
        break missingId;
      }

      id = R.id.second_feed_text;
      TextView secondFeedText = ViewBindings.findChildViewById(rootView, id);
      if (secondFeedText == null) {
        break missingId;
      }

      id = R.id.third_feed_text;
      TextView thirdFeedText = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeedText == null) {
        break missingId;
      }

      id = R.id.third_feed_layout;
      LinearLayout thirdFeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeedLayout == null) {
        break missingId;
      }

      id = R.id.fifth_feed_text;
      TextView fifthFeedText = ViewBindings.findChildViewById(rootView, id);
      if (fifthFeedText == null) {
        break missingId;
      }

      id = R.id.share_feed_image;
      ImageView shareFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (shareFeedImage == null) {
        break missingId;
      }

      id = R.id.share_feed_layout;
      FeedShareLayout shareFeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareFeedLayout == null) {
        break missingId;
      }

      id = R.id.share_feed_text;
      TextView shareFeedText = ViewBindings.findChildViewById(rootView, id);
      if (shareFeedText == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // From here on, each lookup passes its id directly and throws on its own without updating
      // id, so these failures never reach the shared throw.
      TextView feedMessage = ViewBindings.findChildViewById(rootView, R.id.feed_message);
      if (feedMessage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_message)));
      }
      View feedMessageReadMore = ViewBindings.findChildViewById(rootView, R.id.feed_message_read_more);
      if (feedMessageReadMore == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_message_read_more)));
      }
      View feedMessageLayout = ViewBindings.findChildViewById(rootView, R.id.feed_message_layout);
      if (feedMessageLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_message_layout)));
      }
      View feedMore = ViewBindings.findChildViewById(rootView, R.id.feed_more);
      if (feedMore == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_more)));
      }
      TextView feedLikeCount = ViewBindings.findChildViewById(rootView, R.id.feed_like_count);
      if (feedLikeCount == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_like_count)));
      }
      TextView feedCommentCount = ViewBindings.findChildViewById(rootView, R.id.feed_comment_count);
      if (feedCommentCount == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_comment_count)));
      }
      TextView feedShareCount = ViewBindings.findChildViewById(rootView, R.id.feed_share_count);
      if (feedShareCount == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_share_count)));
      }
      View itemDivider = ViewBindings.findChildViewById(rootView, R.id.item_divider);
      if (itemDivider == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.item_divider)));
      }
      ImageView feedLike = ViewBindings.findChildViewById(rootView, R.id.feed_like);
      if (feedLike == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_like)));
      }
      View feedComment = ViewBindings.findChildViewById(rootView, R.id.feed_comment);
      if (feedComment == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_comment)));
      }
      View feedShare = ViewBindings.findChildViewById(rootView, R.id.feed_share);
      if (feedShare == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_share)));
      }
      View feedCountContainer = ViewBindings.findChildViewById(rootView, R.id.feed_count_container);
      if (feedCountContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_count_container)));
      }
      View feedCountDivider = ViewBindings.findChildViewById(rootView, R.id.feed_count_divider);
      if (feedCountDivider == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_count_divider)));
      }
      // The cast assumes the layout root is a LinearLayout; any other view type throws
      // ClassCastException here.
      return new ViewFeedBottomBinding((LinearLayout) rootView, firstFeedImage, firstFeedLayout,
          fourthFeedImage, fourthFeedText, fourthFeedLayout, lineBottom, secondFeedImage,
          secondFeedText, thirdFeedText, thirdFeedLayout, fifthFeedText, shareFeedImage,
          shareFeedLayout, shareFeedText, shareLayout, feedMessage, feedMessageReadMore, feedMessageLayout, feedMore, feedLikeCount, feedCommentCount, feedShareCount, itemDivider, feedLike, feedComment, feedShare, feedCountContainer, feedCountDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
