/*
 * Binds a ConstraintLayout item layout that holds three text rows, three RecyclerViews, header and
 * footer views, and two decoration sub-layouts. inflate builds the view tree and passes it to
 * bind. bind resolves every child by ID and wraps the two decoration views in
 * ItemCommentDecorationBinding. The result reaches the private constructor only if every lookup
 * succeeds. A missing view ends bind with a NullPointerException that carries the resource name of
 * the first failed ID. The binding only exposes the RecyclerViews; it sets no adapters or layout
 * managers on them.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFanTutorialLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the footer decoration view, so the decoration's children are reached
   * through this field.
   */
  @NonNull
  public final ItemCommentDecorationBinding footerDecoration;

  @NonNull
  public final TextView list1;

  @NonNull
  public final TextView list2;

  @NonNull
  public final TextView list3;

  @NonNull
  public final RecyclerView reportList;

  /**
   * Second nested binding of the same type as footerDecoration, built from a different child ID.
   */
  @NonNull
  public final ItemCommentDecorationBinding topDecoration;

  @NonNull
  public final View aboutEnergyImage;

  @NonNull
  public final RecyclerView aboutSheetRecyclerView;

  @NonNull
  public final View footer;

  @NonNull
  public final View header;

  @NonNull
  public final RecyclerView list;

  /**
   * The parameters list footerDecoration before reportList even though bind looks up reportList
   * first. Arguments are matched by position, so this order and the call in bind must change
   * together.
   */
  private ItemFanTutorialLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCommentDecorationBinding footerDecoration, @NonNull TextView list1,
      @NonNull TextView list2, @NonNull TextView list3, @NonNull RecyclerView reportList,
      @NonNull ItemCommentDecorationBinding topDecoration, @NonNull View aboutEnergyImage, @NonNull RecyclerView aboutSheetRecyclerView, @NonNull View footer, @NonNull View header, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.footerDecoration = footerDecoration;
    this.list1 = list1;
    this.list2 = list2;
    this.list3 = list3;
    this.reportList = reportList;
    this.topDecoration = topDecoration;
    this.aboutEnergyImage = aboutEnergyImage;
    this.aboutSheetRecyclerView = aboutSheetRecyclerView;
    this.footer = footer;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, then added manually when attachToParent is true.
    // parent must be non-null in that case.
    View root = inflater.inflate(2131493831, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanTutorialLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every literal lookup writes its ID to id before searching, so a break leaves the failing ID
    // for the message after the block. For example, if reportList and both decorations are found
    // but list2 is missing, id holds the list2 literal when the block exits.
    missingId: {
      id = 2131301129;
      RecyclerView reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }

      id = 2131302206;
      View footerDecoration = ViewBindings.findChildViewById(rootView, id);
      if (footerDecoration == null) {
        break missingId;
      }
      // The footer decoration is bound right after it is found and before the next lookup, so an
      // ID failure later in the block discards this nested binding along with everything else.
      ItemCommentDecorationBinding binding_footerDecoration = ItemCommentDecorationBinding.bind(footerDecoration);

      id = 2131302207;
      View topDecoration = ViewBindings.findChildViewById(rootView, id);
      if (topDecoration == null) {
        break missingId;
      }
      // The top decoration is wrapped the same way; both decorations use
      // ItemCommentDecorationBinding but come from different IDs.
      ItemCommentDecorationBinding binding_topDecoration = ItemCommentDecorationBinding.bind(topDecoration);

      id = 2131302351;
      TextView list1 = ViewBindings.findChildViewById(rootView, id);
      if (list1 == null) {
        break missingId;
      }

      id = 2131302352;
      TextView list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = 2131302353;
      TextView list3 = ViewBindings.findChildViewById(rootView, id);
      if (list3 == null) {
        break missingId;
      }

      // The remaining five views are looked up by R constants, and each throws here with its own
      // resource name, because the message after the block only knows the value held in id.
      View aboutEnergyImage = ViewBindings.findChildViewById(rootView, R.id.about_energy_image);
      if (aboutEnergyImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.about_energy_image)));
      }
      RecyclerView aboutSheetRecyclerView = ViewBindings.findChildViewById(rootView, R.id.about_sheet_recycler_view);
      if (aboutSheetRecyclerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.about_sheet_recycler_view)));
      }
      View footer = ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.footer)));
      }
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.header)));
      }
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list)));
      }
      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ItemFanTutorialLayoutBinding((ConstraintLayout) rootView,
          binding_footerDecoration, list1, list2, list3, reportList, binding_topDecoration, aboutEnergyImage, aboutSheetRecyclerView, footer, header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
