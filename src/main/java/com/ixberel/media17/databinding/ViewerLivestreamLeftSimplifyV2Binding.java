/*
 * Binds the viewer's left-side livestream layout, whose two referenced children are both
 * ViewStubs, to typed fields. inflate builds R.layout.viewer_livestream_left_simplify_v2 and
 * passes the root to bind. bind finds content_stub through the labeled-block break path and
 * component_quiz_pubg_state_stub through a direct throw, and either miss raises a
 * NullPointerException naming the id. On success the root is cast to RelativeLayout for getRoot.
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

public final class ViewerLivestreamLeftSimplifyV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ViewStub contentStub;

  /**
   * Written with the fully qualified android.view.ViewStub, the same class as contentStub's
   * imported ViewStub.
   */
  @NonNull
  public final android.view.ViewStub componentQuizPubgStateStub;

  private ViewerLivestreamLeftSimplifyV2Binding(@NonNull RelativeLayout rootLayout,
      @NonNull ViewStub contentStub, @NonNull android.view.ViewStub componentQuizPubgStateStub) {
    this.rootLayout = rootLayout;
    this.contentStub = contentStub;
    this.componentQuizPubgStateStub = componentQuizPubgStateStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewerLivestreamLeftSimplifyV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_livestream_left_simplify_v2, parent, false);
    // parent must be non-null when attachToParent is true, and it gains the root before bind runs,
    // even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamLeftSimplifyV2Binding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the block with its id set for the error below.
    missingId: {
      id = R.id.content_stub;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      // Looked up with the constant directly, so id keeps content_stub's value; the throw below
      // builds its own message.
      android.view.ViewStub componentQuizPubgStateStub = ViewBindings.findChildViewById(rootView, R.id.component_quiz_pubg_state_stub);
      if (componentQuizPubgStateStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.component_quiz_pubg_state_stub)));
      }
      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewerLivestreamLeftSimplifyV2Binding((RelativeLayout) rootView, contentStub, componentQuizPubgStateStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
