/*
 * Binds a CardView-rooted layout that holds a RadioGroup. inflate builds the layout and attaches
 * it if asked, bind checks for radio_group, and the constructor stores it. The root is kept twice,
 * as rootView and as fabBg, and cardView is found from the root with findViewById after rootView
 * is set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewFloatingActionButtonBinding implements ViewBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CardView fabBg;

  private ViewFloatingActionButtonBinding(@NonNull CardView rootView,
      @NonNull RadioGroup radioGroup, @NonNull CardView fabBg) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.fabBg = fabBg;
    this.cardView = this.rootView.findViewById(com.ixberel.media17.R.id.card_view);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatingActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root rather than the parent, so bind
    // receives the layout's own root; attaching is then done by hand.
    View root = inflater.inflate(R.layout.view_floating_action_button, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatingActionButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // fabBg is the root itself, not a child, so it needs no lookup or null check.
      CardView fabBg = (CardView) rootView;

      return new ViewFloatingActionButtonBinding((CardView) rootView, radioGroup, fabBg);
    }
    // Reached only when radio_group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
