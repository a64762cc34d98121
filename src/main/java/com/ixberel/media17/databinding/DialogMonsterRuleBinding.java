/*
 * Binds the dialog_monster_rule layout, whose root is a RelativeLayout, to typed fields, including
 * a RuleLayout. inflate creates the tree detached, can attach it, and forwards the root to bind.
 * bind looks up five child IDs in a fixed order and builds the binding only if all are present.
 * Otherwise it throws NullPointerException naming the first absent ID.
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
import com.ixberel.media17.modules.common.ui.RuleLayout;

public final class DialogMonsterRuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final RuleLayout rule;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only caller, and every field is set once from views it has already
   * checked.
   */
  private DialogMonsterRuleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull RuleLayout rule, @NonNull ImageView closeButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.rule = rule;
    this.closeButton = closeButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMonsterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the RelativeLayout root; attaching is done below only on
    // request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_monster_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMonsterRuleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.monster_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      // secondIcon is bound to monster_third_icon; there is no lookup of monster_second_icon in
      // this layout.
      id = R.id.monster_third_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.rule;
      RuleLayout rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      // closeButton uses rule_close_button rather than the close_button id used by the result
      // dialog.
      id = R.id.rule_close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // titleText is bound to the app's title id, written with the fully qualified R class.
      id = com.ixberel.media17.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogMonsterRuleBinding((RelativeLayout) rootView, firstIcon, secondIcon, rule,
          closeButton, titleText);
    }
    // If rule is missing, closeButton and titleText are never searched and id names rule.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
