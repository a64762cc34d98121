/*
 * Gives typed access to an inflated fragment_league_info layout: its ConstraintLayout root plus an
 * ImageView and two TextViews. inflate builds the hierarchy without attaching it, optionally adds
 * it to parent, and hands it to bind. bind looks up each of the three children in turn and
 * constructs the binding only when all are present. Otherwise it throws, naming the first missing
 * id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_league_info: the ConstraintLayout root and 3 child views that its callers read.
 */
public final class FragmentLeagueInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoDescription;

  private FragmentLeagueInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView infoImage, @NonNull TextView infoTitle, @NonNull TextView infoDescription) {
    this.rootView = rootView;
    this.infoImage = infoImage;
    this.infoTitle = infoTitle;
    this.infoDescription = infoDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeagueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeagueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the inflated root is returned, not the parent;
    // a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_league_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeagueInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order info_image, info_title, info_description, and the first null stops
    // the search; for example, if info_title is absent, id still holds R.id.info_title when the
    // block exits, and info_description is never looked up.
    missingId: {
      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.info_description;
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // ConstraintLayout or throws ClassCastException.
      return new FragmentLeagueInfoBinding((ConstraintLayout) rootView, infoImage, infoTitle, infoDescription);
    }
    // getResourceName turns the int id back into its package:id/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
