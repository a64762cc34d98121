/*
 * Binds an already inflated view tree whose root is a LinearLayout. bind looks up eight required
 * descendants by resource id in a fixed order and passes them, with the root, to the private
 * constructor, which only stores the references. The first descendant that cannot be found stops
 * the search and becomes a NullPointerException naming that id's resource entry. A successful bind
 * therefore always yields a binding whose fields are all non-null.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.util.TypeWriter;

public final class ViewerBallerUserEnterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomDecoration;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout bubbleContent;

  @NonNull
  public final LinearLayout bubbleInfoContent;

  @NonNull
  public final ImageView bubbleRoleImage;

  @NonNull
  public final TypeWriter bubbleRoleName;

  @NonNull
  public final ImageView bubbleRoleProfileImage;

  @NonNull
  public final ImageView bubbleRoleRankImage;

  @NonNull
  public final ImageView topDecoration;

  private ViewerBallerUserEnterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomDecoration, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout bubbleContent, @NonNull LinearLayout bubbleInfoContent,
      @NonNull ImageView bubbleRoleImage, @NonNull TypeWriter bubbleRoleName,
      @NonNull ImageView bubbleRoleProfileImage, @NonNull ImageView bubbleRoleRankImage,
      @NonNull ImageView topDecoration) {
    this.rootView = rootView;
    this.bottomDecoration = bottomDecoration;
    this.contentFrame = contentFrame;
    this.bubbleContent = bubbleContent;
    this.bubbleInfoContent = bubbleInfoContent;
    this.bubbleRoleImage = bubbleRoleImage;
    this.bubbleRoleName = bubbleRoleName;
    this.bubbleRoleProfileImage = bubbleRoleProfileImage;
    this.bubbleRoleRankImage = bubbleRoleRankImage;
    this.topDecoration = topDecoration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerBallerUserEnterLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The block is left either by the return on success or by a break, so on the error path id
    // still holds the value of the lookup that failed.
    missingId: {
      id = 2131296631;
      // findChildViewById searches the descendants of rootView, not rootView itself; null means
      // none of them carries this id.
      FrameLayout bottomDecoration = ViewBindings.findChildViewById(rootView, id);
      if (bottomDecoration == null) {
        break missingId;
      }

      id = 2131296632;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // bubbleContent is not looked up, because it is the root itself; the cast throws
      // ClassCastException for a root that is not a LinearLayout, even after the first two lookups
      // have passed.
      LinearLayout bubbleContent = (LinearLayout) rootView;

      id = 2131296635;
      LinearLayout bubbleInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (bubbleInfoContent == null) {
        break missingId;
      }

      id = 2131296637;
      ImageView bubbleRoleImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleRoleImage == null) {
        break missingId;
      }

      id = 2131296639;
      TypeWriter bubbleRoleName = ViewBindings.findChildViewById(rootView, id);
      if (bubbleRoleName == null) {
        break missingId;
      }

      id = 2131298642;
      ImageView bubbleRoleProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleRoleProfileImage == null) {
        break missingId;
      }

      id = 2131303276;
      ImageView bubbleRoleRankImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleRoleRankImage == null) {
        break missingId;
      }

      id = 2131303277;
      ImageView topDecoration = ViewBindings.findChildViewById(rootView, id);
      if (topDecoration == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root is cast again for the
      // private field and is the same object as bubbleContent.
      return new ViewerBallerUserEnterLayoutBinding((LinearLayout) rootView, bottomDecoration,
          contentFrame, bubbleContent, bubbleInfoContent, bubbleRoleImage, bubbleRoleName,
          bubbleRoleProfileImage, bubbleRoleRankImage, topDecoration);
    }
    // getResourceName turns the numeric id into its resource name for the message. If only
    // bubbleRoleName is absent, for example, the message names that entry and no later id is
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
