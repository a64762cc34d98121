/*
 * Gives typed access to an inflated fragment_league_invite layout: its ConstraintLayout root plus
 * seven children, typed as TextView, RecyclerView or plain View. inflate creates the hierarchy,
 * attaches it only on request, and passes it to bind. bind resolves each child by id in a fixed
 * order and calls the private constructor once all seven are found. A missing child stops the
 * search and raises an exception naming its id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_league_invite: the ConstraintLayout root and 7 child views that its callers read.
 */
public final class FragmentLeagueInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView i;

  @NonNull
  public final RecyclerView g;

  @NonNull
  public final View d;

  @NonNull
  public final View f;

  @NonNull
  public final View c;

  @NonNull
  public final TextView h;

  @NonNull
  public final android.widget.TextView e;

  private FragmentLeagueInviteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView i, @NonNull RecyclerView g, @NonNull View d, @NonNull View f, @NonNull View c, @NonNull TextView h, @NonNull android.widget.TextView e) {
    this.rootView = rootView;
    this.i = i;
    this.g = g;
    this.d = d;
    this.f = f;
    this.c = c;
    this.h = h;
    this.e = e;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeagueInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeagueInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the new root; parent still supplies layout
    // params, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_league_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeagueInviteBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in the order i, g, d, f, c, h, e; id is reassigned before each lookup,
    // so whichever lookup first returns null leaves its own id in id when the block is exited, and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.g;
      RecyclerView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.f;
      View f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.c;
      View c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.h;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.e;
      // android.widget.TextView written out in full is the same class as the imported TextView
      // used for i and h.
      android.widget.TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new FragmentLeagueInviteBinding((ConstraintLayout) rootView, i, g, d, f, c, h, e);
    }
    // Turns the id left in id back into its resource name, giving a message of the form Missing
    // required view with ID: package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
