/*
 * Binds a ConstraintLayout screen with three text views, a TopicDurationView, an ImageSwitcher, a
 * status text, a view named interruptMatching and a timer text. inflate builds the tree and hands
 * its root to bind, which looks up every child and builds the binding only when all seven are
 * found. The first five lookups share one labeled block that breaks out to a single throw. The
 * last two check their R.id constants directly and throw on the spot. Both paths raise a
 * NullPointerException with the same message format, so callers see the same error either way.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.pk.view.TopicDurationView;

public final class FragmentPkRandomMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TopicDurationView topicDuration;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ImageSwitcher switcher;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View interruptMatching;

  @NonNull
  public final TextView matchingTimer;

  private FragmentPkRandomMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView primaryText, @NonNull TopicDurationView topicDuration,
      @NonNull TextView secondaryText, @NonNull ImageSwitcher switcher,
      @NonNull TextView statusText, @NonNull View interruptMatching, @NonNull TextView matchingTimer) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.topicDuration = topicDuration;
    this.secondaryText = secondaryText;
    this.switcher = switcher;
    this.statusText = statusText;
    this.interruptMatching = interruptMatching;
    this.matchingTimer = matchingTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRandomMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so this call returns the new root itself; attaching, if
    // requested, follows and needs a non-null parent.
    View root = inflater.inflate(2131493605, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkRandomMatchBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so after a break the shared throw below reports
      // exactly the view that was absent.
      id = 2131298850;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131299272;
      // findChildViewById is generic, so a child of another type fails here with
      // ClassCastException rather than returning null.
      TopicDurationView topicDuration = ViewBindings.findChildViewById(rootView, id);
      if (topicDuration == null) {
        break missingId;
      }

      id = 2131299931;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = 2131300386;
      // The ImageSwitcher is typed explicitly; only a view of that class or a subclass can be
      // assigned without a cast failure.
      ImageSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = 2131302334;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // From here on a missing view throws right away instead of breaking out, so id is not
      // updated for these two lookups.
      View interruptMatching = ViewBindings.findChildViewById(rootView, R.id.interrupt_matching);
      if (interruptMatching == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.interrupt_matching)));
      }
      // The same inline check is used for the timer text, with the name taken from
      // R.id.matching_timer.
      TextView matchingTimer = ViewBindings.findChildViewById(rootView, R.id.matching_timer);
      if (matchingTimer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.matching_timer)));
      }
      // All seven children are known to be present at this point; the root cast fails if the
      // layout's root is not a ConstraintLayout.
      return new FragmentPkRandomMatchBinding((ConstraintLayout) rootView, primaryText,
          topicDuration, secondaryText, switcher, statusText, interruptMatching, matchingTimer);
    }
    // Reached only through a break, with id still holding the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
