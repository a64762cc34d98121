/*
 * Binds a LinearLayout root around a single recap label and exposes the label and the root, the
 * latter both as container and through getRoot. bind looks up the label alone and throws with its
 * resource name when it is absent.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class UiRecap11dpLayoutV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  private UiRecap11dpLayoutV2Binding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.label = label;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiRecap11dpLayoutV2Binding bind(@NonNull View rootView) {
    int id;
    LinearLayout container;
    id = R.id.recap_label;
    TextView label = ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting after the check means a missing label is reported even when the root is also not a
    // LinearLayout.
    container = (LinearLayout) rootView;

    return new UiRecap11dpLayoutV2Binding((LinearLayout) rootView, label, container);
  }
}
