/*
 * Binds a LinearLayout root around one text view, exposed as restreamUser, with the root exposed
 * as restreamView as well as through getRoot. With a single required lookup, bind throws straight
 * from the null check rather than breaking out of a labeled block.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class UiLiveShareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout restreamView;

  @NonNull
  public final TextView restreamUser;

  /**
   * Parameter order differs from field order: shareText feeds restreamUser and container feeds
   * restreamView.
   */
  private UiLiveShareLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView shareText,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.restreamUser = shareText;
    this.restreamView = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLiveShareLayoutBinding bind(@NonNull View rootView) {
    int id;
    LinearLayout container;
    id = R.id.share_text;
    TextView shareText = ViewBindings.findChildViewById(rootView, id);
    if (shareText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a missing share_text is reported before a
    // non-LinearLayout root would fail the cast.
    container = (LinearLayout) rootView;

    return new UiLiveShareLayoutBinding((LinearLayout) rootView, shareText, container);
  }
}
