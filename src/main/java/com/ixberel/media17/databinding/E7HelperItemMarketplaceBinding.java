/*
 * Binds a list item layout rooted in a ConstraintLayout with an ImageView, a FeedTagTextView and
 * two AppCompatTextViews. inflate creates the tree and calls bind, which takes the root itself as
 * container. bind then searches for the four children in a fixed order and throws on the first
 * absent one, so a returned binding holds non-null views in all fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.FeedTagTextView;

public final class E7HelperItemMarketplaceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final ImageView ivMarketplaceNoticeProfile;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final FeedTagTextView tagText;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container and rootView receive the same object, since bind passes the root in both positions.
   */
  private E7HelperItemMarketplaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivMarketplaceNoticeProfile,
      @NonNull FeedTagTextView tagText, @NonNull AppCompatTextView firstLabel,
      @NonNull AppCompatTextView secondLabel) {
    this.rootView = rootView;
    this.container = container;
    this.ivMarketplaceNoticeProfile = ivMarketplaceNoticeProfile;
    this.tagText = tagText;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static E7HelperItemMarketplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached. Attachment follows only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(2131493404, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static E7HelperItemMarketplaceBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException even when children are missing. container is the root itself, not a found
    // child.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is set before its search, so a break leaves the id of the missing view; if tagText
      // is absent, id is 2131302300 at the exit.
      id = 2131298981;
      ImageView ivMarketplaceNoticeProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketplaceNoticeProfile == null) {
        break missingId;
      }

      id = 2131302300;
      FeedTagTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131302301;
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131302302;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      return new E7HelperItemMarketplaceBinding((ConstraintLayout) rootView, container, ivMarketplaceNoticeProfile,
          tagText, firstLabel, secondLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
