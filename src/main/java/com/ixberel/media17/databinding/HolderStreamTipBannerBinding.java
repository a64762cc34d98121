/*
 * Binds the stream-tip banner layout, whose ConstraintLayout root holds a title, a description and
 * an icon. bind checks those three children and throws NullPointerException naming the first one
 * that is missing. The private constructor then fills a second set of stream-tip fields by calling
 * findViewById on the root, with no check. These fields get a value only if the inflated layout
 * contains those ids.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderStreamTipBannerBinding implements ViewBinding {
  /**
   * This field and the six after it are filled by findViewById in the constructor, not by bind, so
   * bind never checks that these views exist.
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
  public final android.widget.TextView streamTipContext;

  @NonNull
  public final android.widget.ImageView streamTipChevron;

  @NonNull
  public final android.widget.TextView streamTipButton;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerDesc;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView bannerTitle;

  /**
   * The constructor takes only the three views bind found; the rest are looked up here.
   */
  private HolderStreamTipBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bannerDesc, @NonNull ImageView bannerIcon,
      @NonNull TextView bannerTitle) {
    // rootView must be assigned before the findViewById calls below, because every one of them
    // searches from it.
    this.rootView = rootView;
    this.bannerDesc = bannerDesc;
    this.bannerIcon = bannerIcon;
    this.bannerTitle = bannerTitle;
    // View.findViewById returns null when no view under the root has the id; unlike bind, this
    // step raises no error.
    this.streamTipButton = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_button);
    this.streamTipChevron = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_chevron);
    this.streamTipContext = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_context);
    this.streamTipContextLayout = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_context_layout);
    this.streamTipIcon = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_icon);
    this.streamTipStepsRecyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_steps_recycler_view);
    this.streamTipTitle = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tip_title);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderStreamTipBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view to it happens in the check below.
    View root = inflater.inflate(R.layout.holder_stream_tip_banner, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStreamTipBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // All three lookups use the id-then-break pattern, so a failure names the first missing view
    // among bannerDesc, bannerIcon and bannerTitle, in that order.
    missingId: {
      id = R.id.bannerDesc;
      TextView bannerDesc = ViewBindings.findChildViewById(rootView, id);
      if (bannerDesc == null) {
        break missingId;
      }

      id = R.id.bannerIcon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.bannerTitle;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new HolderStreamTipBannerBinding((ConstraintLayout) rootView, bannerDesc, bannerIcon,
          bannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
