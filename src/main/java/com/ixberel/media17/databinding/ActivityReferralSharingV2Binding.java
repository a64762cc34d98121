/*
 * Gives typed references to the views of the activity_referral_sharing_v2 layout. inflate builds
 * the layout and passes its root to bind. bind requires nineteen views, found in a fixed order,
 * and passes them to the private constructor. The constructor also fetches six more views by id
 * from the root. If any required view is absent, bind throws with the name of the first missing id
 * in lookup order.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityReferralSharingV2Binding implements ViewBinding {
  /**
   * This field and the five below it are not among the views that bind requires. The constructor
   * fills them by calling findViewById on the root, which searches the root and all its
   * descendants.
   */
  @NonNull
  public final android.widget.TextView urlText;

  @NonNull
  public final android.view.View toastView;

  @NonNull
  public final android.view.View recordEntryArea;

  @NonNull
  public final android.view.View progress;

  @NonNull
  public final android.widget.TextView inviteButton;

  @NonNull
  public final android.widget.TextView copyButton;

  /**
   * The root given to bind, cast to ConstraintLayout; it is also the view searched for the six
   * extra fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutFifth;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutFourth;

  @NonNull
  public final RelativeLayout layoutRelative;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textFirstLabel;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textSecondLabel;

  @NonNull
  public final TextView textSecondValue;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textThirdLabel;

  @NonNull
  public final TextView textTitle;

  /**
   * Built from the title_bar view during bind and held as a nested binding.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Private, so instances come only from bind. The argument order follows bind's lookup order,
   * which differs from the field order, so a new view must be added in the same position in both
   * the call and this list.
   */
  private ActivityReferralSharingV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textTitle, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull ImageView iconFirst,
      @NonNull TextView textFirstLabel, @NonNull TextView textSecondLabel, @NonNull View divider,
      @NonNull ImageView iconSecond, @NonNull TextView textSecondValue,
      @NonNull TextView textThirdLabel, @NonNull ImageView iconThird,
      @NonNull RelativeLayout layoutRelative, @NonNull ImageView iconFourth,
      @NonNull LinearLayout layoutFourth, @NonNull TextView textFourth, @NonNull TitleBarBinding titleBar,
      @NonNull TextView textFifth, @NonNull LinearLayout layoutFifth, @NonNull TextView textSixth) {
    this.rootView = rootView;
    this.layoutFifth = layoutFifth;
    this.layoutFirst = layoutFirst;
    this.layoutFourth = layoutFourth;
    this.layoutRelative = layoutRelative;
    this.layoutSecond = layoutSecond;
    this.divider = divider;
    this.iconFirst = iconFirst;
    this.iconFourth = iconFourth;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.textFifth = textFifth;
    this.textFirstLabel = textFirstLabel;
    this.textFourth = textFourth;
    this.textSecondLabel = textSecondLabel;
    this.textSecondValue = textSecondValue;
    this.textSixth = textSixth;
    this.textThirdLabel = textThirdLabel;
    this.textTitle = textTitle;
    this.titleBar = titleBar;
    // These lookups must stay after the rootView assignment, since they search this.rootView.
    this.copyButton = this.rootView.findViewById(com.ixberel.media17.R.id.copy_button);
    this.inviteButton = this.rootView.findViewById(com.ixberel.media17.R.id.invite_button);
    this.progress = this.rootView.findViewById(com.ixberel.media17.R.id.progress);
    this.recordEntryArea = this.rootView.findViewById(com.ixberel.media17.R.id.record_entry_area);
    this.toastView = this.rootView.findViewById(com.ixberel.media17.R.id.toast_view);
    this.urlText = this.rootView.findViewById(com.ixberel.media17.R.id.url_text);
  }

  /**
   * Returns the same view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralSharingV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralSharingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the inflated root rather than
    // parent. Attaching is then done by hand below, and bind receives the right view.
    View root = inflater.inflate(R.layout.activity_referral_sharing_v2, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralSharingV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in order and each breaks out of this block on its first null, so id names the
    // earliest missing view. For example, if the layout lacks both divider and text_fifth, only
    // divider is reported, because it is checked seventh and text_fifth seventeenth.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.layout_first;
      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.layout_second;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.icon_first;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.text_first_label;
      TextView textFirstLabel = ViewBindings.findChildViewById(rootView, id);
      if (textFirstLabel == null) {
        break missingId;
      }

      id = R.id.text_second_label;
      TextView textSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (textSecondLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_second;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.text_second_value;
      TextView textSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (textSecondValue == null) {
        break missingId;
      }

      id = R.id.text_third_label;
      TextView textThirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (textThirdLabel == null) {
        break missingId;
      }

      // The view stored as iconThird is found under the image_secondary id, not an id of its own.
      // Renaming that id in the layout affects this field.
      id = R.id.image_secondary;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      // The RelativeLayout stored as layoutRelative is looked up under the progress_bar id.
      id = R.id.progress_bar;
      RelativeLayout layoutRelative = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelative == null) {
        break missingId;
      }

      id = R.id.icon_fourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = R.id.layout_fourth;
      LinearLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFourth == null) {
        break missingId;
      }

      id = R.id.text_fourth;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built right away, before the three lookups that follow.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.text_fifth;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.layout_fifth;
      LinearLayout layoutFifth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFifth == null) {
        break missingId;
      }

      id = R.id.text_sixth;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityReferralSharingV2Binding((ConstraintLayout) rootView, textTitle,
          layoutFirst, layoutSecond, iconFirst, textFirstLabel, textSecondLabel, divider,
          iconSecond, textSecondValue, textThirdLabel, iconThird, layoutRelative, iconFourth,
          layoutFourth, textFourth, binding_titleBar, textFifth, layoutFifth, textSixth);
    }
    // Converts the numeric id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
