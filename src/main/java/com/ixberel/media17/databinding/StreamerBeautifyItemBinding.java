/*
 * Binds streamer_beautify_item, a ConstraintLayout root that includes another layout under the id
 * layout_item. bind finds that included view and passes it to StreamerEffectItemBinding.bind to
 * get a nested binding. It stores the nested binding rather than the raw view, so callers reach
 * the item's inner views through layoutItem.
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
 * Binding of layout streamer_beautify_item: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class StreamerBeautifyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view found under layout_item.
   */
  @NonNull
  public final StreamerEffectItemBinding layoutItem;

  private StreamerBeautifyItemBinding(@NonNull ConstraintLayout rootView, @NonNull StreamerEffectItemBinding layoutItem) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerBeautifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerBeautifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.streamer_beautify_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerBeautifyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_item;
      // Found as a plain View because the included layout's typed fields come from the nested
      // binding, not from this lookup.
      View layoutItemView = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemView == null) {
        break missingId;
      }
      // Any exception that StreamerEffectItemBinding.bind throws for the included layout is not
      // caught here and passes straight to the caller.
      StreamerEffectItemBinding layoutItem = StreamerEffectItemBinding.bind(layoutItemView);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new StreamerBeautifyItemBinding((ConstraintLayout) rootView, layoutItem);
    }
    // Only a missing layout_item reaches this message; failures inside the nested bind surface
    // from that call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
