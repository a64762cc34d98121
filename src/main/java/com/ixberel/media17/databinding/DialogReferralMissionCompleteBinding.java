/*
 * Binds a layout rooted in a LinearLayoutCompat to a button, an icon image and two text views, all
 * required by bind and located by ID. The private constructor stores them under field names that
 * differ from its parameter names. It also searches the root for iconImage, which bind does not
 * check. inflate delegates to bind, and any missing required view produces a NullPointerException
 * naming it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogReferralMissionCompleteBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView iconImage;

  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView ivNotifyIcon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter-to-field mapping: btnMissionComplete becomes actionButton, tvNotifyDesc becomes
   * descriptionText and tvNotifyTitle becomes titleText; ivNotifyIcon keeps its name.
   */
  private DialogReferralMissionCompleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnMissionComplete, @NonNull ImageView ivNotifyIcon,
      @NonNull TextView tvNotifyDesc, @NonNull TextView tvNotifyTitle) {
    this.rootView = rootView;
    this.actionButton = btnMissionComplete;
    this.ivNotifyIcon = ivNotifyIcon;
    this.descriptionText = tvNotifyDesc;
    this.titleText = tvNotifyTitle;
    // iconImage comes from findViewById on the stored root, so it must follow the rootView
    // assignment, and it is null if the layout lacks that ID.
    this.iconImage = this.rootView.findViewById(com.ixberel.media17.R.id.icon_image);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralMissionCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493350, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralMissionCompleteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Four required lookups; the first null jumps to the throw below, with id naming that view.
    missingId: {
      id = 2131298806;
      ImageView ivNotifyIcon = ViewBindings.findChildViewById(rootView, 2131298806);
      if (ivNotifyIcon == null) {
        break missingId;
      }

      id = 2131302663;
      Button btnMissionComplete = ViewBindings.findChildViewById(rootView, 2131302663);
      if (btnMissionComplete == null) {
        break missingId;
      }

      id = 2131302664;
      TextView tvNotifyDesc = ViewBindings.findChildViewById(rootView, 2131302664);
      if (tvNotifyDesc == null) {
        break missingId;
      }

      id = 2131302665;
      TextView tvNotifyTitle = ViewBindings.findChildViewById(rootView, 2131302665);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat.
      return new DialogReferralMissionCompleteBinding((LinearLayoutCompat) rootView,
          btnMissionComplete, ivNotifyIcon, tvNotifyDesc, tvNotifyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
