/*
 * Binds the fragment_redeem layout, and wraps its two included sub-layouts in their own binding
 * classes. bind looks up its required views one by one, in the order written. It calls the nested
 * bind of each include as soon as that include is found, so a failure inside an include surfaces
 * before any later view is checked. Views up to loading share one failure path through the labeled
 * block. The text views after that each throw on their own, with the same message format. The
 * result holds every view found, and the root must be a ConstraintLayout.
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

public final class FragmentRedeemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Holds the nested binding made from the included layout, not the include's root view. That
   * binding's own fields give access to the views inside the include.
   */
  @NonNull
  public final LayoutRedeemGiftingComponentBinding giftingComponent;

  @NonNull
  public final ImageView ivImage;

  /**
   * Like giftingComponent, this is the binding for the physical include, built by its own bind
   * call.
   */
  @NonNull
  public final LayoutRedeemPhysicalComponentBinding physicalComponent;

  @NonNull
  public final LinearLayout giftingContainer;

  @NonNull
  public final LinearLayout physicalContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView notice;

  @NonNull
  public final TextView rule;

  @NonNull
  public final TextView stock;

  @NonNull
  public final TextView expire;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView extra;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView loading;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View tvPhysicalPrizeRequiredField;

  @NonNull
  public final TextView tvBottomDescription;

  @NonNull
  public final View tvCustomTag;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Only stores its arguments. The constructor is private and bind is its only caller here, so
   * every presence check happens in bind before this runs.
   */
  private FragmentRedeemBinding(@NonNull ConstraintLayout rootView, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull LayoutRedeemGiftingComponentBinding giftingComponent,
      @NonNull ImageView ivImage, @NonNull LayoutRedeemPhysicalComponentBinding physicalComponent,
      @NonNull LinearLayout giftingContainer, @NonNull LinearLayout physicalContainer,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView balance,
      @NonNull TextView points, @NonNull TextView price, @NonNull TextView description,
      @NonNull TextView notice, @NonNull TextView rule, @NonNull TextView stock,
      @NonNull TextView expire, @NonNull TextView action, @NonNull TextView confirm,
      @NonNull TextView cancel, @NonNull TextView extra, @NonNull TextView more,
      @NonNull TextView loading, @NonNull TextView actionText, @NonNull TextView balanceText, @NonNull TextView footerText, @NonNull TextView hintText, @NonNull View tvPhysicalPrizeRequiredField, @NonNull TextView tvBottomDescription, @NonNull View tvCustomTag, @NonNull TextView priceText, @NonNull TextView subtitleText, @NonNull TextView confirmText, @NonNull TextView descriptionText) {
    // The order of these assignments has no effect. Each final field is written exactly once, from
    // the parameter of the same name.
    this.descriptionText = descriptionText;
    this.confirmText = confirmText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.tvCustomTag = tvCustomTag;
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.giftingComponent = giftingComponent;
    this.ivImage = ivImage;
    this.physicalComponent = physicalComponent;
    this.giftingContainer = giftingContainer;
    this.physicalContainer = physicalContainer;
    this.title = title;
    this.subtitle = subtitle;
    this.balance = balance;
    this.points = points;
    this.price = price;
    this.description = description;
    this.notice = notice;
    this.rule = rule;
    this.stock = stock;
    this.expire = expire;
    this.action = action;
    this.confirm = confirm;
    this.cancel = cancel;
    this.extra = extra;
    this.more = more;
    this.loading = loading;
    this.actionText = actionText;
    this.balanceText = balanceText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.tvPhysicalPrizeRequiredField = tvPhysicalPrizeRequiredField;
    this.tvBottomDescription = tvBottomDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater use the parent's layout params.
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemBinding bind(@NonNull View rootView) {
    int id;
    // While this block runs, id holds the ID of the view being looked up. Any break therefore
    // reports exactly that view to the shared throw after the block.
    missingId: {
      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.giftingComponent;
      // The include is fetched as a plain View because only its nested binding, built next, is
      // stored.
      View giftingComponent = ViewBindings.findChildViewById(rootView, id);
      if (giftingComponent == null) {
        break missingId;
      }
      // The nested bind runs immediately. If the included layout lacks one of its own views, it
      // throws from there, naming that view, before ivImage and the later views here are checked.
      LayoutRedeemGiftingComponentBinding binding_giftingComponent = LayoutRedeemGiftingComponentBinding.bind(giftingComponent);

      // The ImageView exposed as ivImage is found under R.id.image.
      id = R.id.image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.physicalComponent;
      View physicalComponent = ViewBindings.findChildViewById(rootView, id);
      if (physicalComponent == null) {
        break missingId;
      }
      // As with the gifting include, the physical include is bound at once. Its internal checks
      // run before giftingContainer is looked up, and a failure there throws from the nested bind.
      LayoutRedeemPhysicalComponentBinding binding_physicalComponent = LayoutRedeemPhysicalComponentBinding.bind(physicalComponent);

      id = R.id.giftingContainer;
      LinearLayout giftingContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftingContainer == null) {
        break missingId;
      }

      id = R.id.physicalContainer;
      LinearLayout physicalContainer = ViewBindings.findChildViewById(rootView, id);
      if (physicalContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.rule;
      TextView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.stock;
      TextView stock = ViewBindings.findChildViewById(rootView, id);
      if (stock == null) {
        break missingId;
      }

      id = R.id.expire;
      TextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.loading;
      TextView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // From here on, each lookup passes its ID directly and throws inline rather than breaking.
      // id keeps the ID of loading, but each message is built from the lookup's own ID, so it
      // still names the view that was missing.
      TextView actionText = ViewBindings.findChildViewById(rootView, R.id.action_text);
      if (actionText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.action_text)));
      }
      TextView balanceText = ViewBindings.findChildViewById(rootView, R.id.balance_text);
      if (balanceText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.balance_text)));
      }
      TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footerText);
      if (footerText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.footerText)));
      }
      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
      if (hintText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hint_text)));
      }
      // This field and tvCustomTag are held as plain View, so using any more specific view type on
      // them needs a cast.
      View tvPhysicalPrizeRequiredField = ViewBindings.findChildViewById(rootView, R.id.tv_physical_prize_required_field);
      if (tvPhysicalPrizeRequiredField == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_physical_prize_required_field)));
      }
      TextView tvBottomDescription = ViewBindings.findChildViewById(rootView, R.id.tv_bottom_description);
      if (tvBottomDescription == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_bottom_description)));
      }
      View tvCustomTag = ViewBindings.findChildViewById(rootView, R.id.tv_custom_tag);
      if (tvCustomTag == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_custom_tag)));
      }
      TextView priceText = ViewBindings.findChildViewById(rootView, R.id.price_text);
      if (priceText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.price_text)));
      }
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
      if (subtitleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subtitle_text)));
      }
      TextView confirmText = ViewBindings.findChildViewById(rootView, R.id.confirm_text);
      if (confirmText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.confirm_text)));
      }
      TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.description_text);
      if (descriptionText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.description_text)));
      }
      // The cast requires the root passed to bind to be a ConstraintLayout. Any other root type
      // raises ClassCastException here, after all lookups and nested binds have succeeded.
      return new FragmentRedeemBinding((ConstraintLayout) rootView, topDivider, bottomDivider,
          binding_giftingComponent, ivImage, binding_physicalComponent, giftingContainer,
          physicalContainer, title, subtitle, balance, points, price, description, notice, rule,
          stock, expire, action, confirm, cancel, extra, more, loading, actionText, balanceText, footerText, hintText, tvPhysicalPrizeRequiredField, tvBottomDescription, tvCustomTag, priceText, subtitleText, confirmText, descriptionText);
    }
    // Reached only by a break from the labeled block, never by the inline throws above, so id
    // names one of the views up to loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
