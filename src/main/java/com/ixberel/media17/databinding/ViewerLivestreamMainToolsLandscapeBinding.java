/*
 * Binds the landscape tools layout of a livestream viewer, made of feedback image buttons, plain
 * icons, a floating actions menu and floating action buttons, to typed fields. inflate builds
 * R.layout.viewer_livestream_main_tools_landscape and hands the root to bind. bind runs nineteen
 * id lookups in a fixed order inside one labeled block, and the first id not found breaks out and
 * is reported in a NullPointerException. The root FrameLayout is stored twice: as the private root
 * returned by getRoot and as the public menuFrame field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.floatingactionbutton.FloatingActionButton;
import com.ixberel.media17.view.floatingactionbutton.FloatingActionsMenu;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ViewerLivestreamMainToolsLandscapeBinding implements ViewBinding {
  /**
   * Same object as menuFrame; bind passes the one cast root to both parameters.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FeedbackImageView shareButton;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final FeedbackImageView cameraButton;

  @NonNull
  public final FeedbackImageView flipButton;

  @NonNull
  public final ImageView beautyIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final FrameLayout actionsFrame;

  @NonNull
  public final FloatingActionsMenu fabMenu;

  @NonNull
  public final FeedbackImageView emojiButton;

  @NonNull
  public final FeedbackImageView giftButton;

  @NonNull
  public final ImageView stickerIcon;

  /**
   * Not looked up by id: bind fills it with the root view itself, so menuFrame and getRoot() are
   * the same FrameLayout and a change made through one shows on the other.
   */
  @NonNull
  public final FrameLayout menuFrame;

  @NonNull
  public final FloatingActionButton chatFab;

  @NonNull
  public final FloatingActionButton liveFab;

  @NonNull
  public final FloatingActionButton micFab;

  @NonNull
  public final ImageView effectIcon;

  @NonNull
  public final FloatingActionButton cameraFab;

  @NonNull
  public final FeedbackImageView pollButton;

  @NonNull
  public final FloatingActionButton closeFab;

  /**
   * Parameters are positional and many share a type; bind relies on this order, putting the cast
   * root in both the rootLayout and menuFrame slots.
   */
  private ViewerLivestreamMainToolsLandscapeBinding(@NonNull FrameLayout rootLayout,
      @NonNull FeedbackImageView shareButton, @NonNull ImageView micIcon,
      @NonNull FeedbackImageView cameraButton, @NonNull FeedbackImageView flipButton,
      @NonNull ImageView beautyIcon, @NonNull ImageView filterIcon,
      @NonNull RelativeLayout toolbarLayout, @NonNull FrameLayout actionsFrame,
      @NonNull FloatingActionsMenu fabMenu, @NonNull FeedbackImageView emojiButton,
      @NonNull FeedbackImageView giftButton, @NonNull ImageView stickerIcon,
      @NonNull FrameLayout menuFrame, @NonNull FloatingActionButton chatFab,
      @NonNull FloatingActionButton liveFab, @NonNull FloatingActionButton micFab,
      @NonNull ImageView effectIcon, @NonNull FloatingActionButton cameraFab,
      @NonNull FeedbackImageView pollButton, @NonNull FloatingActionButton closeFab) {
    this.rootLayout = rootLayout;
    this.shareButton = shareButton;
    this.micIcon = micIcon;
    this.cameraButton = cameraButton;
    this.flipButton = flipButton;
    this.beautyIcon = beautyIcon;
    this.filterIcon = filterIcon;
    this.toolbarLayout = toolbarLayout;
    this.actionsFrame = actionsFrame;
    this.fabMenu = fabMenu;
    this.emojiButton = emojiButton;
    this.giftButton = giftButton;
    this.stickerIcon = stickerIcon;
    this.menuFrame = menuFrame;
    this.chatFab = chatFab;
    this.liveFab = liveFab;
    this.micFab = micFab;
    this.effectIcon = effectIcon;
    this.cameraFab = cameraFab;
    this.pollButton = pollButton;
    this.closeFab = closeFab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewerLivestreamMainToolsLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_livestream_main_tools_landscape, parent, false);
    // parent must be non-null when attachToParent is true; the root is added before bind, so a
    // missing view still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamMainToolsLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the block with its id set for the error below.
    missingId: {
      // Stops at the first id not found, so only that one is reported. The cast to the declared
      // type happens on assignment, so a view with the id but another class throws
      // ClassCastException instead of breaking out.
      id = R.id.shareButton;
      FeedbackImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.micIcon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.cameraButton;
      FeedbackImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.flipButton;
      FeedbackImageView flipButton = ViewBindings.findChildViewById(rootView, id);
      if (flipButton == null) {
        break missingId;
      }

      // beauty_icon is snake_case among camelCase ids; each R.id constant matches the layout's id
      // as written.
      id = R.id.beauty_icon;
      ImageView beautyIcon = ViewBindings.findChildViewById(rootView, id);
      if (beautyIcon == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.actions_frame;
      FrameLayout actionsFrame = ViewBindings.findChildViewById(rootView, id);
      if (actionsFrame == null) {
        break missingId;
      }

      id = R.id.fab_menu;
      FloatingActionsMenu fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.emojiButton;
      FeedbackImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.giftButton;
      FeedbackImageView giftButton = ViewBindings.findChildViewById(rootView, id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.stickerIcon;
      ImageView stickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (stickerIcon == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a FrameLayout throws
      // ClassCastException here even when later views are also missing. The reference goes into
      // the menuFrame slot of the constructor.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // The floating action buttons are found directly from the root like every other view, not
      // through fabMenu.
      id = R.id.chatFab;
      FloatingActionButton chatFab = ViewBindings.findChildViewById(rootView, id);
      if (chatFab == null) {
        break missingId;
      }

      id = R.id.liveFab;
      FloatingActionButton liveFab = ViewBindings.findChildViewById(rootView, id);
      if (liveFab == null) {
        break missingId;
      }

      id = R.id.micFab;
      FloatingActionButton micFab = ViewBindings.findChildViewById(rootView, id);
      if (micFab == null) {
        break missingId;
      }

      id = R.id.effectIcon;
      ImageView effectIcon = ViewBindings.findChildViewById(rootView, id);
      if (effectIcon == null) {
        break missingId;
      }

      id = R.id.cameraFab;
      FloatingActionButton cameraFab = ViewBindings.findChildViewById(rootView, id);
      if (cameraFab == null) {
        break missingId;
      }

      id = R.id.pollButton;
      FeedbackImageView pollButton = ViewBindings.findChildViewById(rootView, id);
      if (pollButton == null) {
        break missingId;
      }

      id = R.id.closeFab;
      FloatingActionButton closeFab = ViewBindings.findChildViewById(rootView, id);
      if (closeFab == null) {
        break missingId;
      }

      // rootView is cast again for the rootLayout slot, while the earlier local rootLayout fills
      // the menuFrame slot; both name the same object.
      return new ViewerLivestreamMainToolsLandscapeBinding((FrameLayout) rootView, shareButton,
          micIcon, cameraButton, flipButton, beautyIcon, filterIcon, toolbarLayout, actionsFrame,
          fabMenu, emojiButton, giftButton, stickerIcon, rootLayout, chatFab, liveFab, micFab,
          effectIcon, cameraFab, pollButton, closeFab);
    }
    // Reached only by a break, with id still holding the lookup that failed. getResourceName gives
    // its package:type/entry name, or throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
