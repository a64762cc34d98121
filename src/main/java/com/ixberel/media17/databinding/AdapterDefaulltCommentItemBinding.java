/*
 * Wraps a comment row whose whole layout is a single TextView, so one view serves as both the root
 * and commentText. inflate builds the view unattached, adds it to the parent only when
 * attachToParent is true, and then hands it to bind, which casts it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AdapterDefaulltCommentItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView commentText;

  private AdapterDefaulltCommentItemBinding(@NonNull TextView rootView,
      @NonNull TextView commentText) {
    this.rootView = rootView;
    this.commentText = commentText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDefaulltCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout parameters without attaching; attaching,
    // when asked, is an explicit addView before binding.
    View root = inflater.inflate(2131493007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDefaulltCommentItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the comment text view, so no child lookup is done; a root of another type
    // fails here with a ClassCastException.
    TextView commentText = (TextView) rootView;

    return new AdapterDefaulltCommentItemBinding((TextView) rootView, commentText);
  }
}
