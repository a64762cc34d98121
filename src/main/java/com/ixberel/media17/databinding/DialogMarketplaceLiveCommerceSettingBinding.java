/*
 * Binds the views of the dialog_marketplace_live_commerce_setting layout, whose root is a
 * LinearLayout, to typed final fields. inflate builds the view tree without attaching it, can add
 * it to a parent, and then hands the root to bind. bind looks up ten child views by resource ID in
 * a fixed order and passes them to the private constructor, which only stores them. A binding
 * therefore exists only when every lookup succeeded, so callers can read each field without a null
 * check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogMarketplaceLiveCommerceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.first_icon, and ivHelp below comes from second_icon, so these field names do not
   * follow their ids.
   */
  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llMyStore;

  @NonNull
  public final LinearLayout llConnectMyStore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every view
   * it searches for was found.
   */
  private DialogMarketplaceLiveCommerceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivHelp, @NonNull ImageView thirdIcon,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llProgress,
      @NonNull LinearLayout llMyStore, @NonNull LinearLayout llConnectMyStore,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.ivHelp = ivHelp;
    this.thirdIcon = thirdIcon;
    // llContent, llProgress, llMyStore and llConnectMyStore come from first_panel, second_panel,
    // third_panel and fourth_panel, in that order.
    this.llContent = llContent;
    this.llProgress = llProgress;
    this.llMyStore = llMyStore;
    this.llConnectMyStore = llConnectMyStore;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketplaceLiveCommerceSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, which bind
    // needs; parent is still given so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.dialog_marketplace_live_commerce_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketplaceLiveCommerceSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // not found. For example, if second_icon is absent, the break after ivHelp leaves id as
    // R.id.second_icon, and third_icon and later views are never searched.
    missingId: {
      id = R.id.first_icon;
      ImageView ivBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.first_panel;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.second_panel;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.third_panel;
      LinearLayout llMyStore = ViewBindings.findChildViewById(rootView, id);
      if (llMyStore == null) {
        break missingId;
      }

      id = R.id.fourth_panel;
      LinearLayout llConnectMyStore = ViewBindings.findChildViewById(rootView, id);
      if (llConnectMyStore == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new DialogMarketplaceLiveCommerceSettingBinding((LinearLayout) rootView, ivBtnBack,
          ivHelp, thirdIcon, llContent, llProgress, llMyStore, llConnectMyStore, progressBar,
          titleText, subtitleText);
    }
    // Reached only through a break; getResourceName gives the full package:type/name form of the
    // ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
