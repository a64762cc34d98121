/*
 * Binds activity_superfan_leaderboard: a ConstraintLayout root with an image, a tab layout, a
 * title, a ViewPager2 pager and a close view. bind resolves the first four through the shared id
 * variable and the labeled block. close is checked on its own and throws its own exception in the
 * same message format. Both inflate paths end in bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ixberel.media17.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySuperfanLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Typed as a plain View, so any view type at the close id is accepted.
   */
  @NonNull
  public final View close;

  private ActivitySuperfanLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TabLayout tabs, @NonNull TextView title,
      @NonNull ViewPager2 pager, @NonNull View close) {
    this.rootView = rootView;
    this.image = image;
    this.tabs = tabs;
    this.title = title;
    this.pager = pager;
    this.close = close;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperfanLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperfanLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout root. Attaching by hand needs a non-null parent.
    View root = inflater.inflate(com.ixberel.media17.R.layout.activity_superfan_leaderboard,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperfanLeaderboardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = 2131297215;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // If image is found but tabs is not, id holds 2131301759 at the exit, and that resource's
      // name goes into the message.
      id = 2131301759;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Uses the R.id.title constant instead of a literal. The error path reads id the same way
      // either way.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131303086;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // close skips id and the labeled block. When it is missing, this line throws with the name
      // of R.id.close, and the shared exit below is never reached.
      View close = ViewBindings.findChildViewById(rootView, R.id.close);
      if (close == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close)));
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySuperfanLeaderboardBinding((ConstraintLayout) rootView, image, tabs, title,
          pager, close);
    }
    // Reached only by a break from the first four lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
