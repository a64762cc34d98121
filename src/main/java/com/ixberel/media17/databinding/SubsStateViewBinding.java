/*
 * Binds a subscription state layout that is inflated straight into a caller-supplied parent, so
 * the parent becomes the root. bind finds two children through the shared labeled-break path and
 * two more with their own immediate throws, then passes all four to the private constructor. Both
 * paths raise a NullPointerException carrying the missing view's resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.armysubs.ui.widget.TimestampIntervalTextView;

public final class SubsStateViewBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent inflate was given, not a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TimestampIntervalTextView intervalText;

  @NonNull
  public final TextView subscribeStatus;

  @NonNull
  public final View subscriptionInterval;

  private SubsStateViewBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TimestampIntervalTextView intervalText, @NonNull TextView subscribeStatus, @NonNull View subscriptionInterval) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.intervalText = intervalText;
    this.subscribeStatus = subscribeStatus;
    this.subscriptionInterval = subscriptionInterval;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubsStateViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.intervalText;
      TimestampIntervalTextView intervalText = ViewBindings.findChildViewById(rootView, id);
      if (intervalText == null) {
        break missingId;
      }

      // These two lookups throw in place instead of breaking out. id is left unchanged, but the
      // message is built from the same resource name, so the result matches the shared path.
      TextView subscribeStatus = ViewBindings.findChildViewById(rootView, R.id.subscribe_status);
      if (subscribeStatus == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subscribe_status)));
      }
      View subscriptionInterval = ViewBindings.findChildViewById(rootView, R.id.subscription_interval);
      if (subscriptionInterval == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subscription_interval)));
      }
      return new SubsStateViewBinding(rootView, titleText, intervalText, subscribeStatus, subscriptionInterval);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SubsStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, because the NonNull annotation does not stop a null at run time; the
    // message is just the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to parent. That is why bind searches
    // parent and keeps it as the root.
    inflater.inflate(R.layout.subs_state_view, parent);
    return bind(parent);
  }
}
