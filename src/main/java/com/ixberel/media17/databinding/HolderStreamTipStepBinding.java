/*
 * Binds one step row of a stream tip: a LinearLayout root with a title and a description TextView.
 * bind checks those two and throws NullPointerException naming the first missing id. The
 * constructor adds a third TextView field, stepDescription, through an unchecked findViewById on
 * the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderStreamTipStepBinding implements ViewBinding {
  /**
   * This field is set by findViewById with R.id.step_description and is separate from stepDesc,
   * which bind finds under R.id.stepDesc.
   */
  @NonNull
  public final android.widget.TextView stepDescription;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepDesc;

  @NonNull
  public final TextView stepTitle;

  private HolderStreamTipStepBinding(@NonNull LinearLayout rootView, @NonNull TextView stepDesc,
      @NonNull TextView stepTitle) {
    this.rootView = rootView;
    this.stepDesc = stepDesc;
    this.stepTitle = stepTitle;
    // This runs after rootView is assigned, because the search starts there; findViewById returns
    // null rather than throwing if the id is absent.
    this.stepDescription = this.rootView.findViewById(com.ixberel.media17.R.id.step_description);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderStreamTipStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point.
    View root = inflater.inflate(R.layout.holder_stream_tip_step, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStreamTipStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // stepDesc is checked before stepTitle, so if both are missing the message names stepDesc.
    missingId: {
      id = R.id.stepDesc;
      TextView stepDesc = ViewBindings.findChildViewById(rootView, id);
      if (stepDesc == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HolderStreamTipStepBinding((LinearLayout) rootView, stepDesc, stepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
