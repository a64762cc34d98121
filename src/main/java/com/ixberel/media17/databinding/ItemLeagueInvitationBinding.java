/*
 * Implements ViewBinding with only a CardView root, which getRoot returns directly from its
 * private rootView field.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemLeagueInvitationBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
