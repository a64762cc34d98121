/*
 * Holds typed references to a carousel pager item's RelativeLayout root, one ImageView and two
 * TextViews. inflate builds the view tree from the item_carousel_pager layout and hands it to
 * bind, which finds each child by id and only then calls the private constructor. A missing child
 * ends bind with a NullPointerException naming that resource, so bind never returns a partly
 * filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemCarouselPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView pagerImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ItemCarouselPagerBinding(@NonNull RelativeLayout root, @NonNull ImageView pagerImage,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.root = root;
    this.pagerImage = pagerImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCarouselPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the item's own root rather than the
    // parent, which bind needs; attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_carousel_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager_image;
      ImageView pagerImage = ViewBindings.findChildViewById(rootView, id);
      if (pagerImage == null) {
        break missingId;
      }

      id = R.id.text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ItemCarouselPagerBinding((RelativeLayout) rootView, pagerImage, firstText,
          secondText);
    }
    // id still holds the last id tried, so the message names the first child not found, for
    // example R.id.text when pager_image exists but text does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
