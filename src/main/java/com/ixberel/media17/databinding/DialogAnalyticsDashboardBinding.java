/*
 * Gives typed access to a ConstraintLayout-rooted layout with an image, a title text and a
 * WebView. The single inflate overload inflates unattached, optionally attaches to parent and
 * calls bind, which resolves the three children in order and throws a NullPointerException naming
 * the first missing one.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAnalyticsDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  private DialogAnalyticsDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView titleText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.image = image;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnalyticsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(2131493233, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnalyticsDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Checks run image, then title, then web view; a missing title with the image present leaves
    // id at the title's ID, and the web view is never looked up.
    missingId: {
      id = 2131296471;
      ImageView image = ViewBindings.findChildViewById(rootView, 2131296471);
      if (image == null) {
        break missingId;
      }

      id = 2131296472;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131296472);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296473;
      WebView webView = ViewBindings.findChildViewById(rootView, 2131296473);
      if (webView == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout rather than looked up, so only the three
      // children are checked.
      return new DialogAnalyticsDashboardBinding((ConstraintLayout) rootView, image, titleText,
          webView);
    }
    // Reached only through a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
