/*
 * Binds a FrameLayout root to a gift ListView, a container with an image and title and count
 * texts, a loading bar and a footer. inflate creates the layout detached, attaches it on request
 * and calls bind. bind finds the seven children in order and hands them to the private
 * constructor. The first child not found ends the search, and its resource name goes into a
 * NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class TabListGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView giftList;

  @NonNull
  public final RelativeLayout giftContainer;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout footerLayout;

  private TabListGiftBinding(@NonNull FrameLayout rootView, @NonNull ListView giftList,
      @NonNull RelativeLayout giftContainer, @NonNull ImageView giftImage,
      @NonNull TextView titleText, @NonNull TextView countText, @NonNull ProgressBar loadingBar,
      @NonNull RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.giftList = giftList;
    this.giftContainer = giftContainer;
    this.giftImage = giftImage;
    this.titleText = titleText;
    this.countText = countText;
    this.loadingBar = loadingBar;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListGiftBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    // Breaking out of this block skips the return, so control falls to the throw below with id set
    // to the failed lookup.
    missingId: {
      id = R.id.giftList;
      ListView giftList = ViewBindings.findChildViewById(rootView, id);
      if (giftList == null) {
        break missingId;
      }

      id = R.id.giftContainer;
      RelativeLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.giftImage;
      ImageView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      // titleText and countText are found under giftTitleText and giftCountText. The field names
      // differ from the ids, so search by id when editing the layout.
      id = R.id.giftTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.giftCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only once all seven views are found; the root cast needs a FrameLayout.
      return new TabListGiftBinding((FrameLayout) rootView, giftList, giftContainer, giftImage,
          titleText, countText, loadingBar, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabListGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached with parent lets the inflater derive layout params from it, and the
    // manual addView then applies attachToParent.
    View root = inflater.inflate(R.layout.tab_list_gift, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }
}
