/*
 * Binds three required TextViews inside a parent that the layout is inflated into. inflate
 * attaches the views to parent and calls bind on it. bind constructs the binding only when all
 * three are found, and throws naming the first one that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class QuotaViewBinding implements ViewBinding {
  /**
   * Kept as a View, so it can be whatever container the caller passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  private QuotaViewBinding(@NonNull View rootView, @NonNull TextView labelText1,
      @NonNull TextView labelText2, @NonNull TextView labelText3) {
    this.rootView = rootView;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotaViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent", rather than inside inflate or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated views to parent, which is why
    // bind is then run against parent.
    inflater.inflate(2131494396, parent);
    return bind(parent);
  }

  @NonNull
  public static QuotaViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Same ordered-lookup pattern as the other bindings: the first null result breaks out with id
    // naming that view.
    missingId: {
      id = 2131300766;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = 2131300964;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      // This id comes from the R class rather than a numeric literal; a failure reports it exactly
      // like the others.
      id = R.id.title;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed.
      return new QuotaViewBinding(rootView, labelText1, labelText2, labelText3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
