/*
 * Binds the subcategory content header layout, giving typed access to a divider, two recycler
 * views, an arrow icon, a header title, an item image and an item title view. inflate creates the
 * views and calls bind. bind first checks four children by numeric ID and then three more by named
 * ID. Every failed check throws a NullPointerException naming the missing resource, so a returned
 * binding always holds all seven views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HeaderSubcategoryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView hashtagList;

  @NonNull
  public final android.widget.ImageView subcategoryItemImage;

  @NonNull
  public final View subcategoryItemTitle;

  /**
   * Only assigns the seven children bind has verified; it adds no lookups of its own.
   */
  private HeaderSubcategoryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull RecyclerView recyclerView, @NonNull ImageView arrowIcon,
      @NonNull TextView headerTitle, @NonNull androidx.recyclerview.widget.RecyclerView hashtagList, @NonNull android.widget.ImageView subcategoryItemImage, @NonNull View subcategoryItemTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.recyclerView = recyclerView;
    this.arrowIcon = arrowIcon;
    this.headerTitle = headerTitle;
    this.hashtagList = hashtagList;
    this.subcategoryItemImage = subcategoryItemImage;
    this.subcategoryItemTitle = subcategoryItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSubcategoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds the root's layout parameters from parent
    // without adding it. addView below attaches the root and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_subcategory_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSubcategoryContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The first four lookups share the labeled-block pattern: a miss breaks out with id set to
    // that resource, and the message is built after the block.
    missingId: {
      id = 2131297697;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131298479;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301697;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131301698;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // These three lookups throw directly instead of breaking, building the same message from
      // their own R.id constant, so id is not used for them. They run only after the first four
      // succeed, so an earlier miss is always the one reported.
      androidx.recyclerview.widget.RecyclerView hashtagList = ViewBindings.findChildViewById(rootView, R.id.hashtag_list);
      if (hashtagList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hashtag_list)));
      }
      android.widget.ImageView subcategoryItemImage = ViewBindings.findChildViewById(rootView, R.id.subcategory_item_image);
      if (subcategoryItemImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subcategory_item_image)));
      }
      // subcategoryItemTitle is typed only as View, so any view type with this ID is accepted.
      View subcategoryItemTitle = ViewBindings.findChildViewById(rootView, R.id.subcategory_item_title);
      if (subcategoryItemTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subcategory_item_title)));
      }
      // All seven children are present here; only the cast to ConstraintLayout can still fail.
      return new HeaderSubcategoryContentBinding((ConstraintLayout) rootView, dividerView,
          recyclerView, arrowIcon, headerTitle, hashtagList, subcategoryItemImage, subcategoryItemTitle);
    }
    // Reached only by a break from the first four lookups. For example, a missing arrowIcon ends
    // the block at the third lookup, and this message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
