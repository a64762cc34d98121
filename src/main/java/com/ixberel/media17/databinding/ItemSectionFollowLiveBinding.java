/*
 * Binds a followed-live row rooted in a ConstraintLayout to its image and text views and a badge
 * view. inflate delegates to bind, which resolves three children by numeric ids within a labeled
 * block and two more by named ids after them. A missing child of either kind ends in a
 * NullPointerException with that child's resource name, so a returned binding holds only non-null
 * views.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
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

public final class ItemSectionFollowLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final View shareBadge;

  @NonNull
  public final android.widget.ImageView userPhoto;

  private ItemSectionFollowLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull TextView nameText, @NonNull ImageView liveIcon, @NonNull View shareBadge, @NonNull android.widget.ImageView userPhoto) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.liveIcon = liveIcon;
    this.shareBadge = shareBadge;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionFollowLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only informs the layout parameters; the attaching step that follows dereferences
    // parent.
    View root = inflater.inflate(2131493973, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionFollowLiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // Lookup order matters for the message: the first id to fail is the one left in id when
    // control breaks to the code after this block.
    missingId: {
      id = 2131301334;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131302943;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302947;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      // Named-id lookups report themselves directly because id is not reassigned for them;
      // otherwise the message would still name liveIcon's view.
      View shareBadge = ViewBindings.findChildViewById(rootView, R.id.share_badge);
      if (shareBadge == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.share_badge)));
      }
      // Declared with the fully qualified ImageView, which is the same class as the imported one;
      // the lookup's result is cast to it on assignment.
      android.widget.ImageView userPhoto = ViewBindings.findChildViewById(rootView, R.id.user_photo);
      if (userPhoto == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.user_photo)));
      }
      return new ItemSectionFollowLiveBinding((ConstraintLayout) rootView, avatar, nameText,
          liveIcon, shareBadge, userPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
