/*
 * Binds the partial_tutorial_label_description layout, a FrameLayout that holds count and index
 * text, four navigation buttons, an image, a title and a description. inflate produces the tree,
 * and bind resolves all nine children in order. bind stops at the first missing id and throws a
 * NullPointerException that names it. The private constructor runs only when all nine are present,
 * so every field of a returned binding refers to a found view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout partial_tutorial_label_description: the FrameLayout root and 9 child views that its callers read.
 */
public final class PartialTutorialLabelDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final Button btnPrevious;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  /**
   * Plain field assignment; bind is the only caller and has already done every lookup and check.
   */
  private PartialTutorialLabelDescriptionBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCount, @NonNull Button btnPrevious, @NonNull Button btnSkip, @NonNull Button btnNext, @NonNull Button btnDone, @NonNull TextView tvIndex, @NonNull ImageView image, @NonNull TextView tvTitle, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.btnPrevious = btnPrevious;
    this.btnSkip = btnSkip;
    this.btnNext = btnNext;
    this.btnDone = btnDone;
    this.tvIndex = tvIndex;
    this.image = image;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialTutorialLabelDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is created without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialTutorialLabelDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, which bind
    // needs as its rootView.
    View root = inflater.inflate(R.layout.partial_tutorial_label_description, parent, false);
    // Manual attach after inflating; this path dereferences parent, so it must not be null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialTutorialLabelDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these nine lookups decides which missing view is reported. With tv_count
      // present and both btn_skip and btn_done absent, the message names btn_skip.
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      Button btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.image;
      // The lookup result takes the variable's type, so a view with this id that is not an
      // ImageView throws ClassCastException rather than the missing-view error.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Four Button and four TextView arguments share types, so the order here must match the
      // constructor's parameters exactly.
      return new PartialTutorialLabelDescriptionBinding((FrameLayout) rootView, tvCount, btnPrevious, btnSkip, btnNext, btnDone, tvIndex, image, tvTitle, tvDescription);
    }
    // Reached only by a break, with id set to the lookup that failed; the resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
