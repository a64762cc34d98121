/*
 * Wraps the views of the fragment_go_kart_tutorial layout in one holder of typed references.
 * inflate builds the view tree without attaching it, adds it to the parent only when asked, and
 * then passes it to bind. bind looks up each required child by id, wraps the dialog children in
 * nested GoKartTutorialDialogBinding holders and calls the private constructor. bind casts the
 * root it is given to ConstraintLayout. If a required child cannot be found, bind throws a
 * NullPointerException that names the missing resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastTutorialHeightLightView;

public final class FragmentGoKartTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View goKartTutorialMask;

  /**
   * Nested holder built by GoKartTutorialDialogBinding.bind on the child view found by id, so the
   * dialog's own children are reached through this field rather than through the outer layout.
   */
  @NonNull
  public final GoKartTutorialDialogBinding goKartTutorialNeedMoreKartDialog;

  @NonNull
  public final GoKartTutorialDialogBinding goKartTutorialStartGoKartDialog;

  @NonNull
  public final LiveBroadcastTutorialHeightLightView liveBroadcastHeightLightView;

  @NonNull
  public final GoKartTutorialDialogBinding firstDialog;

  @NonNull
  public final GoKartTutorialDialogBinding secondDialog;

  @NonNull
  public final com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastTutorialHeightLightView heightLightView;

  @NonNull
  public final View maskView;

  /**
   * Only bind calls this constructor, and it does so after every lookup has succeeded, so each
   * field is set once and never reassigned.
   */
  private FragmentGoKartTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull View goKartTutorialMask,
      @NonNull GoKartTutorialDialogBinding goKartTutorialNeedMoreKartDialog,
      @NonNull GoKartTutorialDialogBinding goKartTutorialStartGoKartDialog,
      @NonNull LiveBroadcastTutorialHeightLightView liveBroadcastHeightLightView, @NonNull GoKartTutorialDialogBinding firstDialog, @NonNull GoKartTutorialDialogBinding secondDialog, @NonNull com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastTutorialHeightLightView heightLightView, @NonNull View maskView) {
    this.rootView = rootView;
    this.goKartTutorialMask = goKartTutorialMask;
    this.goKartTutorialNeedMoreKartDialog = goKartTutorialNeedMoreKartDialog;
    this.goKartTutorialStartGoKartDialog = goKartTutorialStartGoKartDialog;
    this.liveBroadcastHeightLightView = liveBroadcastHeightLightView;
    this.firstDialog = firstDialog;
    this.secondDialog = secondDialog;
    this.heightLightView = heightLightView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToRoot false, so the parent only supplies layout parameters.
   * When attachToParent is true the new root is added to parent afterwards, and parent must then
   * be non-null.
   */
  @NonNull
  public static FragmentGoKartTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_go_kart_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoKartTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id into id before it searches, so a break carries that id out of the
    // block. For example, if the mask view is found but the next lookup returns null, id still
    // holds the second value and the final message names that resource.
    missingId: {
      id = 2131296912;
      View goKartTutorialMask = ViewBindings.findChildViewById(rootView, id);
      if (goKartTutorialMask == null) {
        break missingId;
      }

      id = 2131302212;
      View goKartTutorialNeedMoreKartDialog = ViewBindings.findChildViewById(rootView, id);
      if (goKartTutorialNeedMoreKartDialog == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found. Any exception it throws therefore
      // surfaces before the later views are checked.
      GoKartTutorialDialogBinding binding_goKartTutorialNeedMoreKartDialog = GoKartTutorialDialogBinding.bind(goKartTutorialNeedMoreKartDialog);

      id = 2131302213;
      View goKartTutorialStartGoKartDialog = ViewBindings.findChildViewById(rootView, id);
      if (goKartTutorialStartGoKartDialog == null) {
        break missingId;
      }
      GoKartTutorialDialogBinding binding_goKartTutorialStartGoKartDialog = GoKartTutorialDialogBinding.bind(goKartTutorialStartGoKartDialog);

      id = 2131302216;
      LiveBroadcastTutorialHeightLightView liveBroadcastHeightLightView = ViewBindings.findChildViewById(rootView, id);
      if (liveBroadcastHeightLightView == null) {
        break missingId;
      }

      // Lookups that go through R.id constants do not break out of the block. Each throws its own
      // NullPointerException, built in the same message format as the shared one at the end.
      View firstDialogView = ViewBindings.findChildViewById(rootView, R.id.first_dialog);
      if (firstDialogView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_dialog)));
      }
      View secondDialogView = ViewBindings.findChildViewById(rootView, R.id.second_dialog);
      if (secondDialogView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_dialog)));
      }
      com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastTutorialHeightLightView heightLightView = ViewBindings.findChildViewById(rootView, R.id.height_light_view);
      if (heightLightView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.height_light_view)));
      }
      View maskView = ViewBindings.findChildViewById(rootView, R.id.mask_view);
      if (maskView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mask_view)));
      }
      // The root is cast last, so a layout whose top view is not a ConstraintLayout passes every
      // lookup and then fails with a ClassCastException. The first and second dialog holders are
      // bound only here, once all views are known.
      return new FragmentGoKartTutorialBinding((ConstraintLayout) rootView, goKartTutorialMask,
          binding_goKartTutorialNeedMoreKartDialog, binding_goKartTutorialStartGoKartDialog,
          liveBroadcastHeightLightView, GoKartTutorialDialogBinding.bind(firstDialogView),
          GoKartTutorialDialogBinding.bind(secondDialogView), heightLightView, maskView);
    }
    // getResourceName turns the stored id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
