/*
 * Binds a ConstraintLayout root and nine child views: two ViewStubs, a ViewerNetworkIndicatorView,
 * three TextViews and two LinearLayouts. inflate builds the tree, optionally attaches it to
 * parent, then calls bind. bind finds the first five children inside a labeled block that reports
 * the missing id, then looks up container, first_text, second_text and btn_admin by R.id
 * constants, throwing at once if any is missing. The constructor also fills networkIndicator
 * itself with findViewById, so that field is the one child reference that bind never null-checks.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.widget.FrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.viewernetworkstatus.customview.ViewerNetworkIndicatorView;

public final class ViewerLivestreamGroupCallTopV2Binding implements ViewBinding {
  /**
   * Set in the constructor from rootView.findViewById with R.id.network_indicator, which searches
   * the root and everything beneath it. Its value is whatever that call returns.
   */
  @NonNull
  public final com.ixberel.media17.modules.viewernetworkstatus.customview.ViewerNetworkIndicatorView networkIndicator;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  @NonNull
  public final TextView connectingText;

  @NonNull
  public final ViewerNetworkIndicatorView viewerTopLeftNetworkImage;

  @NonNull
  public final TextView viewerTopLeftNumberText;

  @NonNull
  public final ViewStub viewerTopLeftPlaceholder;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ViewStub btnAdmin;

  /**
   * Receives views that bind has already found; networkIndicator is the one field looked up here
   * instead.
   */
  private ViewerLivestreamGroupCallTopV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull TextView connectingText,
      @NonNull ViewerNetworkIndicatorView viewerTopLeftNetworkImage,
      @NonNull TextView viewerTopLeftNumberText, @NonNull ViewStub viewerTopLeftPlaceholder, @NonNull LinearLayout container, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull ViewStub btnAdmin) {
    this.btnAdmin = btnAdmin;
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.connectingText = connectingText;
    this.viewerTopLeftNetworkImage = viewerTopLeftNetworkImage;
    this.viewerTopLeftNumberText = viewerTopLeftNumberText;
    this.viewerTopLeftPlaceholder = viewerTopLeftPlaceholder;
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
    // Must stay after the rootView assignment. Moved earlier, it would read this.rootView before
    // that field is set.
    this.networkIndicator = this.rootView.findViewById(com.ixberel.media17.R.id.network_indicator);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the inflater can build layout params for the root from
   * parent without adding it. The root is added only when attachToParent is true, and in that case
   * parent must be non-null.
   */
  @NonNull
  public static ViewerLivestreamGroupCallTopV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494675, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Two error paths share one message format: breaks out of the labeled block for the numeric ids,
   * and direct throws for the R.id lookups. Both name the missing view's resource.
   */
  @NonNull
  public static ViewerLivestreamGroupCallTopV2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The five labeled lookups run in ascending id order. The cast to ConstraintLayout waits
      // until the final return, after every child has been found.
      id = 2131296445;
      ViewStub viewerTopLeftPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewerTopLeftPlaceholder == null) {
        break missingId;
      }

      id = 2131299375;
      ViewerNetworkIndicatorView viewerTopLeftNetworkImage = ViewBindings.findChildViewById(rootView, id);
      if (viewerTopLeftNetworkImage == null) {
        break missingId;
      }

      id = 2131303113;
      TextView connectingText = ViewBindings.findChildViewById(rootView, id);
      if (connectingText == null) {
        break missingId;
      }

      id = 2131303114;
      TextView viewerTopLeftNumberText = ViewBindings.findChildViewById(rootView, id);
      if (viewerTopLeftNumberText == null) {
        break missingId;
      }

      id = 2131303115;
      LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      // These four lookups throw directly instead of breaking. A break here would report id, which
      // still holds the backgroundContainer id, and so would name the wrong view.
      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
      }
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_text);
      if (firstText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_text)));
      }
      TextView secondText = ViewBindings.findChildViewById(rootView, R.id.second_text);
      if (secondText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_text)));
      }
      ViewStub btnAdmin = ViewBindings.findChildViewById(rootView, R.id.btn_admin);
      if (btnAdmin == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_admin)));
      }
      // The root is cast here and passed only once. Apart from getRoot, no public field refers to
      // it.
      return new ViewerLivestreamGroupCallTopV2Binding((ConstraintLayout) rootView,
          backgroundContainer, connectingText, viewerTopLeftNetworkImage, viewerTopLeftNumberText,
          viewerTopLeftPlaceholder, container, firstText, secondText, btnAdmin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
