/*
 * Binds a gift item layout with a LinearLayout root. It holds a GiftDownloadMask custom view, a
 * RelativeLayout container, a LinearLayout content row, an image, a title and a price. inflate
 * builds the tree and passes it to bind. bind finds the six children in a fixed order and calls
 * the constructor only once all six are found. A missing child makes bind throw a
 * NullPointerException that carries the resource name of the first ID not found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask;

public final class ItemGachaGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout content;

  /**
   * downloadMask is typed as the app's GiftDownloadMask view, so the layout must declare that
   * class at this ID or the lookup's assignment fails with ClassCastException.
   */
  @NonNull
  public final GiftDownloadMask downloadMask;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private ItemGachaGiftBinding(@NonNull LinearLayout rootView,
      @NonNull GiftDownloadMask downloadMask, @NonNull RelativeLayout container,
      @NonNull LinearLayout content, @NonNull ImageView image, @NonNull TextView title,
      @NonNull TextView price) {
    this.rootView = rootView;
    this.downloadMask = downloadMask;
    this.container = container;
    this.content = content;
    this.image = image;
    this.title = title;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGachaGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(2131493839, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGachaGiftBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves the failed ID for the
    // message after the block. For example, if downloadMask and container are found but content is
    // missing, the exception names the content literal.
    missingId: {
      id = 2131298251;
      GiftDownloadMask downloadMask = ViewBindings.findChildViewById(rootView, id);
      if (downloadMask == null) {
        break missingId;
      }

      id = 2131298265;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131298277;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Unlike the other lookups here, image takes its ID from an R constant, yet it still goes
      // through id. A missing image is therefore reported by the shared message after the block.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131300022;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131300100;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The arguments follow the constructor's parameter
      // order, which here matches the lookup order.
      return new ItemGachaGiftBinding((LinearLayout) rootView, downloadMask, container, content,
          image, title, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
