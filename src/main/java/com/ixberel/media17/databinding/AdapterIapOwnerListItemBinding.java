/*
 * Builds the holder for one owner list row. inflate creates the row without attaching it and hands
 * the root to bind. bind requires nine children and throws a NullPointerException naming the first
 * absent one; otherwise it passes them to the private constructor. After storing those, the
 * constructor runs four unchecked findViewById lookups on the root, for countdown_view,
 * iv_streamer_avatar, iv_type_icon and tv_expired_date. The row therefore carries two
 * CountdownView fields, countdownView and countdown, filled from different ids.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.iwgang.countdownview.CountdownView;

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class AdapterIapOwnerListItemBinding implements ViewBinding {
   @NonNull
   public final android.widget.TextView tvExpiredDate;

   @NonNull
   public final android.widget.ImageView ivTypeIcon;

   @NonNull
   public final android.widget.ImageView ivStreamerAvatar;

   /**
    * Filled by findViewById on id countdown_view in the constructor, unlike countdown below, which
    * bind checks under id countdown.
    */
   @NonNull
   public final cn.iwgang.countdownview.CountdownView countdownView;

   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final CountdownView countdown;

   @NonNull
   public final ImageView badgeImage;

   @NonNull
   public final CircleImageView avatar;

   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final TextView priceText;

   @NonNull
   public final TextView timeText;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final TextView dateText;

   private AdapterIapOwnerListItemBinding(@NonNull LinearLayout rootView,
       @NonNull CountdownView countdown, @NonNull ImageView badgeImage,
       @NonNull CircleImageView avatar, @NonNull ImageView iconImage, @NonNull TextView nameText,
       @NonNull TextView priceText, @NonNull TextView timeText, @NonNull TextView statusText,
       @NonNull TextView dateText) {
      this.rootView = rootView;
      this.countdown = countdown;
      this.badgeImage = badgeImage;
      this.avatar = avatar;
      this.iconImage = iconImage;
      this.nameText = nameText;
      this.priceText = priceText;
      this.timeText = timeText;
      this.statusText = statusText;
      this.dateText = dateText;
      // These lookups use rootView, so they must stay after its assignment above; none of them is
      // null-checked before the object is returned.
      this.countdownView = this.rootView.findViewById(com.ixberel.media17.R.id.countdown_view);
      this.ivStreamerAvatar = this.rootView.findViewById(com.ixberel.media17.R.id.iv_streamer_avatar);
      this.ivTypeIcon = this.rootView.findViewById(com.ixberel.media17.R.id.iv_type_icon);
      this.tvExpiredDate = this.rootView.findViewById(com.ixberel.media17.R.id.tv_expired_date);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static AdapterIapOwnerListItemBinding inflate(@NonNull LayoutInflater inflater) {
      // Delegates with a null parent and no attaching, so the row gets no layout params from a
      // parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AdapterIapOwnerListItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps inflate's result as the row itself; addView below then needs a
      // non-null parent whenever attachToParent is true.
      View root = inflater.inflate(R.layout.adapter_iap_owner_list_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static AdapterIapOwnerListItemBinding bind(@NonNull View rootView) {
      // Leaving the block means the view whose id is in "id" was not found.
      int id;
      missingId: {
        // Each step stores its id first so the shared exception after the block can name it; for
        // example, a missing name_text view leaves id as R.id.name_text and the message ends with
        // that resource name.
        id = R.id.countdown;
        CountdownView countdown = ViewBindings.findChildViewById(rootView, id);
        if (countdown == null) {
          break missingId;
        }

        // The id is ownerBadgeImage while the field is badgeImage; ownerAvatar likewise feeds
        // avatar, and the snake_case ids below feed camelCase fields.
        id = R.id.ownerBadgeImage;
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
        if (badgeImage == null) {
          break missingId;
        }

        id = R.id.ownerAvatar;
        CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
          break missingId;
        }

        id = R.id.icon_image;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
          break missingId;
        }

        id = R.id.name_text;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
          break missingId;
        }

        id = R.id.price_text;
        TextView priceText = ViewBindings.findChildViewById(rootView, id);
        if (priceText == null) {
          break missingId;
        }

        id = R.id.time_text;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
          break missingId;
        }

        id = R.id.status_text;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
          break missingId;
        }

        id = R.id.date_text;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
          break missingId;
        }

        // The root is cast only here, after every lookup, so a root that is not a LinearLayout but
        // has all nine children fails at this point with ClassCastException.
        return new AdapterIapOwnerListItemBinding((LinearLayout) rootView, countdown, badgeImage,
            avatar, iconImage, nameText, priceText, timeText, statusText, dateText);
      }
      // Converts the id recorded before the break into its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
