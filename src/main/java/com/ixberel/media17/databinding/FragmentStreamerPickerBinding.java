/*
 * Binds a layout rooted at a ConstraintLayout that holds a card stack, a list, a progress bar, a
 * background image, a scroll container, a tutorial overlay and two included title bars. inflate
 * creates the tree and passes its root to bind. bind resolves ten child ids in order and wraps
 * each included title bar view in its own TitleBarBinding as soon as it is found. It then returns
 * the assembled binding, or throws with the name of the first id it did not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.streamerpicker.ui.widget.StreamerPickerTutorialView;
import com.yuyakaido.android.cardstackview.CardStackView;

public final class FragmentStreamerPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardStackView cardStack;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView mainBackgroundImage;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final RecyclerView streamerList;

  /**
   * The two TitleBarBinding fields come from two different included views, so each wraps a
   * separate subtree and changes through one do not touch the other.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TitleBarBinding titleBarFavorite;

  @NonNull
  public final StreamerPickerTutorialView tutorialOverlay;

  /**
   * The parameter order differs from the order of the lookups in bind. The call at the end of bind
   * must match this signature position by position, and the two TitleBarBinding parameters in
   * particular can be swapped without a compile error.
   */
  private FragmentStreamerPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardStackView cardStack, @NonNull View dividerView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ProgressBar loadingProgress,
      @NonNull ImageView mainBackgroundImage, @NonNull NestedScrollView mainLayout,
      @NonNull RecyclerView streamerList, @NonNull TitleBarBinding titleBar,
      @NonNull TitleBarBinding titleBarFavorite,
      @NonNull StreamerPickerTutorialView tutorialOverlay) {
    this.rootView = rootView;
    this.cardStack = cardStack;
    this.dividerView = dividerView;
    this.emptyLayout = emptyLayout;
    this.loadingProgress = loadingProgress;
    this.mainBackgroundImage = mainBackgroundImage;
    this.mainLayout = mainLayout;
    this.streamerList = streamerList;
    this.titleBar = titleBar;
    this.titleBarFavorite = titleBarFavorite;
    this.tutorialOverlay = tutorialOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the returned view is the layout root that bind expects, then
   * attaches manually; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentStreamerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493645, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296474;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131299289;
      RecyclerView streamerList = ViewBindings.findChildViewById(rootView, id);
      if (streamerList == null) {
        break missingId;
      }

      id = 2131299891;
      // The title bar is first found as a plain View, because an included layout is represented
      // here by its own generated binding rather than by a widget type.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included view is wrapped right after its null check, so later lookups run only once
      // this nested binding exists.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = 2131300137;
      NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131300680;
      ImageView mainBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (mainBackgroundImage == null) {
        break missingId;
      }

      id = 2131301243;
      // A second, separately included title bar. It is looked up by its own id and wrapped
      // independently of the first.
      View titleBarFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFavorite == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBarFavorite = TitleBarBinding.bind(titleBarFavorite);

      id = 2131301516;
      CardStackView cardStack = ViewBindings.findChildViewById(rootView, id);
      if (cardStack == null) {
        break missingId;
      }

      id = 2131301647;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = 2131302227;
      // A custom widget type. The generic lookup returns it already typed, so a view with this id
      // but of another class fails with ClassCastException at this assignment.
      StreamerPickerTutorialView tutorialOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tutorialOverlay == null) {
        break missingId;
      }

      // Casting to ConstraintLayout ties this binding to a layout whose root element is that type.
      return new FragmentStreamerPickerBinding((ConstraintLayout) rootView, cardStack, dividerView,
          emptyLayout, loadingProgress, mainBackgroundImage, mainLayout, streamerList,
          binding_titleBar, binding_titleBarFavorite, tutorialOverlay);
    }
    // Converts the failing numeric id into its resource name so the exception identifies the view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
