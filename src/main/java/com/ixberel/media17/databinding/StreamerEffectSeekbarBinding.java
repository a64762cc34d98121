/*
 * Wraps streamer_effect_seekbar, whose root ConstraintLayout holds one required SeekBar. The
 * inflate overloads inflate the layout without attaching, optionally add it to the parent, and
 * then call bind, which finds the SeekBar by ID or throws.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout streamer_effect_seekbar: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class StreamerEffectSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is named seekBar but is found through R.id.seekbar in lower case, so a renamed ID in
   * the layout must be matched in bind.
   */
  @NonNull
  public final SeekBar seekBar;

  private StreamerEffectSeekbarBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerEffectSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerEffectSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root passed to bind is this layout's own ConstraintLayout, not
    // the parent.
    View root = inflater.inflate(R.layout.streamer_effect_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerEffectSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way out of this block without returning is a missing seekbar,
    // so the exception always names that ID.
    missingId: {
      id = R.id.seekbar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new StreamerEffectSeekbarBinding((ConstraintLayout) rootView, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
