/*
 * Binds the context-type stream-tip layout under a LinearLayout root. bind checks eight children,
 * ending with the title layout, and throws NullPointerException naming the first missing id. The
 * constructor stores those views and then fills six more stream-tip fields with unchecked
 * findViewById calls on the root. So only the views passed through bind are sure to exist when the
 * object is built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderStreamTipContextTypeBinding implements ViewBinding {
  /**
   * This field and the five after it are set by findViewById in the constructor, so a layout
   * without these ids leaves them unresolved, and bind does not check them.
   */
  @NonNull
  public final android.widget.TextView streamTipTitle;

  @NonNull
  public final android.widget.ImageView streamTipIcon;

  @NonNull
  public final android.view.View streamTipContextLayout;

  @NonNull
  public final android.widget.TextView streamTipContext;

  @NonNull
  public final android.widget.ImageView streamTipChevron;

  @NonNull
  public final android.widget.TextView streamTipButton;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contextDesc;

  @NonNull
  public final ImageView contextIcon;

  @NonNull
  public final TextView contextSubtitle;

  @NonNull
  public final LinearLayout contextTextArea;

  @NonNull
  public final ImageView contextTrophyIcon;

  @NonNull
  public final TextView contextTrophyText;

  @NonNull
  public final LinearLayout llContextTrophy;

  /**
   * Unlike the other stream-tip fields, this one comes from bind and is checked for null before
   * the constructor runs.
   */
  @NonNull
  public final View streamTipTitleLayout;

  /**
   * The parameters follow the order in which bind finds the views.
   */
  private HolderStreamTipContextTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contextDesc, @NonNull ImageView contextIcon,
      @NonNull TextView contextSubtitle, @NonNull LinearLayout contextTextArea,
      @NonNull ImageView contextTrophyIcon, @NonNull TextView contextTrophyText,
      @NonNull LinearLayout llContextTrophy, @NonNull View streamTipTitleLayout) {
    // rootView has to be set first, because the findViewById calls below search from it.
    this.rootView = rootView;
    this.contextDesc = contextDesc;
    this.contextIcon = contextIcon;
    this.contextSubtitle = contextSubtitle;
    this.contextTextArea = contextTextArea;
    this.contextTrophyIcon = contextTrophyIcon;
    this.contextTrophyText = contextTrophyText;
    this.llContextTrophy = llContextTrophy;
    // findViewById searches the root and its descendants and returns null when the id is absent;
    // no error is raised here.
    this.streamTipButton = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_button);
    this.streamTipChevron = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_chevron);
    this.streamTipContext = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_context);
    this.streamTipContextLayout = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_context_layout);
    this.streamTipIcon = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_icon);
    this.streamTipTitle = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_title);
    // Assigned after the unchecked lookups, from the value bind has already checked.
    this.streamTipTitleLayout = streamTipTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderStreamTipContextTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params fitted to that
    // parent.
    View root = inflater.inflate(R.layout.holder_stream_tip_context_type, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStreamTipContextTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, so if both contextIcon and contextTrophyText are missing,
    // the message names contextIcon, the first one that failed.
    missingId: {
      id = R.id.contextDesc;
      TextView contextDesc = ViewBindings.findChildViewById(rootView, id);
      if (contextDesc == null) {
        break missingId;
      }

      id = R.id.contextIcon;
      ImageView contextIcon = ViewBindings.findChildViewById(rootView, id);
      if (contextIcon == null) {
        break missingId;
      }

      id = R.id.contextSubtitle;
      TextView contextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (contextSubtitle == null) {
        break missingId;
      }

      id = R.id.contextTextArea;
      LinearLayout contextTextArea = ViewBindings.findChildViewById(rootView, id);
      if (contextTextArea == null) {
        break missingId;
      }

      id = R.id.contextTrophyIcon;
      ImageView contextTrophyIcon = ViewBindings.findChildViewById(rootView, id);
      if (contextTrophyIcon == null) {
        break missingId;
      }

      id = R.id.contextTrophyText;
      TextView contextTrophyText = ViewBindings.findChildViewById(rootView, id);
      if (contextTrophyText == null) {
        break missingId;
      }

      id = R.id.ll_context_trophy;
      LinearLayout llContextTrophy = ViewBindings.findChildViewById(rootView, id);
      if (llContextTrophy == null) {
        break missingId;
      }

      id = R.id.stream_tip_title_layout;
      View streamTipTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamTipTitleLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HolderStreamTipContextTypeBinding((LinearLayout) rootView, contextDesc,
          contextIcon, contextSubtitle, contextTextArea, contextTrophyIcon, contextTrophyText,
          llContextTrophy, streamTipTitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
