/*
 * Inflates and binds a ConstraintLayout-rooted layout holding an icon, a divider view and a title.
 * inflate creates the tree from a fixed layout and calls bind. bind looks up the three children in
 * order and throws a NullPointerException naming the first one that is absent; it fails the cast
 * if the root is not a ConstraintLayout.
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

public final class FragmentAboutReferralInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView title;

  private FragmentAboutReferralInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull View line, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutReferralInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when asked, which requires parent
    // to be non-null in that case.
    View root = inflater.inflate(2131493423, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutReferralInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before every lookup, the throw below names the first missing view. If icon
    // exists but line does not, the message uses 2131297701.
    missingId: {
      id = 2131297215;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297701;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentAboutReferralInfoBinding((ConstraintLayout) rootView, icon, line, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
