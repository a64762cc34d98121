/*
 * Holds typed references into a layout whose root is a LinearLayoutCompat. bind looks up two
 * required TextViews by id under the given root and throws a NullPointerException naming the first
 * one absent. The private constructor stores them, exposes them again under c and d, and resolves
 * tryAgainText from the root by R.id.try_again_text.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutConnectTryAgainBinding implements ViewBinding {
  @NonNull
  public final TextView d;

  @NonNull
  public final TextView c;

  @NonNull
  public final android.widget.TextView tryAgainText;

  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private LayoutConnectTryAgainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    // This view is resolved here, after the checked fields are set, through the root's own
    // findViewById rather than through bind's lookups.
    this.tryAgainText = this.rootView.findViewById(com.ixberel.media17.R.id.try_again_text);
    // c and d hold the same objects as textView1 and textView2, so either name reaches the same
    // view.
    this.c = this.textView1;
    this.d = this.textView2;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConnectTryAgainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296377;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131302195;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new LayoutConnectTryAgainBinding((LinearLayoutCompat) rootView, textView1, textView2);
    }
    // getResourceName turns the id left by the break into its resource name for the message; for
    // example, if only the second lookup fails, id still holds 2131302195 and that resource is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
