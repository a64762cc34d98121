/*
 * Binds a rule page laid out in a RelativeLayout: three divider views, a loading bar, an icon, a
 * text and a Media17WebView. inflate builds the tree and hands its root to bind. bind looks up
 * each child by id in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with its resource name. Otherwise it builds an immutable instance whose
 * fields give direct access to each view.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.Media17WebView;

public final class FragmentVliverRuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * The three divider fields are typed as plain View, so their lookups accept a view of any class
   * with the matching id.
   */
  @NonNull
  public final View topDivider;

  /**
   * A ContentLoadingProgressBar from androidx core; its show and hide timing is left to callers,
   * since this binding only holds the reference.
   */
  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final ImageView ruleIcon;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView ruleText;

  /**
   * The custom web view is held as its own type, so a view with this id of another class fails the
   * lookup's cast with ClassCastException.
   */
  @NonNull
  public final Media17WebView webView;

  private FragmentVliverRuleBinding(@NonNull RelativeLayout rootLayout, @NonNull View topDivider,
      @NonNull ContentLoadingProgressBar loadingBar, @NonNull View middleDivider,
      @NonNull ImageView ruleIcon, @NonNull View bottomDivider, @NonNull TextView ruleText,
      @NonNull Media17WebView webView) {
    this.rootLayout = rootLayout;
    this.topDivider = topDivider;
    this.loadingBar = loadingBar;
    this.middleDivider = middleDivider;
    this.ruleIcon = ruleIcon;
    this.bottomDivider = bottomDivider;
    this.ruleText = ruleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentVliverRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; it is added to parent by
    // hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(2131493674, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVliverRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297756;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131299815;
      ContentLoadingProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = 2131299818;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      // The last four ids are consecutive, but each is assigned before its own lookup so a failure
      // reports the exact one; for example, a missing text view leaves id at 2131303183 when the
      // block is left.
      id = 2131303181;
      ImageView ruleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ruleIcon == null) {
        break missingId;
      }

      id = 2131303182;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131303183;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = 2131303184;
      Media17WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Construction needs every lookup to have succeeded and rootView to be a RelativeLayout;
      // otherwise the cast throws ClassCastException.
      return new FragmentVliverRuleBinding((RelativeLayout) rootView, topDivider, loadingBar,
          middleDivider, ruleIcon, bottomDivider, ruleText, webView);
    }
    // Only a break reaches here, so id is always the one from the failed lookup, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
