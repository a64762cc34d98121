/*
 * Binds the contract status layout into typed fields: a ConstraintLayout root with a web view, two
 * images, a loading bar, a status text and a status layout. Either inflate overload builds the
 * tree from R.layout.activity_contract_status and passes its root to bind. bind looks the six
 * children up in a fixed order and throws on the first one that is absent, so a successful return
 * means every field is non-null.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.Media17WebView;

public final class ActivityContractStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Media17WebView webView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RelativeLayout statusLayout;

  private ActivityContractStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Media17WebView webView, @NonNull ImageView firstImage,
      @NonNull ContentLoadingProgressBar loadingBar, @NonNull ImageView secondImage,
      @NonNull TextView statusText, @NonNull RelativeLayout statusLayout) {
    this.rootView = rootView;
    this.webView = webView;
    this.firstImage = firstImage;
    this.loadingBar = loadingBar;
    this.secondImage = secondImage;
    this.statusText = statusText;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params; the view is
    // attached afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contract_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractStatusBinding bind(@NonNull View rootView) {
    // On a missing view, id holds that view's id for the error message.
    int id;
    // Each lookup first stores its id and then breaks out on null. For example, if webView and
    // ivContractOne are found but loadingBar is not, id is R.id.loadingBar when the block exits,
    // and the exception names that resource.
    missingId: {
      id = R.id.webView;
      Media17WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // firstImage is bound to id ivContractOne and secondImage to ivContractTwo; statusText comes
      // from id tvStatusTitle. The field names do not match the ids.
      id = R.id.ivContractOne;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ContentLoadingProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.ivContractTwo;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.tvStatusTitle;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // The root cast comes only after all six lookups succeed, so a wrong root type shows up as
      // ClassCastException only when every child exists.
      return new ActivityContractStatusBinding((ConstraintLayout) rootView, webView, firstImage,
          loadingBar, secondImage, statusText, statusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
