/*
 * Binds one gift list row whose FrameLayout root holds the name, download mask, side layouts,
 * icons, texts and the jackpot, tag and buy sections. inflate creates the tree and passes its root
 * to bind. bind resolves sixteen children through a labeled block with one shared error path, then
 * thirteen more through lookups that each throw on their own. The root itself fills both rootView
 * and overlayFrame, so those two fields always refer to the same object, and any missing child
 * aborts with a NullPointerException naming it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask;

public final class ItemGiftListRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields up to statusText, except overlayFrame, come from bind's labeled block; the fields
   * from giftSkunkCountTxtV on are checked with individual throws.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final GiftDownloadMask downloadMask;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView countText;

  /**
   * Not found by ID: it is the root cast to FrameLayout, so anything done through it applies to
   * the whole row.
   */
  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView starIcon;

  /**
   * Filled by looking up R.id.image, the same constant later used for image, so both fields
   * receive the view that findChildViewById finds first for that ID.
   */
  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final android.widget.TextView giftSkunkCountTxtV;

  @NonNull
  public final TextView giftDescriptionTxtV;

  @NonNull
  public final TextView giftJackpotTimeTxtV;

  @NonNull
  public final LinearLayout giftJackpotInfoLayout;

  @NonNull
  public final android.widget.ImageView luckyDrawEnable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView money;

  @NonNull
  public final FrameLayout giftBuyLayout;

  @NonNull
  public final LinearLayout giftTagLayout;

  @NonNull
  public final android.widget.TextView giftTag;

  @NonNull
  public final android.widget.ImageView giftTagTriangle;

  @NonNull
  public final FrameLayout giftLayout;

  /**
   * Private constructor that stores each view as given; bind guarantees that none is null and that
   * the first and eighth arguments are the same root.
   */
  private ItemGiftListRowBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView nameText, @NonNull GiftDownloadMask downloadMask,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull TextView countText, @NonNull FrameLayout overlayFrame,
      @NonNull TextView descriptionText, @NonNull ImageView thumbnailImage,
      @NonNull TextView badgeText, @NonNull LinearLayout footerLayout, @NonNull ImageView starIcon,
      @NonNull ImageView coinIcon, @NonNull ImageView arrowIcon, @NonNull TextView quantityText,
      @NonNull TextView timeText, @NonNull TextView statusText, @NonNull android.widget.TextView giftSkunkCountTxtV, @NonNull TextView giftDescriptionTxtV, @NonNull TextView giftJackpotTimeTxtV, @NonNull LinearLayout giftJackpotInfoLayout, @NonNull android.widget.ImageView luckyDrawEnable, @NonNull ImageView image, @NonNull TextView name, @NonNull TextView money, @NonNull FrameLayout giftBuyLayout, @NonNull LinearLayout giftTagLayout, @NonNull android.widget.TextView giftTag, @NonNull android.widget.ImageView giftTagTriangle, @NonNull FrameLayout giftLayout) {
    this.rootView = rootView;
    this.container = container;
    this.nameText = nameText;
    this.downloadMask = downloadMask;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.countText = countText;
    this.overlayFrame = overlayFrame;
    this.descriptionText = descriptionText;
    this.thumbnailImage = thumbnailImage;
    this.badgeText = badgeText;
    this.footerLayout = footerLayout;
    this.starIcon = starIcon;
    this.coinIcon = coinIcon;
    this.arrowIcon = arrowIcon;
    this.quantityText = quantityText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.giftSkunkCountTxtV = giftSkunkCountTxtV;
    this.giftDescriptionTxtV = giftDescriptionTxtV;
    this.giftJackpotTimeTxtV = giftJackpotTimeTxtV;
    this.giftJackpotInfoLayout = giftJackpotInfoLayout;
    this.luckyDrawEnable = luckyDrawEnable;
    this.image = image;
    this.name = name;
    this.money = money;
    this.giftBuyLayout = giftBuyLayout;
    this.giftTagLayout = giftTagLayout;
    this.giftTag = giftTag;
    this.giftTagTriangle = giftTagTriangle;
    this.giftLayout = giftLayout;
  }

  /**
   * Returns the root FrameLayout, the same instance that is exposed as overlayFrame.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attaching forced off, so the call returns the row itself and parent only shapes
   * its layout params. When attachToParent is true, the row is then added to parent, which must
   * not be null in that case. Binding runs after the row is attached.
   */
  @NonNull
  public static ItemGiftListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493852, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child below rootView through ViewBindings.findChildViewById, which searches the
   * children's subtrees and never matches rootView itself. The root must be a FrameLayout. It is
   * cast once for overlayFrame partway through the lookups, so a different root type fails with
   * ClassCastException only after the first six children are found.
   */
  @NonNull
  public static ItemGiftListRowBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched in the labeled block, so the throw after it can name the
    // missing view.
    int id;
    // Breaking out skips the constructor and falls through to the shared throw. Example: if
    // container is found but nameText is missing, id already holds nameText's ID when the break
    // fires.
    missingId: {
      id = 2131298237;
      LinearLayout container = ViewBindings.findChildViewById(rootView, 2131298237);
      if (container == null) {
        break missingId;
      }

      id = 2131298250;
      TextView nameText = ViewBindings.findChildViewById(rootView, 2131298250);
      if (nameText == null) {
        break missingId;
      }

      // downloadMask is searched under the same numeric ID that ItemGiftLevelUpBinding uses for
      // its own downloadMask.
      id = 2131298251;
      GiftDownloadMask downloadMask = ViewBindings.findChildViewById(rootView, 2131298251);
      if (downloadMask == null) {
        break missingId;
      }

      id = 2131298266;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, 2131298266);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131298267;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, 2131298267);
      if (rightLayout == null) {
        break missingId;
      }

      id = 2131298268;
      TextView countText = ViewBindings.findChildViewById(rootView, 2131298268);
      if (countText == null) {
        break missingId;
      }

      // The overlay frame is the root view itself.
      FrameLayout overlayFrame = (FrameLayout) rootView;

      // id still holds countText's ID here because the overlay step does no lookup. It is
      // overwritten before the next search, so error reporting stays correct.
      id = 2131298285;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, 2131298285);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131298286;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, 2131298286);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131298289;
      TextView badgeText = ViewBindings.findChildViewById(rootView, 2131298289);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131298290;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131298290);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298291;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, 2131298291);
      if (starIcon == null) {
        break missingId;
      }

      // coinIcon's lookup uses the named constant R.id.image, and id records it first, so a
      // failure still reports through the shared path.
      id = R.id.image;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, R.id.image);
      if (coinIcon == null) {
        break missingId;
      }

      id = 2131299858;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, 2131299858);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131300022;
      TextView quantityText = ViewBindings.findChildViewById(rootView, 2131300022);
      if (quantityText == null) {
        break missingId;
      }

      id = 2131300023;
      TextView timeText = ViewBindings.findChildViewById(rootView, 2131300023);
      if (timeText == null) {
        break missingId;
      }

      // statusText is the last view on the shared error path; the lookups after it leave id
      // untouched and throw at their own sites.
      id = 2131300100;
      TextView statusText = ViewBindings.findChildViewById(rootView, 2131300100);
      if (statusText == null) {
        break missingId;
      }

      android.widget.TextView giftSkunkCountTxtV = ViewBindings.findChildViewById(rootView, R.id.gift_skunk_count_txt_v);
      if (giftSkunkCountTxtV == null) {
        // Builds the same message form as the shared path, resolving the R.id constant to its
        // resource name directly.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_skunk_count_txt_v)));
      }
      TextView giftDescriptionTxtV = ViewBindings.findChildViewById(rootView, R.id.gift_description_txt_v);
      if (giftDescriptionTxtV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_description_txt_v)));
      }
      TextView giftJackpotTimeTxtV = ViewBindings.findChildViewById(rootView, R.id.gift_jackpot_time_txt_v);
      if (giftJackpotTimeTxtV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_jackpot_time_txt_v)));
      }
      LinearLayout giftJackpotInfoLayout = ViewBindings.findChildViewById(rootView, R.id.gift_jackpot_info_layout);
      if (giftJackpotInfoLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_jackpot_info_layout)));
      }
      android.widget.ImageView luckyDrawEnable = ViewBindings.findChildViewById(rootView, R.id.lucky_draw_enable);
      if (luckyDrawEnable == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lucky_draw_enable)));
      }
      // This uses the same constant as coinIcon's search, so image and coinIcon refer to the same
      // view object.
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));
      }
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
      }
      TextView money = ViewBindings.findChildViewById(rootView, R.id.money);
      if (money == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.money)));
      }
      FrameLayout giftBuyLayout = ViewBindings.findChildViewById(rootView, R.id.gift_buy_layout);
      if (giftBuyLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_buy_layout)));
      }
      LinearLayout giftTagLayout = ViewBindings.findChildViewById(rootView, R.id.gift_tag_layout);
      if (giftTagLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_tag_layout)));
      }
      android.widget.TextView giftTag = ViewBindings.findChildViewById(rootView, R.id.gift_tag);
      if (giftTag == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_tag)));
      }
      android.widget.ImageView giftTagTriangle = ViewBindings.findChildViewById(rootView, R.id.gift_tag_triangle);
      if (giftTagTriangle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_tag_triangle)));
      }
      // giftLayout is the final lookup. A binding is created only after it succeeds, so a caller
      // never sees a row with some references unset.
      FrameLayout giftLayout = ViewBindings.findChildViewById(rootView, R.id.giftLayout);
      if (giftLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.giftLayout)));
      }
      // overlayFrame is passed twice, once as the root and once as its own field, which is why
      // getRoot and overlayFrame return the same object.
      return new ItemGiftListRowBinding(overlayFrame, container, nameText, downloadMask,
          leftLayout, rightLayout, countText, overlayFrame, descriptionText, thumbnailImage,
          badgeText, footerLayout, starIcon, coinIcon, arrowIcon, quantityText, timeText,
          statusText, giftSkunkCountTxtV, giftDescriptionTxtV, giftJackpotTimeTxtV, giftJackpotInfoLayout, luckyDrawEnable, image, name, money, giftBuyLayout, giftTagLayout, giftTag, giftTagTriangle, giftLayout);
    }
    // Reached only through a break; getResourceName converts the recorded ID into a
    // package:type/entry name, so the message identifies which layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
