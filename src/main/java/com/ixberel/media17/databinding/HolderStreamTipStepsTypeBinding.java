/*
 * Binds the steps-type stream-tip layout under a LinearLayout root. bind finds eight views by id,
 * and most of those ids differ from the fields that receive them. It throws NullPointerException
 * naming the first missing id. The constructor stores those views, then fills six more stream-tip
 * fields with unchecked findViewById calls on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderStreamTipStepsTypeBinding implements ViewBinding {
  /**
   * This field and the five after it are filled in the constructor by findViewById, not checked by
   * bind.
   */
  @NonNull
  public final android.widget.TextView streamTipTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView streamTipStepsRecyclerView;

  @NonNull
  public final android.widget.ImageView streamTipIcon;

  @NonNull
  public final android.view.View streamTipContextLayout;

  @NonNull
  public final android.widget.ImageView streamTipChevron;

  @NonNull
  public final android.widget.TextView streamTipButton;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout inlineTips;

  @NonNull
  public final ImageView inlineTipsIcon;

  @NonNull
  public final RecyclerView inlineTipsList;

  @NonNull
  public final LinearLayout llResourceBtn;

  @NonNull
  public final TextView resourceBtnDesc;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView stepsTitle;

  /**
   * This view comes from bind under R.id.stream_tip_title_layout and is checked for null before it
   * is stored.
   */
  @NonNull
  public final View streamTipTitleLayout;

  /**
   * The parameters follow bind's lookup order, stepsTitle first, which differs from the order the
   * fields are declared in.
   */
  private HolderStreamTipStepsTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stepsTitle, @NonNull ImageView stepIcon,
      @NonNull LinearLayout inlineTips, @NonNull ImageView inlineTipsIcon,
      @NonNull RecyclerView inlineTipsList, @NonNull TextView resourceBtnDesc,
      @NonNull LinearLayout llResourceBtn, @NonNull View streamTipTitleLayout) {
    // rootView is set before the findViewById calls below, which all search from it.
    this.rootView = rootView;
    this.inlineTips = inlineTips;
    this.inlineTipsIcon = inlineTipsIcon;
    this.inlineTipsList = inlineTipsList;
    this.llResourceBtn = llResourceBtn;
    this.resourceBtnDesc = resourceBtnDesc;
    this.stepIcon = stepIcon;
    this.stepsTitle = stepsTitle;
    // These calls return null when the id is absent, and nothing here checks for that.
    this.streamTipButton = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_button);
    this.streamTipChevron = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_chevron);
    this.streamTipContextLayout = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_context_layout);
    this.streamTipIcon = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_icon);
    this.streamTipStepsRecyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_steps_recycler_view);
    this.streamTipTitle = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_title);
    this.streamTipTitleLayout = streamTipTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderStreamTipStepsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root suitable layout params.
    View root = inflater.inflate(R.layout.holder_stream_tip_steps_type, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStreamTipStepsTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The ids used here decide what each field holds: stepsTitle comes from R.id.contextDesc,
    // stepIcon from R.id.contextIcon, inlineTips from R.id.contextTextArea, inlineTipsIcon from
    // R.id.contextTrophyIcon, resourceBtnDesc from R.id.contextTrophyText and llResourceBtn from
    // R.id.ll_context_trophy. A failure message therefore names the id, such as contextDesc, and
    // not the field.
    missingId: {
      id = R.id.contextDesc;
      TextView stepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepsTitle == null) {
        break missingId;
      }

      id = R.id.contextIcon;
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.contextTextArea;
      LinearLayout inlineTips = ViewBindings.findChildViewById(rootView, id);
      if (inlineTips == null) {
        break missingId;
      }

      id = R.id.contextTrophyIcon;
      ImageView inlineTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (inlineTipsIcon == null) {
        break missingId;
      }

      // inlineTipsList is the only lookup in this block whose id has the same name as its field.
      id = R.id.inlineTipsList;
      RecyclerView inlineTipsList = ViewBindings.findChildViewById(rootView, id);
      if (inlineTipsList == null) {
        break missingId;
      }

      id = R.id.contextTrophyText;
      TextView resourceBtnDesc = ViewBindings.findChildViewById(rootView, id);
      if (resourceBtnDesc == null) {
        break missingId;
      }

      id = R.id.ll_context_trophy;
      LinearLayout llResourceBtn = ViewBindings.findChildViewById(rootView, id);
      if (llResourceBtn == null) {
        break missingId;
      }

      id = R.id.stream_tip_title_layout;
      View streamTipTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamTipTitleLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HolderStreamTipStepsTypeBinding((LinearLayout) rootView, stepsTitle, stepIcon,
          inlineTips, inlineTipsIcon, inlineTipsList, resourceBtnDesc, llResourceBtn, streamTipTitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
