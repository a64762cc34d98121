/*
 * Binds the livestream fragment layout, exposing its frames, a fragment container, three view
 * stubs, a progress bar, an image, a group-call layout and a text view. inflate builds the tree
 * unattached, optionally adds it to the parent, and passes it to bind. bind looks up each child by
 * id in a fixed order; on the first miss it stops and throws with that id's resource name. The
 * root is cast to FrameLayout and is also stored as extraFrame.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.videochatstream.customview.LiveVideoChatGroupCallLayout;

/**
 * Fields are final and set only by the private constructor, so a binding never changes which views
 * it refers to.
 */
public final class FragmentLivestreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final FrameLayout bottomFrame;

  /**
   * A ViewStub removes itself from its parent once inflated, so this reference is useful only
   * until inflation; afterwards the inflated view lives elsewhere in the tree.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ViewStub thirdStub;

  @NonNull
  public final FrameLayout extraFrame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout secondaryFrame;

  @NonNull
  public final LiveVideoChatGroupCallLayout groupCallLayout;

  @NonNull
  public final FrameLayout quaternaryFrame;

  @NonNull
  public final TextView textView;

  /**
   * Arguments are positional and several share the FrameLayout or ViewStub type, so a swap in the
   * call from bind would compile yet wire the wrong views.
   */
  private FragmentLivestreamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ConstraintLayout infoLayout, @NonNull FrameLayout bottomFrame,
      @NonNull ViewStub firstStub, @NonNull ViewStub secondStub, @NonNull FrameLayout overlayFrame,
      @NonNull ProgressBar loadingProgress, @NonNull ViewStub thirdStub,
      @NonNull FrameLayout extraFrame, @NonNull ImageView imageView,
      @NonNull FrameLayout secondaryFrame, @NonNull LiveVideoChatGroupCallLayout groupCallLayout,
      @NonNull FrameLayout quaternaryFrame, @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.fragmentContainer = fragmentContainer;
    this.infoLayout = infoLayout;
    this.bottomFrame = bottomFrame;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.overlayFrame = overlayFrame;
    this.loadingProgress = loadingProgress;
    this.thirdStub = thirdStub;
    this.extraFrame = extraFrame;
    this.imageView = imageView;
    this.secondaryFrame = secondaryFrame;
    this.groupCallLayout = groupCallLayout;
    this.quaternaryFrame = quaternaryFrame;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivestreamBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Each failed check breaks here to the shared throw, with id holding the view that was not
    // found.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // Binding a tree after this stub has already been inflated can fail at this lookup, since an
      // inflated stub is no longer among the root's descendants.
      id = R.id.firstStub;
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      id = R.id.secondStub;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.thirdStub;
      ViewStub thirdStub = ViewBindings.findChildViewById(rootView, id);
      if (thirdStub == null) {
        break missingId;
      }

      // extraFrame is the root cast to FrameLayout, so it is the same object getRoot() returns. It
      // does not change id, so a later failure still reports its own id.
      FrameLayout extraFrame = (FrameLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.secondaryFrame;
      FrameLayout secondaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFrame == null) {
        break missingId;
      }

      id = R.id.groupCallLayout;
      LiveVideoChatGroupCallLayout groupCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupCallLayout == null) {
        break missingId;
      }

      id = R.id.quaternaryFrame;
      FrameLayout quaternaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryFrame == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The order must match the constructor's parameter list exactly; contentFrame through
      // textView map one to one.
      return new FragmentLivestreamBinding((FrameLayout) rootView, contentFrame, fragmentContainer,
          infoLayout, bottomFrame, firstStub, secondStub, overlayFrame, loadingProgress, thirdStub,
          extraFrame, imageView, secondaryFrame, groupCallLayout, quaternaryFrame, textView);
    }
    // Only the first missing view is named. For example, if infoLayout is absent, the lookups
    // after it, from bottomFrame on, never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
