/*
 * Binds the guest mode screen into typed fields: a FrameLayout root with a container, logo and
 * avatar images, provider and bottom layouts, several texts, a progress bar, a Twitter login
 * button, a TextureView for video and a more view. inflate builds R.layout.activity_guest_mode_v2
 * and passes the root to bind. bind finds the first eleven children inside a labelled block that
 * records the current id, so the single exception after the block names whichever lookup failed.
 * The last two children have their own throws, and the root is cast to FrameLayout only once all
 * thirteen children exist.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public final class ActivityGuestModeV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView tvIssueLoggingIn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout llProviderContainer;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TwitterLoginButton loginButton;

  @NonNull
  public final TextureView videoView;

  @NonNull
  public final TextView guestPrivacyTxt;

  @NonNull
  public final View more;

  private ActivityGuestModeV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView logoImage, @NonNull TextView tvIssueLoggingIn,
      @NonNull ProgressBar progressBar, @NonNull ImageView avatarImage,
      @NonNull LinearLayout llProviderContainer, @NonNull LinearLayout bottomLayout,
      @NonNull TextView subtitleText, @NonNull TextView hintText,
      @NonNull TwitterLoginButton loginButton, @NonNull TextureView videoView, @NonNull TextView guestPrivacyTxt, @NonNull View more) {
    this.rootView = rootView;
    this.container = container;
    this.logoImage = logoImage;
    this.tvIssueLoggingIn = tvIssueLoggingIn;
    this.progressBar = progressBar;
    this.avatarImage = avatarImage;
    this.llProviderContainer = llProviderContainer;
    this.bottomLayout = bottomLayout;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.loginButton = loginButton;
    this.videoView = videoView;
    this.guestPrivacyTxt = guestPrivacyTxt;
    this.more = more;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuestModeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuestModeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from parent;
    // addView follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guest_mode_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuestModeV2Binding bind(@NonNull View rootView) {
    // On a missing view, id holds that view's id for the error message.
    int id;
    missingId: {
      // container, tvIssueLoggingIn and progressBar use raw numeric ids instead of R.id constants. The
      // lookup and error path treat them like the named ids.
      id = 2131297968;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131298406;
      TextView tvIssueLoggingIn = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueLoggingIn == null) {
        break missingId;
      }

      id = 2131298407;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.topLayout;
      // llProviderContainer is bound to the view with id topLayout. Renaming that id in the layout
      // breaks this lookup, not an id named after the field.
      LinearLayout llProviderContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProviderContainer == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.loginButton;
      // The layout must hold a TwitterLoginButton under this id. findChildViewById returns it
      // through a generic cast, so a different widget type here fails with ClassCastException at
      // this assignment.
      TwitterLoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.videoView;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // These two lookups throw on their own instead of breaking out, but they produce the same
      // message format. For example, if every view but more is present, the message names
      // R.id.more while id still holds R.id.videoView.
      TextView guestPrivacyTxt = ViewBindings.findChildViewById(rootView, R.id.guest_privacy_txt);
      if (guestPrivacyTxt == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.guest_privacy_txt)));
      }
      View more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.more)));
      }
      // The thirteen children plus the root go to the constructor in the order of its parameters.
      // Adding a view means extending the field list, the constructor and this call together.
      return new ActivityGuestModeV2Binding((FrameLayout) rootView, container, logoImage, tvIssueLoggingIn,
          progressBar, avatarImage, llProviderContainer, bottomLayout, subtitleText, hintText, loginButton,
          videoView, guestPrivacyTxt, more);
    }
    // This line is reached only through a break, so id is always the one set just before the
    // failed lookup and never one of the last two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
