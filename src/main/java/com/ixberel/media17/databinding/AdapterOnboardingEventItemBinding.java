/*
 * Binds adapter_onboarding_event_item, exposing one android.widget.Button under a ConstraintLayout
 * root. Both inflate overloads hand the new tree to bind. bind requires the event_ok button and
 * throws a NullPointerException naming its ID when that button is absent.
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

/**
 * Binding of layout adapter_onboarding_event_item: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class AdapterOnboardingEventItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final android.widget.Button eventOk;

  private AdapterOnboardingEventItemBinding(@NonNull ConstraintLayout rootView, @NonNull android.widget.Button eventOk) {
    this.rootView = rootView;
    this.eventOk = eventOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOnboardingEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOnboardingEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; with attachToParent false the caller receives a
    // detached root.
    View root = inflater.inflate(R.layout.adapter_onboarding_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOnboardingEventItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers only views below rootView, so an event_ok ID placed on the root would
      // not count.
      id = R.id.event_ok;
      android.widget.Button eventOk = ViewBindings.findChildViewById(rootView, id);
      if (eventOk == null) {
        break missingId;
      }

      return new AdapterOnboardingEventItemBinding((ConstraintLayout) rootView, eventOk);
    }
    // Reached only through the break above, and then id always equals R.id.event_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
