/*
 * Binds a layout with a RelativeLayout root and exposes a divider view, two ImageViews, a
 * ProgressBar, a TextView and a RecyclerView as non-null fields. inflate creates the tree from a
 * layout resource and hands it to bind. bind looks up the six views in order and updates missingId
 * before each search. It either builds the binding from all six or throws, naming the first one
 * not found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogPinUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogPinUserBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull ProgressBar progressBar,
      @NonNull TextView messageText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; the add happens below when requested and
    // needs a non-null parent.
    View root = inflater.inflate(2131493337, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPinUserBinding bind(@NonNull View rootView) {
    // missingId holds the ID of the view being looked up, for the error message below.
    int missingId = 2131299657;
    // The generic lookup result is cast to the type of the local variable, so a view with this ID
    // but an incompatible class causes ClassCastException here, not the missing-view message.
    View divider = ViewBindings.findChildViewById(rootView, 2131299657);
    if (divider != null) {
      missingId = 2131300431;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, 2131300431);
      if (leftIcon != null) {
        missingId = 2131300433;
        ImageView rightIcon = ViewBindings.findChildViewById(rootView, 2131300433);
        if (rightIcon != null) {
          missingId = 2131300434;
          ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131300434);
          if (progressBar != null) {
            missingId = 2131300435;
            TextView messageText = ViewBindings.findChildViewById(rootView, 2131300435);
            if (messageText != null) {
              // Last lookup; when it fails, missingId equals R.id.recycler_view and the throw
              // below names it.
              missingId = R.id.recycler_view;
              RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
              if (recyclerView != null) {
                // The root cast happens last, after all six child lookups have passed.
                return new DialogPinUserBinding((RelativeLayout) rootView, divider, leftIcon,
                    rightIcon, progressBar, messageText, recyclerView);
              }
            }
          }
        }
      }
    }
    // Example: a layout missing only progressBar leaves missingId at 2131300434, so messageText
    // and recyclerView are never searched for.
    String missingResourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
