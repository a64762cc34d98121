/*
 * Gives typed access to the children of the live preparation layout, which is rooted in a
 * ConstraintLayout. Callers either call inflate, which builds the view and then calls bind, or
 * pass an inflated view to bind directly. bind resolves each id in a fixed order, wraps the edit
 * cover child in its own nested binding, and passes the results to the private constructor, so
 * every field is set once and is non-null. The root is stored twice, as rootView and as
 * contentLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.livebroadcast.view.LivePreparingCustomSettingView;
import com.ixberel.media17.view.SharePlatformSimpleView;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class FragmentLivebroadcastPreparationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FeedbackImageView leftImage;

  @NonNull
  public final FeedbackImageView rightImage;

  @NonNull
  public final ImageView logoImage;

  /**
   * Nested binding for the edit cover child; that child's views are reached through this object,
   * not through fields here.
   */
  @NonNull
  public final LayoutLivePreparingEditCoverBinding editCoverLayout;

  @NonNull
  public final LivePreparingCustomSettingView settingView1;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LivePreparingCustomSettingView settingView2;

  @NonNull
  public final LivePreparingCustomSettingView settingView3;

  @NonNull
  public final EditText titleInput;

  /**
   * Guidelines and the barrier only guide layout, but bind still treats them as required, so
   * taking one out of the layout makes binding fail.
   */
  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * Same object as the view returned by getRoot; bind sets it by casting rootView, not by looking
   * up an id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SharePlatformSimpleView sharePlatform;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Barrier endBarrier;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private FragmentLivebroadcastPreparationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedbackImageView leftImage, @NonNull FeedbackImageView rightImage,
      @NonNull ImageView logoImage, @NonNull LayoutLivePreparingEditCoverBinding editCoverLayout,
      @NonNull LivePreparingCustomSettingView settingView1, @NonNull RecyclerView listView,
      @NonNull LivePreparingCustomSettingView settingView2,
      @NonNull LivePreparingCustomSettingView settingView3, @NonNull EditText titleInput,
      @NonNull Guideline leftGuide, @NonNull Guideline rightGuide, @NonNull RecyclerView gridView,
      @NonNull Guideline bottomGuide, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView statusText, @NonNull ProgressBar progressBar,
      @NonNull SharePlatformSimpleView sharePlatform, @NonNull Button startButton,
      @NonNull TextView hintText, @NonNull Barrier endBarrier) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.logoImage = logoImage;
    this.editCoverLayout = editCoverLayout;
    this.settingView1 = settingView1;
    this.listView = listView;
    this.settingView2 = settingView2;
    this.settingView3 = settingView3;
    this.titleInput = titleInput;
    this.leftGuide = leftGuide;
    this.rightGuide = rightGuide;
    this.gridView = gridView;
    this.bottomGuide = bottomGuide;
    this.contentLayout = contentLayout;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.sharePlatform = sharePlatform;
    this.startButton = startButton;
    this.hintText = hintText;
    this.endBarrier = endBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the method then
   * calls addView on it.
   */
  @NonNull
  public static FragmentLivebroadcastPreparationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params for the root, while the check
    // below decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_livebroadcast_preparation, parent, false);
    if (attachToParent) {
      // Attaching happens before binding, but the lookups search only below root, so attaching
      // does not change what bind finds.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout holding every required id among its
   * children.
   */
  @NonNull
  public static FragmentLivebroadcastPreparationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks past the return to the throw, and id names the view that was missing.
    // For example, if grid_view is absent, the checks from bottom_guide onward never run and the
    // message names grid_view, even if later views are missing as well.
    missingId: {
      id = R.id.left_image;
      FeedbackImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      FeedbackImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.layout_editCover;
      View editCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (editCoverLayout == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind, so a view missing inside the edit cover is
      // reported from there.
      LayoutLivePreparingEditCoverBinding binding_editCoverLayout = LayoutLivePreparingEditCoverBinding.bind(editCoverLayout);

      id = R.id.setting_view_1;
      LivePreparingCustomSettingView settingView1 = ViewBindings.findChildViewById(rootView, id);
      if (settingView1 == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.setting_view_2;
      LivePreparingCustomSettingView settingView2 = ViewBindings.findChildViewById(rootView, id);
      if (settingView2 == null) {
        break missingId;
      }

      id = R.id.setting_view_3;
      LivePreparingCustomSettingView settingView3 = ViewBindings.findChildViewById(rootView, id);
      if (settingView3 == null) {
        break missingId;
      }

      id = R.id.title_input;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.left_guide;
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.right_guide;
      Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.grid_view;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      // The root is cast here, not looked up. If it is not a ConstraintLayout, ClassCastException
      // is thrown at this point, before status_text and the later views are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_platform;
      SharePlatformSimpleView sharePlatform = ViewBindings.findChildViewById(rootView, id);
      if (sharePlatform == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      return new FragmentLivebroadcastPreparationBinding((ConstraintLayout) rootView, leftImage,
          rightImage, logoImage, binding_editCoverLayout, settingView1, listView, settingView2,
          settingView3, titleInput, leftGuide, rightGuide, gridView, bottomGuide, contentLayout,
          statusText, progressBar, sharePlatform, startButton, hintText, endBarrier);
    }
    // The message carries the qualified resource name rather than the numeric id, so the failing
    // view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
