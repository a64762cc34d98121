/*
 * Binds a RelativeLayout section to six required views: two RecyclerViews, a cover image, two text
 * views and a plain more view. inflate creates the tree and calls bind. bind resolves the first
 * three through the labeled block and the last three with direct throws. Either route ends in a
 * NullPointerException naming the missing id, and the root cast happens only once all six are
 * found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutSectionArchiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView archiveRecyclerView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final View more;

  @NonNull
  public final TextView titleText;

  private LayoutSectionArchiveBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView archiveRecyclerView, @NonNull ImageView coverImage,
      @NonNull TextView title, @NonNull RecyclerView listRecyclerview, @NonNull View more, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.archiveRecyclerView = archiveRecyclerView;
    this.coverImage = coverImage;
    this.title = title;
    this.listRecyclerview = listRecyclerview;
    this.more = more;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since the addView below is then
    // skipped.
    View root = inflater.inflate(2131494151, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionArchiveBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    // Only the first three lookups break out of this block and share the error code after it.
    missingId: {
      id = 2131299684;
      RecyclerView archiveRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (archiveRecyclerView == null) {
        break missingId;
      }

      id = 2131300048;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // title uses the R.id constant while the two before it use literal ids. The id variable is
      // still set, so a failure names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // From here each missing view throws on the spot, naming its own R.id constant, so the id
      // variable is no longer updated or read.
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, R.id.list_recyclerview);
      if (listRecyclerview == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list_recyclerview)));
      }
      View more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.more)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      // The RelativeLayout cast is last, so any missing child is reported before a root of the
      // wrong type throws ClassCastException.
      return new LayoutSectionArchiveBinding((RelativeLayout) rootView, archiveRecyclerView,
          coverImage, title, listRecyclerview, more, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
