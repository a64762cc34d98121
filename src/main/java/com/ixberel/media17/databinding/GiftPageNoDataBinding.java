/*
 * Binds the gift page's empty-state layout: a RelativeLayout root with an image, message and title
 * text, a gift RecyclerView, a progress bar and a no-data view. bind wraps a view that was
 * inflated elsewhere, because this class has no inflate method. The root is stored both as
 * rootView and as contentLayout. The first three lookups share the break-and-report path at the
 * end of bind, while the last three throw on their own with their own resource name. Both paths
 * raise the same kind of NullPointerException message.
 */
package com.ixberel.media17.databinding;

import android.widget.ProgressBar;
import com.ixberel.media17.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GiftPageNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView giftRecyclerView;

  @NonNull
  public final ProgressBar progressLayout;

  /**
   * Typed as a plain View, so whatever view class sits at this ID is accepted.
   */
  @NonNull
  public final View noDataStub;

  private GiftPageNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView emptyImage,
      @NonNull TextView messageText, @NonNull TextView titleText, @NonNull RecyclerView giftRecyclerView, @NonNull ProgressBar progressLayout, @NonNull View noDataStub) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyImage = emptyImage;
    this.messageText = messageText;
    this.titleText = titleText;
    this.giftRecyclerView = giftRecyclerView;
    this.progressLayout = progressLayout;
    this.noDataStub = noDataStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPageNoDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself serves as contentLayout; a root that is not a RelativeLayout fails here
      // with a ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // id is set before each of the first three lookups so that a break can report which one
      // failed.
      id = 2131300204;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = 2131300207;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131300210;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // From here on, a failed lookup throws at once and names its own constant, so it does not
      // rely on id, which still holds the title text's ID.
      RecyclerView giftRecyclerView = ViewBindings.findChildViewById(rootView, R.id.giftRecyclerView);
      if (giftRecyclerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.giftRecyclerView)));
      }
      ProgressBar progressLayout = ViewBindings.findChildViewById(rootView, R.id.progress_layout);
      if (progressLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress_layout)));
      }
      View noDataStub = ViewBindings.findChildViewById(rootView, R.id.no_data_stub);
      if (noDataStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.no_data_stub)));
      }
      // contentLayout is passed for both the root and the content slot.
      return new GiftPageNoDataBinding(contentLayout, contentLayout, emptyImage,
          messageText, titleText, giftRecyclerView, progressLayout, noDataStub);
    }
    // Reached only when the image, message or title lookup breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
