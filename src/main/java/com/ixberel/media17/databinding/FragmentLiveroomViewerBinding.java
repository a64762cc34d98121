/*
 * Binds a layout whose FrameLayout root holds a FeedbackImageView and three
 * FragmentContainerViews. inflate builds the tree and passes it to bind, which resolves the image
 * and then each container by id. The root is stored both as rootView and as frameLayout. Only a
 * complete set produces a binding; otherwise bind throws with the name of the first id it could
 * not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class FragmentLiveroomViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeedbackImageView feedbackImageView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A FragmentContainerView hosts fragments placed by a FragmentManager; the binding keeps only
   * the container view, so fragments inside it are reached through the manager, not through this
   * field.
   */
  @NonNull
  public final FragmentContainerView firstFragmentContainer;

  @NonNull
  public final FragmentContainerView secondFragmentContainer;

  @NonNull
  public final FragmentContainerView thirdFragmentContainer;

  private FragmentLiveroomViewerBinding(@NonNull FrameLayout rootView,
      @NonNull FeedbackImageView feedbackImageView, @NonNull FrameLayout frameLayout,
      @NonNull FragmentContainerView firstFragmentContainer,
      @NonNull FragmentContainerView secondFragmentContainer,
      @NonNull FragmentContainerView thirdFragmentContainer) {
    this.rootView = rootView;
    this.feedbackImageView = feedbackImageView;
    this.frameLayout = frameLayout;
    this.firstFragmentContainer = firstFragmentContainer;
    this.secondFragmentContainer = secondFragmentContainer;
    this.thirdFragmentContainer = thirdFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveroomViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the new FrameLayout rather than the parent; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(2131493569, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveroomViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296842;
      // The assignment casts to FeedbackImageView, so a plain ImageView under this id throws
      // ClassCastException instead of reaching the missing-view branch.
      FeedbackImageView feedbackImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImageView == null) {
        break missingId;
      }

      // frameLayout is the root itself, cast to FrameLayout, with no id lookup or null check.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = 2131298151;
      // The three containers use close ids, 2131298151, 2131298153 and 2131298154, checked in that
      // order; if the first and third are both missing, only the first is reported.
      FragmentContainerView firstFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstFragmentContainer == null) {
        break missingId;
      }

      id = 2131298153;
      FragmentContainerView secondFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondFragmentContainer == null) {
        break missingId;
      }

      id = 2131298154;
      FragmentContainerView thirdFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdFragmentContainer == null) {
        break missingId;
      }

      // All four lookups have succeeded at this point, so each public field is set.
      return new FragmentLiveroomViewerBinding((FrameLayout) rootView, feedbackImageView,
          frameLayout, firstFragmentContainer, secondFragmentContainer, thirdFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
