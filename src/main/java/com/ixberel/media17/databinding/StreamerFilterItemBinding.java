/*
 * Wraps streamer_filter_item, a ConstraintLayout whose one required child, with ID d, is itself
 * laid out as a streamer effect item. bind finds that child and binds it through
 * StreamerEffectItemBinding.bind, so the filter item exposes the effect item's 27 views through
 * d's fields.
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
 * Binding of layout streamer_filter_item: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class StreamerFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StreamerEffectItemBinding d;

  private StreamerFilterItemBinding(@NonNull ConstraintLayout rootView, @NonNull StreamerEffectItemBinding d) {
    this.rootView = rootView;
    this.d = d;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; the parent, if any, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.streamer_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerFilterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      View dView = ViewBindings.findChildViewById(rootView, id);
      if (dView == null) {
        break missingId;
      }
      // A view missing inside the nested item is reported by the nested bind's own exception, not
      // by this method's missingId path, since that call runs after the only break.
      StreamerEffectItemBinding d = StreamerEffectItemBinding.bind(dView);

      return new StreamerFilterItemBinding((ConstraintLayout) rootView, d);
    }
    // Reached only when the child d is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
