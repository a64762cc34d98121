package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * A view binding object for the layout file {@code holder_loading.xml}, whose root view is a
 * {@link ConstraintLayout}.
 */
public final class HolderLoadingBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view with ID pbProgress; the field name and the ID differ.
   */
  @NonNull
  public final ProgressBar progressBar;

  private HolderLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  /**
   * Gets the root view.
   *
   * @return the outermost View in the layout file. For most layouts, this will be the root View
   *     specified in XML. This follows the
   *     {@linkplain android.view.LayoutInflater#inflate(int resource, ViewGroup root) inflation semantics}
   *     offered by Android when inflating XML layout files and matches the value Android returned
   *     when inflating the layout resource.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   *
   * @param inflater The layout inflater used to inflate the new hierarchy. Must not be {@code
   *     null}.
   * @param parent Optional view to be the parent of the generated hierarchy (if {@code attachToParent}
   *     is true), or else simply an object that provides a set of LayoutParams values for root of
   *     the returned hierarchy (if {@code attachToParent} is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the {@code parent}
   *     argument? If false, {@code parent} is only used to create the correct subclass of LayoutParams
   *     for the root view in the XML.
   * @return A new binding for the inflated view, which is added to {@code parent} if
   *     {@code attachToParent} is true.
   */
  @NonNull
  public static HolderLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root that bind casts; with true it
    // would return parent. Attaching happens below.
    View root = inflater.inflate(R.layout.holder_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} with a new instance of the {@link
   * HolderLoadingBinding} class generated for it. Throws {@link NullPointerException} if
   * {@code rootView} is {@code null}.
   *
   * Note that if this method is being invoked during an inflation flow the regular {@link
   * #inflate(LayoutInflater view, ViewGroup, boolean)} method should be used instead.
   *
   * @param rootView The view hierarchy to bind.
   * @return A new {@link HolderLoadingBinding} instance bound to {@code rootView}.
   */
  @NonNull
  public static HolderLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // This is the only required child, so the error can only ever name pbProgress, or throw
      // Resources.NotFoundException if that ID is undefined.
      id = R.id.pbProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException rather than the
      // NullPointerException below.
      return new HolderLoadingBinding((ConstraintLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
