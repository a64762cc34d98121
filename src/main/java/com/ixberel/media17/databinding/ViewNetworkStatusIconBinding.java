/*
 * Binds the view_network_status_icon layout, a ConstraintLayout root holding a status icon, a
 * signal icon and a text view. inflate produces a detached root, adds it to the parent only on
 * request, then calls bind. bind looks up each required child by id in order and throws on the
 * first one it cannot find. The constructor then makes three more findViewById searches on the
 * root for container, image_enter and status_text, which bind does not check.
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

public final class ViewNetworkStatusIconBinding implements ViewBinding {
  /**
   * This field and the two below are filled by findViewById in the constructor, not by bind's
   * checked lookups, so each holds whatever that search returns.
   */
  @NonNull
  public final android.widget.TextView statusText;

  @NonNull
  public final android.widget.ImageView imageEnter;

  @NonNull
  public final android.view.View container;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView signalIcon;

  /**
   * The same object as rootView, because bind assigns the root itself rather than a child.
   */
  @NonNull
  public final ConstraintLayout statusIconGroup;

  @NonNull
  public final TextView statusIconText;

  private ViewNetworkStatusIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statusIcon, @NonNull ImageView signalIcon,
      @NonNull ConstraintLayout statusIconGroup, @NonNull TextView statusIconText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.signalIcon = signalIcon;
    this.statusIconGroup = statusIconGroup;
    this.statusIconText = statusIconText;
    // Runs after the checked fields are set and searches the root's whole subtree, including the
    // root itself.
    this.container = this.rootView.findViewById(com.ixberel.media17.R.id.container);
    this.imageEnter = this.rootView.findViewById(com.ixberel.media17.R.id.image_enter);
    this.statusText = this.rootView.findViewById(com.ixberel.media17.R.id.status_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkStatusIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_network_status_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetworkStatusIconBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break leaves id naming the first view not
    // found, and the code after the block reports that id.
    missingId: {
      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.signalIcon;
      ImageView signalIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalIcon == null) {
        break missingId;
      }

      // The root stands in as statusIconGroup, so this step cannot break out; a root that is not a
      // ConstraintLayout throws ClassCastException instead.
      ConstraintLayout statusIconGroup = (ConstraintLayout) rootView;

      id = R.id.statusIconText;
      TextView statusIconText = ViewBindings.findChildViewById(rootView, id);
      if (statusIconText == null) {
        break missingId;
      }

      return new ViewNetworkStatusIconBinding((ConstraintLayout) rootView, statusIcon, signalIcon,
          statusIconGroup, statusIconText);
    }
    // Turns the id into its full resource name, for example com.ixberel.media17:id/signalIcon, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
