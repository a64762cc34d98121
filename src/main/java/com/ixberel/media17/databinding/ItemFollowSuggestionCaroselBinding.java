/*
 * Holds a CardView root and returns it from getRoot to satisfy ViewBinding; it binds no child
 * views.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemFollowSuggestionCaroselBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
