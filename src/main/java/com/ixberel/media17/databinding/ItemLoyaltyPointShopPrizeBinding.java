/*
 * Binds a ConstraintLayout card for a shop prize with section layouts, images, price and status
 * texts, and a few generic views. bind resolves the children in a fixed order. The first ten
 * lookups use the labelled-block pattern that reports the first missing id, and contentLayout is
 * taken from the root itself. containerPrice, description and ivImage are found last through R.id
 * constants, and each throws its own NullPointerException. inflate creates the view tree and
 * passes it to bind, so both paths end with the same fully populated instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemLoyaltyPointShopPrizeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView badgeImage;

    /**
     * Not a separate child: bind assigns the root layout here, so this field and getRoot return
     * the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView tvCustomTag;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView oldPriceText;

    @NonNull
    public final TextView statusText;

    /**
     * Typed as plain View, so callers get only View methods unless they cast, and bind accepts any
     * view type found under this id.
     */
    @NonNull
    public final View containerPrice;

    @NonNull
    public final View description;

    @NonNull
    public final android.widget.ImageView ivImage;

    private ItemLoyaltyPointShopPrizeBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomBar, @NonNull LinearLayout sectionOne,
            @NonNull LinearLayout sectionTwo, @NonNull ImageView image,
            @NonNull ImageView badgeImage, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView tvCustomTag, @NonNull TextView subtitleText,
            @NonNull TextView priceText, @NonNull TextView oldPriceText,
            @NonNull TextView statusText, @NonNull View containerPrice, @NonNull View description, @NonNull android.widget.ImageView ivImage) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.image = image;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.tvCustomTag = tvCustomTag;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.oldPriceText = oldPriceText;
        this.statusText = statusText;
      this.containerPrice = containerPrice;
      this.description = description;
      this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoyaltyPointShopPrizeBinding bind(@NonNull View rootView) {
        int id;
        // Before each labelled lookup, id is set to the view being sought. When a lookup returns
        // null, the break leaves id naming exactly that view for the error below, and no later
        // lookups run.
        missingId: {
            // This mixes an R.id constant with literal ids; both are plain ints, so the shared
            // error path handles either.
            id = R.id.bottom;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = 2131297439;
            LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = 2131297636;
            LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = 2131298598;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131299097;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // The root layout doubles as the content layout
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131302449;
            TextView tvCustomTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomTag == null) {
                break missingId;
            }

            id = 2131302459;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131302591;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131302622;
            TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
            if (oldPriceText == null) {
                break missingId;
            }

            id = 2131302638;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // These three lookups come after every labelled check and leave id unchanged, so each
            // builds its own message from its own R.id constant. They run only once the first ten
            // views were found.
            View containerPrice = ViewBindings.findChildViewById(rootView, R.id.container_price);
            if (containerPrice == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container_price)));
            }
            View description = ViewBindings.findChildViewById(rootView, R.id.description);
            if (description == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.description)));
            }
            android.widget.ImageView ivImage = ViewBindings.findChildViewById(rootView, R.id.iv_image);
            if (ivImage == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_image)));
            }
            // Fifteen arguments are passed by position, many of the same type. Reordering either
            // this call or the constructor would swap views without a compile error.
            return new ItemLoyaltyPointShopPrizeBinding((ConstraintLayout) rootView, bottomBar,
                    sectionOne, sectionTwo, image, badgeImage, contentLayout, tvCustomTag,
                    subtitleText, priceText, oldPriceText, statusText, containerPrice, description, ivImage);
        }
        // Turns the numeric id into its resource name for the message; for example, it names the
        // bottom id when bottomBar was the view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLoyaltyPointShopPrizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params during inflation. addView is the only
        // place the view is attached, and it needs a non-null parent.
        View root = inflater.inflate(2131493906, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
