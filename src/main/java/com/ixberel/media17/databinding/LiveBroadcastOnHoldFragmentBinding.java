/*
 * Gives typed, final access to the views of the live_broadcast_on_hold_fragment layout. Control
 * enters either through inflate, which builds the view tree and passes its root on, or through
 * bind on a tree that is already inflated. bind resolves every required child in a fixed order and
 * stops at the first absent one with a NullPointerException that names its resource. Only after
 * all lookups succeed does it call the private constructor, so a returned instance never holds a
 * null view. Each instance is tied to one tree and never changes; getRoot and the layout field
 * both return that tree's ConstraintLayout root.
 */
package com.ixberel.media17.databinding;

import android.widget.ProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.livebroadcast.view.CircleProgressBarPercentage;
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar;
import com.ixberel.media17.view.VLiveLoadingView;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the root through getRoot.
 * Every field is final and assigned once in the constructor, so a binding cannot be pointed at
 * another tree; binding a new tree means calling bind again.
 */
public final class LiveBroadcastOnHoldFragmentBinding implements ViewBinding {
  /**
   * The root of the bound tree, reachable from outside only through getRoot; bind fills it with
   * the same cast object that it stores in layout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Looked up by the same numeric id as bottomBar in LiveBroadcastSettingFragmentBinding. Resource
   * ids are app-wide, so both bindings resolve the same id name, each inside its own tree.
   */
  @NonNull
  public final LiveBroadcastSettingBottomBar bottomBar;

  @NonNull
  public final ImageView imageViewBeautyIcon;

  @NonNull
  public final ImageView secondImage;

  /**
   * A ConstraintLayout Guideline draws nothing; holding a reference lets code move it at run time,
   * which shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView tvTopicAlert;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final VLiveLoadingView loadingView;

  /**
   * Not found by id: bind casts the root itself into this field, so layout and getRoot() are the
   * same instance.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final CircleProgressBarPercentage progressPercentage;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View vLiveTransitionView;

  /**
   * Same class as progressPercentage, written with its full name; the two fields are filled by
   * separate lookups, one by numeric id and one by R.id.ck_circle_progress_bar.
   */
  @NonNull
  public final com.ixberel.media17.modules.livebroadcast.view.CircleProgressBarPercentage ckCircleProgressBar;

  /**
   * Same class as loadingView, filled by a separate lookup under R.id.v_liver_loading_view.
   */
  @NonNull
  public final com.ixberel.media17.view.VLiveLoadingView vLiverLoadingView;

  @NonNull
  public final ImageView vLiveImageView;

  /**
   * Same class as bottomBar but filled from R.id.bottom_bar_setting, so callers must pick the
   * field that matches the view they mean to change.
   */
  @NonNull
  public final com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar bottomBarSetting;

  @NonNull
  public final android.widget.ImageView cameraOnOffSwitch;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ImageView invitationHostPhoto;

  @NonNull
  public final TextView invitationHostName;

  @NonNull
  public final android.widget.TextView topic1;

  @NonNull
  public final android.widget.TextView topic2;

  /**
   * Declared as ImageView here, while the setting binding declares its R.id.close_btn view as a
   * plain View; code shared between the two screens can rely only on View members.
   */
  @NonNull
  public final android.widget.ImageView closeBtn;

  private LiveBroadcastOnHoldFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LiveBroadcastSettingBottomBar bottomBar, @NonNull ImageView imageViewBeautyIcon,
      @NonNull ImageView secondImage, @NonNull Guideline guideline, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull TextView tvTopicAlert, @NonNull ImageView fifthImage,
      @NonNull VLiveLoadingView loadingView, @NonNull ConstraintLayout layout,
      @NonNull TextView statusText, @NonNull CircleProgressBarPercentage progressPercentage,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull View firstView,
      @NonNull View secondView, @NonNull View vLiveTransitionView, @NonNull com.ixberel.media17.modules.livebroadcast.view.CircleProgressBarPercentage ckCircleProgressBar, @NonNull com.ixberel.media17.view.VLiveLoadingView vLiverLoadingView, @NonNull ImageView vLiveImageView, @NonNull com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar bottomBarSetting, @NonNull android.widget.ImageView cameraOnOffSwitch, @NonNull TextView nextButton, @NonNull ImageView invitationHostPhoto, @NonNull TextView invitationHostName, @NonNull android.widget.TextView topic1, @NonNull android.widget.TextView topic2, @NonNull android.widget.ImageView closeBtn) {
    this.rootLayout = rootView;
    this.bottomBar = bottomBar;
    this.imageViewBeautyIcon = imageViewBeautyIcon;
    this.secondImage = secondImage;
    this.guideline = guideline;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.tvTopicAlert = tvTopicAlert;
    this.fifthImage = fifthImage;
    this.loadingView = loadingView;
    this.layout = layout;
    this.statusText = statusText;
    this.progressPercentage = progressPercentage;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstView = firstView;
    this.secondView = secondView;
    this.vLiveTransitionView = vLiveTransitionView;
    this.ckCircleProgressBar = ckCircleProgressBar;
    this.vLiverLoadingView = vLiverLoadingView;
    this.vLiveImageView = vLiveImageView;
    this.bottomBarSetting = bottomBarSetting;
    this.cameraOnOffSwitch = cameraOnOffSwitch;
    this.nextButton = nextButton;
    this.invitationHostPhoto = invitationHostPhoto;
    this.invitationHostName = invitationHostName;
    this.topic1 = topic1;
    this.topic2 = topic2;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the field set from the cast root, not a fresh lookup, so it stays valid for the life
    // of the binding.
    return rootLayout;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is then called on it; with parent
   * null the tree is inflated without layout params from any parent.
   */
  @NonNull
  public static LiveBroadcastOnHoldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent; a non-null
    // parent still supplies the layout params that addView below then uses.
    View root = inflater.inflate(R.layout.live_broadcast_on_hold_fragment, parent, false);
    // bind runs after this attach, so if a required view is missing the exception is thrown with
    // the new tree already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top of this layout's tree and a ConstraintLayout; any other root class
   * gets a ClassCastException at the layout cast, after the lookups before it have passed.
   */
  @NonNull
  public static LiveBroadcastOnHoldFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // The labeled block gives the numeric-id lookups one shared failure path: each assigns id
    // before searching, and break jumps past the return to the throw below. For example, if the
    // view under 2131296763 is found but the one under 2131296960 is not, id still holds
    // 2131296960 when the block is left, and that resource's name appears in the message.
    missingId: {
      id = 2131296763;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class under this id raises ClassCastException rather than the missing-view
      // error.
      LiveBroadcastSettingBottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = 2131296960;
      ImageView imageViewBeautyIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBeautyIcon == null) {
        break missingId;
      }

      id = 2131297219;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131298443;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131298648;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131298694;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131298893;
      TextView tvTopicAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicAlert == null) {
        break missingId;
      }

      id = 2131298894;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = 2131299823;
      VLiveLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast here, midway through the lookups, and again for the constructor call;
      // since rootView never changes, both casts succeed or fail together.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = 2131300172;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131300173;
      CircleProgressBarPercentage progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = 2131300341;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = 2131300343;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = 2131301986;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131302150;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131302151;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131303072;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131303098;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      // From here on each lookup names its R.id constant and throws at once instead of breaking
      // out, so id is no longer read; the message is built the same way, from the resource's
      // package:type/name string.
      View vLiveTransitionView = ViewBindings.findChildViewById(rootView, R.id.v_live_transition_view);
      if (vLiveTransitionView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_live_transition_view)));
      }
      com.ixberel.media17.modules.livebroadcast.view.CircleProgressBarPercentage ckCircleProgressBar = ViewBindings.findChildViewById(rootView, R.id.ck_circle_progress_bar);
      if (ckCircleProgressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ck_circle_progress_bar)));
      }
      com.ixberel.media17.view.VLiveLoadingView vLiverLoadingView = ViewBindings.findChildViewById(rootView, R.id.v_liver_loading_view);
      if (vLiverLoadingView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_liver_loading_view)));
      }
      ImageView vLiveImageView = ViewBindings.findChildViewById(rootView, R.id.v_live_image_view);
      if (vLiveImageView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_live_image_view)));
      }
      com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar bottomBarSetting = ViewBindings.findChildViewById(rootView, R.id.bottom_bar_setting);
      if (bottomBarSetting == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bottom_bar_setting)));
      }
      android.widget.ImageView cameraOnOffSwitch = ViewBindings.findChildViewById(rootView, R.id.camera_on_off_switch);
      if (cameraOnOffSwitch == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.camera_on_off_switch)));
      }
      TextView nextButton = ViewBindings.findChildViewById(rootView, R.id.next_button);
      if (nextButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.next_button)));
      }
      ImageView invitationHostPhoto = ViewBindings.findChildViewById(rootView, R.id.invitation_host_photo);
      if (invitationHostPhoto == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.invitation_host_photo)));
      }
      TextView invitationHostName = ViewBindings.findChildViewById(rootView, R.id.invitation_host_name);
      if (invitationHostName == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.invitation_host_name)));
      }
      android.widget.TextView topic1 = ViewBindings.findChildViewById(rootView, R.id.topic1);
      if (topic1 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.topic1)));
      }
      android.widget.TextView topic2 = ViewBindings.findChildViewById(rootView, R.id.topic2);
      if (topic2 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.topic2)));
      }
      android.widget.ImageView closeBtn = ViewBindings.findChildViewById(rootView, R.id.close_btn);
      if (closeBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close_btn)));
      }
      // Reached only when no lookup returned null; the argument order must match the constructor's
      // parameter list exactly.
      return new LiveBroadcastOnHoldFragmentBinding((ConstraintLayout) rootView, bottomBar,
          imageViewBeautyIcon, secondImage, guideline, thirdImage, fourthImage, tvTopicAlert, fifthImage,
          loadingView, layout, statusText, progressPercentage, firstDivider, secondDivider,
          firstText, secondText, thirdText, firstView, secondView, vLiveTransitionView, ckCircleProgressBar, vLiverLoadingView, vLiveImageView, bottomBarSetting, cameraOnOffSwitch, nextButton, invitationHostPhoto, invitationHostName, topic1, topic2, closeBtn);
    }
    // Reached only through a break, so id is the one whose lookup just failed; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
