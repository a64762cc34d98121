/*
 * Binds the dialog_marketplace_web layout, whose root is a LinearLayout, to typed fields,
 * including its WebView. inflate makes the tree detached, can attach it, and calls bind. bind
 * checks four child IDs in order and uses the root itself as the panel. The constructor then
 * stores these and, on its own, searches the root for iv_btn_back. A missing checked view throws
 * NullPointerException naming its ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogMarketplaceWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final TextView tvBtnDone;

  @NonNull
  public final TextView tvBtnClose;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final WebView webView;

  /**
   * llContent receives the panel argument, which bind sets to the root view itself.
   */
  private DialogMarketplaceWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout panel, @NonNull TextView tvBtnDone, @NonNull TextView tvBtnClose,
      @NonNull TextView footerText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.icon = icon;
    this.llContent = panel;
    // iv_btn_back is not part of bind's checked lookups: it is searched here with findViewById on
    // the root, so a missing view with that id raises no missing-view exception and the field
    // holds whatever the search returns.
    this.ivBtnBack = rootView.findViewById(R.id.iv_btn_back);
    this.tvBtnDone = tvBtnDone;
    this.tvBtnClose = tvBtnClose;
    this.footerText = footerText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketplaceWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the result is the layout root rather than the parent; attachToParent true
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_marketplace_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketplaceWebBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.first_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Casting the root here, inside the block, means a root that is not a LinearLayout fails
      // with ClassCastException before the remaining lookups run.
      LinearLayout panel = (LinearLayout) rootView;

      id = R.id.web_title_text;
      // tvBtnDone is bound to web_title_text.
      TextView tvBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDone == null) {
        break missingId;
      }

      // tvBtnClose is bound to label_one and footerText to subtitle_text, so field and id names
      // do not match.
      id = R.id.label_one;
      TextView tvBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnClose == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogMarketplaceWebBinding((LinearLayout) rootView, icon, panel, tvBtnDone,
          tvBtnClose, footerText, webView);
    }
    // id still holds the ID of the lookup that broke out, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
