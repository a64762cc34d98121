/*
 * Binds the layout_rising_start_metrics tree: a title, six metric-name texts, and five level
 * groups of seven texts each, one title plus one value per metric name. bind resolves all 42
 * TextViews one by one below the root and throws on the first missing id. It then passes them,
 * with the cast FrameLayout root, to the private constructor, which only assigns them. The inflate
 * overloads create the tree and always end in bind, so every field is non-null once an instance
 * exists, and none is reassigned because all are final.
 */
package com.ixberel.media17.databinding;

import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

/**
 * Binding of layout layout_rising_start_metrics: the FrameLayout root.
 */
public final class LayoutRisingStartMetricsBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers reach the tree only through getRoot and the typed
   * fields.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A single title above the metric table. bind looks it up first, so its absence is reported
   * before any other missing view.
   */
  @NonNull
  public final TextView metricsTitle;

  /**
   * Start of the six name texts. Their order is accumulated followers, new post count, received
   * baby coins, time schedule, unique gift senders and valid streamed hours, and it repeats in
   * each level group below.
   */
  @NonNull
  public final TextView accumulatedFollowersName;

  @NonNull
  public final TextView newPostCountName;

  @NonNull
  public final TextView receivedBabyCoinsName;

  @NonNull
  public final TextView timeScheduleName;

  @NonNull
  public final TextView uniqueGiftSendersName;

  @NonNull
  public final TextView validStreamedHoursName;

  /**
   * Level 1 group: a title followed by six values in the same metric order as the name texts, so a
   * level number plus a metric name addresses one cell.
   */
  @NonNull
  public final TextView level1Title;

  /**
   * Within a group, the value fields follow the name order, so level1AccumulatedFollowers lines up
   * with accumulatedFollowersName and level1ValidStreamedHours with validStreamedHoursName.
   */
  @NonNull
  public final TextView level1AccumulatedFollowers;

  @NonNull
  public final TextView level1NewPostCount;

  @NonNull
  public final TextView level1ReceivedBabyCoins;

  @NonNull
  public final TextView level1TimeSchedule;

  @NonNull
  public final TextView level1UniqueGiftSenders;

  @NonNull
  public final TextView level1ValidStreamedHours;

  /**
   * Level 2 group, with the same seven-field shape as level 1.
   */
  @NonNull
  public final TextView level2Title;

  @NonNull
  public final TextView level2AccumulatedFollowers;

  @NonNull
  public final TextView level2NewPostCount;

  @NonNull
  public final TextView level2ReceivedBabyCoins;

  @NonNull
  public final TextView level2TimeSchedule;

  @NonNull
  public final TextView level2UniqueGiftSenders;

  @NonNull
  public final TextView level2ValidStreamedHours;

  /**
   * Level 3 group, same shape; the groups run in level order 1 to 5 with none skipped.
   */
  @NonNull
  public final TextView level3Title;

  @NonNull
  public final TextView level3AccumulatedFollowers;

  @NonNull
  public final TextView level3NewPostCount;

  @NonNull
  public final TextView level3ReceivedBabyCoins;

  @NonNull
  public final TextView level3TimeSchedule;

  @NonNull
  public final TextView level3UniqueGiftSenders;

  @NonNull
  public final TextView level3ValidStreamedHours;

  /**
   * Level 4 group, with the same seven fields.
   */
  @NonNull
  public final TextView level4Title;

  @NonNull
  public final TextView level4AccumulatedFollowers;

  @NonNull
  public final TextView level4NewPostCount;

  @NonNull
  public final TextView level4ReceivedBabyCoins;

  @NonNull
  public final TextView level4TimeSchedule;

  @NonNull
  public final TextView level4UniqueGiftSenders;

  @NonNull
  public final TextView level4ValidStreamedHours;

  /**
   * Level 5 group ends the fields. It is the last group bind checks, so a missing level 5 view is
   * reported only when every earlier view was found.
   */
  @NonNull
  public final TextView level5Title;

  @NonNull
  public final TextView level5AccumulatedFollowers;

  @NonNull
  public final TextView level5NewPostCount;

  @NonNull
  public final TextView level5ReceivedBabyCoins;

  @NonNull
  public final TextView level5TimeSchedule;

  @NonNull
  public final TextView level5UniqueGiftSenders;

  /**
   * The 42nd and final TextView, matching the last constructor argument.
   */
  @NonNull
  public final TextView level5ValidStreamedHours;

  /**
   * Takes the root and all 42 TextViews by position. Every parameter has the same type, so
   * swapping two arguments still compiles. bind's argument order must therefore match this
   * parameter list exactly, or texts would land in the wrong cells without any error.
   */
  private LayoutRisingStartMetricsBinding(@NonNull FrameLayout rootView, @NonNull TextView metricsTitle, @NonNull TextView accumulatedFollowersName, @NonNull TextView newPostCountName, @NonNull TextView receivedBabyCoinsName, @NonNull TextView timeScheduleName, @NonNull TextView uniqueGiftSendersName, @NonNull TextView validStreamedHoursName, @NonNull TextView level1Title, @NonNull TextView level1AccumulatedFollowers, @NonNull TextView level1NewPostCount, @NonNull TextView level1ReceivedBabyCoins, @NonNull TextView level1TimeSchedule, @NonNull TextView level1UniqueGiftSenders, @NonNull TextView level1ValidStreamedHours, @NonNull TextView level2Title, @NonNull TextView level2AccumulatedFollowers, @NonNull TextView level2NewPostCount, @NonNull TextView level2ReceivedBabyCoins, @NonNull TextView level2TimeSchedule, @NonNull TextView level2UniqueGiftSenders, @NonNull TextView level2ValidStreamedHours, @NonNull TextView level3Title, @NonNull TextView level3AccumulatedFollowers, @NonNull TextView level3NewPostCount, @NonNull TextView level3ReceivedBabyCoins, @NonNull TextView level3TimeSchedule, @NonNull TextView level3UniqueGiftSenders, @NonNull TextView level3ValidStreamedHours, @NonNull TextView level4Title, @NonNull TextView level4AccumulatedFollowers, @NonNull TextView level4NewPostCount, @NonNull TextView level4ReceivedBabyCoins, @NonNull TextView level4TimeSchedule, @NonNull TextView level4UniqueGiftSenders, @NonNull TextView level4ValidStreamedHours, @NonNull TextView level5Title, @NonNull TextView level5AccumulatedFollowers, @NonNull TextView level5NewPostCount, @NonNull TextView level5ReceivedBabyCoins, @NonNull TextView level5TimeSchedule, @NonNull TextView level5UniqueGiftSenders, @NonNull TextView level5ValidStreamedHours) {
    // Assignments only. The views were already found and checked in bind, so nothing can fail
    // here.
    this.rootView = rootView;
    // The title and name texts are assigned first, then each level group in level order, mirroring
    // the field declarations.
    this.metricsTitle = metricsTitle;
    this.accumulatedFollowersName = accumulatedFollowersName;
    this.newPostCountName = newPostCountName;
    this.receivedBabyCoinsName = receivedBabyCoinsName;
    this.timeScheduleName = timeScheduleName;
    this.uniqueGiftSendersName = uniqueGiftSendersName;
    this.validStreamedHoursName = validStreamedHoursName;
    // Level 1 block; each level block assigns its title and then its six values.
    this.level1Title = level1Title;
    this.level1AccumulatedFollowers = level1AccumulatedFollowers;
    this.level1NewPostCount = level1NewPostCount;
    this.level1ReceivedBabyCoins = level1ReceivedBabyCoins;
    this.level1TimeSchedule = level1TimeSchedule;
    this.level1UniqueGiftSenders = level1UniqueGiftSenders;
    this.level1ValidStreamedHours = level1ValidStreamedHours;
    this.level2Title = level2Title;
    this.level2AccumulatedFollowers = level2AccumulatedFollowers;
    this.level2NewPostCount = level2NewPostCount;
    this.level2ReceivedBabyCoins = level2ReceivedBabyCoins;
    this.level2TimeSchedule = level2TimeSchedule;
    this.level2UniqueGiftSenders = level2UniqueGiftSenders;
    this.level2ValidStreamedHours = level2ValidStreamedHours;
    this.level3Title = level3Title;
    this.level3AccumulatedFollowers = level3AccumulatedFollowers;
    this.level3NewPostCount = level3NewPostCount;
    this.level3ReceivedBabyCoins = level3ReceivedBabyCoins;
    this.level3TimeSchedule = level3TimeSchedule;
    this.level3UniqueGiftSenders = level3UniqueGiftSenders;
    this.level3ValidStreamedHours = level3ValidStreamedHours;
    this.level4Title = level4Title;
    this.level4AccumulatedFollowers = level4AccumulatedFollowers;
    this.level4NewPostCount = level4NewPostCount;
    this.level4ReceivedBabyCoins = level4ReceivedBabyCoins;
    this.level4TimeSchedule = level4TimeSchedule;
    this.level4UniqueGiftSenders = level4UniqueGiftSenders;
    this.level4ValidStreamedHours = level4ValidStreamedHours;
    // The last block, level 5, completes the constructor; once it runs, all 43 final fields are
    // set.
    this.level5Title = level5Title;
    this.level5AccumulatedFollowers = level5AccumulatedFollowers;
    this.level5NewPostCount = level5NewPostCount;
    this.level5ReceivedBabyCoins = level5ReceivedBabyCoins;
    this.level5TimeSchedule = level5TimeSchedule;
    this.level5UniqueGiftSenders = level5UniqueGiftSenders;
    // The final assignment; after it, the instance holds only views found under rootView.
    this.level5ValidStreamedHours = level5ValidStreamedHours;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object on every call; getRoot creates nothing.
    return rootView;
  }

  /**
   * Without a parent, the inflater cannot apply the root's layout_ attributes, so its layout
   * parameters come from whatever container the caller later adds it to.
   */
  @NonNull
  public static LayoutRisingStartMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static LayoutRisingStartMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the root from its
    // layout_ attributes while leaving it detached. It also keeps the return value the new root
    // rather than parent.
    View root = inflater.inflate(R.layout.layout_rising_start_metrics, parent, false);
    // addView on a null parent throws NullPointerException, which is why attachToParent true needs
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the new root goes through bind, so the 42 required lookups and
    // their checks run on every inflate.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. The view must be a FrameLayout and must
   * contain every required id below it; otherwise an exception is thrown and no binding is
   * returned.
   */
  @NonNull
  public static LayoutRisingStartMetricsBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime, so this test fails fast with the message rootView
    // instead of failing later inside a lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // ViewBindings.findChildViewById searches the root's descendants. The result is typed by
    // assignment, so a view of another class with this id throws ClassCastException here.
    TextView metricsTitle = ViewBindings.findChildViewById(rootView, R.id.metrics_title);
    // Each lookup is followed by its own check, so bind stops at the first missing view and never
    // searches the later ids.
    if (metricsTitle == null) {
      // getResourceName gives the full resource name for the id, so the message names the missing
      // view as declared. For example, a layout without metrics_title fails here before any metric
      // text is read.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.metrics_title)));
    }
    // The six name lookups come next, in the same metric order the fields use.
    TextView accumulatedFollowersName = ViewBindings.findChildViewById(rootView, R.id.accumulated_followers_name);
    if (accumulatedFollowersName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.accumulated_followers_name)));
    }
    TextView newPostCountName = ViewBindings.findChildViewById(rootView, R.id.new_post_count_name);
    if (newPostCountName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.new_post_count_name)));
    }
    TextView receivedBabyCoinsName = ViewBindings.findChildViewById(rootView, R.id.received_baby_coins_name);
    if (receivedBabyCoinsName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.received_baby_coins_name)));
    }
    TextView timeScheduleName = ViewBindings.findChildViewById(rootView, R.id.time_schedule_name);
    if (timeScheduleName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.time_schedule_name)));
    }
    TextView uniqueGiftSendersName = ViewBindings.findChildViewById(rootView, R.id.unique_gift_senders_name);
    if (uniqueGiftSendersName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.unique_gift_senders_name)));
    }
    // The last of the name texts; after it come the level groups, each checked title first.
    TextView validStreamedHoursName = ViewBindings.findChildViewById(rootView, R.id.valid_streamed_hours_name);
    if (validStreamedHoursName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.valid_streamed_hours_name)));
    }
    // Level 1 checks. A layout with level1_title and level1_accumulated_followers but no
    // level1_new_post_count throws after those two successful lookups, naming
    // level1_new_post_count.
    TextView level1Title = ViewBindings.findChildViewById(rootView, R.id.level1_title);
    if (level1Title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_title)));
    }
    TextView level1AccumulatedFollowers = ViewBindings.findChildViewById(rootView, R.id.level1_accumulated_followers);
    if (level1AccumulatedFollowers == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_accumulated_followers)));
    }
    TextView level1NewPostCount = ViewBindings.findChildViewById(rootView, R.id.level1_new_post_count);
    if (level1NewPostCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_new_post_count)));
    }
    TextView level1ReceivedBabyCoins = ViewBindings.findChildViewById(rootView, R.id.level1_received_baby_coins);
    if (level1ReceivedBabyCoins == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_received_baby_coins)));
    }
    TextView level1TimeSchedule = ViewBindings.findChildViewById(rootView, R.id.level1_time_schedule);
    if (level1TimeSchedule == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_time_schedule)));
    }
    TextView level1UniqueGiftSenders = ViewBindings.findChildViewById(rootView, R.id.level1_unique_gift_senders);
    if (level1UniqueGiftSenders == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_unique_gift_senders)));
    }
    TextView level1ValidStreamedHours = ViewBindings.findChildViewById(rootView, R.id.level1_valid_streamed_hours);
    if (level1ValidStreamedHours == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level1_valid_streamed_hours)));
    }
    // Level 2 checks, covering the same seven ids with the level2_ prefix.
    TextView level2Title = ViewBindings.findChildViewById(rootView, R.id.level2_title);
    if (level2Title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_title)));
    }
    // Within a group, the order is title, accumulated followers, new post count, received baby
    // coins, time schedule, unique gift senders and valid streamed hours, the same as in level 1.
    TextView level2AccumulatedFollowers = ViewBindings.findChildViewById(rootView, R.id.level2_accumulated_followers);
    if (level2AccumulatedFollowers == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_accumulated_followers)));
    }
    TextView level2NewPostCount = ViewBindings.findChildViewById(rootView, R.id.level2_new_post_count);
    if (level2NewPostCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_new_post_count)));
    }
    TextView level2ReceivedBabyCoins = ViewBindings.findChildViewById(rootView, R.id.level2_received_baby_coins);
    if (level2ReceivedBabyCoins == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_received_baby_coins)));
    }
    TextView level2TimeSchedule = ViewBindings.findChildViewById(rootView, R.id.level2_time_schedule);
    if (level2TimeSchedule == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_time_schedule)));
    }
    TextView level2UniqueGiftSenders = ViewBindings.findChildViewById(rootView, R.id.level2_unique_gift_senders);
    if (level2UniqueGiftSenders == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_unique_gift_senders)));
    }
    // The last id of the level 2 group; reaching it means 20 views were already found.
    TextView level2ValidStreamedHours = ViewBindings.findChildViewById(rootView, R.id.level2_valid_streamed_hours);
    if (level2ValidStreamedHours == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level2_valid_streamed_hours)));
    }
    // Level 3 checks. By this point 21 views have been found: the metrics title, six names and two
    // full level groups.
    TextView level3Title = ViewBindings.findChildViewById(rootView, R.id.level3_title);
    if (level3Title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_title)));
    }
    TextView level3AccumulatedFollowers = ViewBindings.findChildViewById(rootView, R.id.level3_accumulated_followers);
    if (level3AccumulatedFollowers == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_accumulated_followers)));
    }
    TextView level3NewPostCount = ViewBindings.findChildViewById(rootView, R.id.level3_new_post_count);
    if (level3NewPostCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_new_post_count)));
    }
    TextView level3ReceivedBabyCoins = ViewBindings.findChildViewById(rootView, R.id.level3_received_baby_coins);
    if (level3ReceivedBabyCoins == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_received_baby_coins)));
    }
    TextView level3TimeSchedule = ViewBindings.findChildViewById(rootView, R.id.level3_time_schedule);
    if (level3TimeSchedule == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_time_schedule)));
    }
    TextView level3UniqueGiftSenders = ViewBindings.findChildViewById(rootView, R.id.level3_unique_gift_senders);
    if (level3UniqueGiftSenders == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_unique_gift_senders)));
    }
    TextView level3ValidStreamedHours = ViewBindings.findChildViewById(rootView, R.id.level3_valid_streamed_hours);
    if (level3ValidStreamedHours == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level3_valid_streamed_hours)));
    }
    // Level 4 checks; 28 views precede this one.
    TextView level4Title = ViewBindings.findChildViewById(rootView, R.id.level4_title);
    if (level4Title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_title)));
    }
    TextView level4AccumulatedFollowers = ViewBindings.findChildViewById(rootView, R.id.level4_accumulated_followers);
    if (level4AccumulatedFollowers == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_accumulated_followers)));
    }
    TextView level4NewPostCount = ViewBindings.findChildViewById(rootView, R.id.level4_new_post_count);
    if (level4NewPostCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_new_post_count)));
    }
    TextView level4ReceivedBabyCoins = ViewBindings.findChildViewById(rootView, R.id.level4_received_baby_coins);
    if (level4ReceivedBabyCoins == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_received_baby_coins)));
    }
    TextView level4TimeSchedule = ViewBindings.findChildViewById(rootView, R.id.level4_time_schedule);
    if (level4TimeSchedule == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_time_schedule)));
    }
    TextView level4UniqueGiftSenders = ViewBindings.findChildViewById(rootView, R.id.level4_unique_gift_senders);
    if (level4UniqueGiftSenders == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_unique_gift_senders)));
    }
    // The last id of level 4; reaching it means 34 views were already found.
    TextView level4ValidStreamedHours = ViewBindings.findChildViewById(rootView, R.id.level4_valid_streamed_hours);
    if (level4ValidStreamedHours == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level4_valid_streamed_hours)));
    }
    // Level 5 checks. 35 views precede this one, so a missing level5_title fails on the 36th
    // lookup.
    TextView level5Title = ViewBindings.findChildViewById(rootView, R.id.level5_title);
    if (level5Title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_title)));
    }
    TextView level5AccumulatedFollowers = ViewBindings.findChildViewById(rootView, R.id.level5_accumulated_followers);
    if (level5AccumulatedFollowers == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_accumulated_followers)));
    }
    TextView level5NewPostCount = ViewBindings.findChildViewById(rootView, R.id.level5_new_post_count);
    if (level5NewPostCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_new_post_count)));
    }
    TextView level5ReceivedBabyCoins = ViewBindings.findChildViewById(rootView, R.id.level5_received_baby_coins);
    if (level5ReceivedBabyCoins == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_received_baby_coins)));
    }
    TextView level5TimeSchedule = ViewBindings.findChildViewById(rootView, R.id.level5_time_schedule);
    if (level5TimeSchedule == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_time_schedule)));
    }
    TextView level5UniqueGiftSenders = ViewBindings.findChildViewById(rootView, R.id.level5_unique_gift_senders);
    if (level5UniqueGiftSenders == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_unique_gift_senders)));
    }
    // The final lookup, the 42nd; only after it succeeds is the constructor reached.
    TextView level5ValidStreamedHours = ViewBindings.findChildViewById(rootView, R.id.level5_valid_streamed_hours);
    if (level5ValidStreamedHours == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level5_valid_streamed_hours)));
    }
    // The cast throws ClassCastException when the root is not a FrameLayout. It runs only after
    // every lookup has succeeded, so a root of the wrong type that also lacks a child reports the
    // missing child first.
    return new LayoutRisingStartMetricsBinding((FrameLayout) rootView, metricsTitle, accumulatedFollowersName, newPostCountName, receivedBabyCoinsName, timeScheduleName, uniqueGiftSendersName, validStreamedHoursName, level1Title, level1AccumulatedFollowers, level1NewPostCount, level1ReceivedBabyCoins, level1TimeSchedule, level1UniqueGiftSenders, level1ValidStreamedHours, level2Title, level2AccumulatedFollowers, level2NewPostCount, level2ReceivedBabyCoins, level2TimeSchedule, level2UniqueGiftSenders, level2ValidStreamedHours, level3Title, level3AccumulatedFollowers, level3NewPostCount, level3ReceivedBabyCoins, level3TimeSchedule, level3UniqueGiftSenders, level3ValidStreamedHours, level4Title, level4AccumulatedFollowers, level4NewPostCount, level4ReceivedBabyCoins, level4TimeSchedule, level4UniqueGiftSenders, level4ValidStreamedHours, level5Title, level5AccumulatedFollowers, level5NewPostCount, level5ReceivedBabyCoins, level5TimeSchedule, level5UniqueGiftSenders, level5ValidStreamedHours);
  }
}
