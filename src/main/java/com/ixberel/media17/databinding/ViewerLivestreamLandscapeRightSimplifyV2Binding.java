/*
 * Gives typed access to viewer_livestream_landscape_right_simplify_v2, whose root must be a
 * RelativeLayout. bind requires an included gacha layout and a stub, wraps the include in
 * ComponentEventBoxGachaBinding, and throws NullPointerException naming the first missing id. The
 * constructor then looks up a red envelope stub and a second gacha include from the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamLandscapeRightSimplifyV2Binding implements ViewBinding {
  /**
   * A second ComponentEventBoxGachaBinding, which the constructor builds from the view with id
   * event_box_gacha rather than component_eventbox_gacha. The result of findViewById goes straight
   * into bind.
   */
  @NonNull
  public final com.ixberel.media17.databinding.ComponentEventBoxGachaBinding eventBoxGacha;

  @NonNull
  public final android.view.ViewStub redEnvelopeStub;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentEventBoxGachaBinding componentEventboxGacha;

  /**
   * The root itself, not a child: bind casts the root to fill both this field and rootView.
   */
  @NonNull
  public final RelativeLayout rightRelativeLayout;

  @NonNull
  public final ViewStub rightStub;

  private ViewerLivestreamLandscapeRightSimplifyV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ComponentEventBoxGachaBinding componentEventboxGacha,
      @NonNull RelativeLayout rightRelativeLayout, @NonNull ViewStub rightStub) {
    this.rootView = rootView;
    this.componentEventboxGacha = componentEventboxGacha;
    this.rightRelativeLayout = rightRelativeLayout;
    this.rightStub = rightStub;
    this.redEnvelopeStub = this.rootView.findViewById(com.ixberel.media17.R.id.red_envelope_stub);
    // Runs after rootView is set, because it searches from this.rootView. Since this bind runs
    // during construction, any failure inside it surfaces from the private constructor while the
    // outer bind is running.
    this.eventBoxGacha = com.ixberel.media17.databinding.ComponentEventBoxGachaBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.event_box_gacha));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLivestreamLandscapeRightSimplifyV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_livestream_landscape_right_simplify_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamLandscapeRightSimplifyV2Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view in `id`.
    int id;
    missingId: {
      id = R.id.component_eventbox_gacha;
      View componentEventboxGacha = ViewBindings.findChildViewById(rootView, id);
      if (componentEventboxGacha == null) {
        break missingId;
      }
      ComponentEventBoxGachaBinding binding_componentEventboxGacha = ComponentEventBoxGachaBinding.bind(componentEventboxGacha);

      // The root is cast after the gacha lookup and before the rightStub lookup. A root that is
      // not a RelativeLayout therefore fails with ClassCastException only once
      // component_eventbox_gacha has been found.
      RelativeLayout rightRelativeLayout = (RelativeLayout) rootView;

      id = R.id.rightStub;
      ViewStub rightStub = ViewBindings.findChildViewById(rootView, id);
      if (rightStub == null) {
        break missingId;
      }

      return new ViewerLivestreamLandscapeRightSimplifyV2Binding((RelativeLayout) rootView,
          binding_componentEventboxGacha, rightRelativeLayout, rightStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
