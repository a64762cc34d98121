/*
 * Binds the loyalty "my point" layout, giving typed access to header and reward layouts, several
 * texts, a pull-to-refresh record list, an empty-state group, two progress bars and three link
 * views. inflate creates the tree unattached, optionally adds it to the parent, and calls bind.
 * bind checks the first thirteen children with the shared id-and-break pattern, then three more
 * that each throw on their own. Any missing view ends in a NullPointerException naming its
 * resource id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;

/**
 * The root is cast to ConstraintLayout in bind, so a layout with a different root type fails there
 * with ClassCastException.
 */
public final class FragmentLoyaltyMyPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final LinearLayout rewardsLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvPointsStore;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final PullToRefreshRecyclerView recordList;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar firstProgress;

  @NonNull
  public final ProgressBar secondProgress;

  @NonNull
  public final TextView footerText;

  /**
   * Written with a fully qualified name, but this is the same TextView type imported above.
   */
  @NonNull
  public final android.widget.TextView hyperlink1;

  @NonNull
  public final android.widget.TextView hyperlink2;

  /**
   * Declared as a plain View, so any view type under link_splash is accepted without a cast
   * failure.
   */
  @NonNull
  public final View linkSplash;

  /**
   * Private; only bind calls it, and its seventeen positional arguments must line up with this
   * list.
   */
  private FragmentLoyaltyMyPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull TextView pointsText,
      @NonNull LinearLayout rewardsLayout, @NonNull TextView titleText,
      @NonNull TextView tvPointsStore, @NonNull TextView valueText,
      @NonNull PullToRefreshRecyclerView recordList, @NonNull LinearLayout emptyLayout,
      @NonNull ImageView iconView, @NonNull TextView messageText,
      @NonNull ProgressBar firstProgress, @NonNull ProgressBar secondProgress,
      @NonNull TextView footerText, @NonNull android.widget.TextView hyperlink1, @NonNull android.widget.TextView hyperlink2, @NonNull View linkSplash) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.pointsText = pointsText;
    this.rewardsLayout = rewardsLayout;
    this.titleText = titleText;
    this.tvPointsStore = tvPointsStore;
    this.valueText = valueText;
    this.recordList = recordList;
    this.emptyLayout = emptyLayout;
    this.iconView = iconView;
    this.messageText = messageText;
    this.firstProgress = firstProgress;
    this.secondProgress = secondProgress;
    this.footerText = footerText;
    this.hyperlink1 = hyperlink1;
    this.hyperlink2 = hyperlink2;
    this.linkSplash = linkSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyMyPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_loyalty_my_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyMyPointBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Each break below leaves id naming the view that was not found, for the throw after the
    // block.
    missingId: {
      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.rewardsLayout;
      LinearLayout rewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // tvPointsStore is looked up under the subtitleText id, so the field name does not match the
      // id it reads.
      id = R.id.subtitleText;
      TextView tvPointsStore = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsStore == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The record list comes from the recyclerView id and must be a PullToRefreshRecyclerView.
      id = R.id.recyclerView;
      PullToRefreshRecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.firstProgress;
      ProgressBar firstProgress = ViewBindings.findChildViewById(rootView, id);
      if (firstProgress == null) {
        break missingId;
      }

      // secondProgress uses the progressBar id, while firstProgress uses firstProgress, so the two
      // bars are told apart only by these ids.
      id = R.id.progressBar;
      ProgressBar secondProgress = ViewBindings.findChildViewById(rootView, id);
      if (secondProgress == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // These last three checks throw directly and leave id unchanged, so each message names its
      // own id: hyperlink1, hyperlink2 or link_splash. They run only once footerText and every
      // lookup before it has been found.
      android.widget.TextView hyperlink1 = ViewBindings.findChildViewById(rootView, R.id.hyperlink1);
      if (hyperlink1 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hyperlink1)));
      }
      android.widget.TextView hyperlink2 = ViewBindings.findChildViewById(rootView, R.id.hyperlink2);
      if (hyperlink2 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hyperlink2)));
      }
      View linkSplash = ViewBindings.findChildViewById(rootView, R.id.link_splash);
      if (linkSplash == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.link_splash)));
      }
      // Arguments follow the constructor's order. For example, tvPointsStore sits between
      // titleText and valueText in both.
      return new FragmentLoyaltyMyPointBinding((ConstraintLayout) rootView, headerLayout,
          pointsText, rewardsLayout, titleText, tvPointsStore, valueText, recordList, emptyLayout,
          iconView, messageText, firstProgress, secondProgress, footerText, hyperlink1, hyperlink2, linkSplash);
    }
    // Reached only by a break, so it reports only the first thirteen ids, never the three checked
    // above with their own throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
