/*
 * Binds its layout to typed fields. inflate builds the view tree from a fixed layout resource and
 * passes the root to bind, which requires seven children. The first four set the shared id before
 * each lookup and break to one handler that names the missing id. The last three are looked up by
 * R ids and throw on their own with the same message. The private constructor stores the views
 * with the ConstraintLayout root only when all seven are found.
 */
package com.ixberel.media17.databinding;

import android.webkit.WebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.Media17WebView;

public final class FragmentGachaInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Media17WebView wvContent;

  @NonNull
  public final View iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final com.ixberel.media17.modules.common.ui.Media17WebView webView;

  private FragmentGachaInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ProgressBar progressBar, @NonNull TextView tvTitle,
      @NonNull Media17WebView wvContent, @NonNull View iconImage, @NonNull TextView titleText, @NonNull com.ixberel.media17.modules.common.ui.Media17WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.wvContent = wvContent;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGachaInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new root rather than parent; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(2131493478, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGachaInstructionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null result among these four lookups breaks out with id still holding its value,
    // which the handler at the end resolves with getResourceName.
    missingId: {
      id = 2131297215;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id comes from R by name, but it still uses the shared id and the break path.
      id = R.id.title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131303267;
      Media17WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // id is not set for these three lookups, so a break would name wvContent's id; each throws
      // directly instead and builds the message from its own R id. For example, a missing web view
      // is reported as R.id.web_view.
      View iconImage = ViewBindings.findChildViewById(rootView, R.id.icon_image);
      if (iconImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon_image)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      com.ixberel.media17.modules.common.ui.Media17WebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
      if (webView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.web_view)));
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout. wvContent and
      // webView share the Media17WebView type, so their argument order must match the
      // constructor's.
      return new FragmentGachaInstructionBinding((ConstraintLayout) rootView, ivBack, progressBar,
          tvTitle, wvContent, iconImage, titleText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
