/*
 * Binds holder_army_tier_definition_item, exposing its root and eleven children: ivIcon, text7,
 * text1 to text6, llContent6, recyclerview and tvBtnClose. inflate passes a new tree to bind. bind
 * finds the first nine children inside a labeled block that reports the first missing id. It then
 * finds recyclerview and tvBtnClose with separate checks that throw directly. A binding is
 * returned only when all eleven are present.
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

/**
 * Binding of layout holder_army_tier_definition_item: the ConstraintLayout root and 9 child views that its callers read.
 */
public final class HolderArmyTierDefinitionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final LinearLayout llContent6;

  /**
   * Held as a plain View, so code that needs RecyclerView methods must cast it.
   */
  @NonNull
  public final View recyclerview;

  /**
   * Also typed as View, so only View methods are available without a cast.
   */
  @NonNull
  public final View tvBtnClose;

  /**
   * Constructor parameters follow the lookup order in bind, with text7 placed before text1.
   * Several adjacent parameters are TextView, so misordered arguments would compile but bind the
   * wrong views.
   */
  private HolderArmyTierDefinitionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView text7, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6, @NonNull LinearLayout llContent6, @NonNull View recyclerview, @NonNull View tvBtnClose) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.text7 = text7;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.llContent6 = llContent6;
    this.recyclerview = recyclerview;
    this.tvBtnClose = tvBtnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderArmyTierDefinitionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderArmyTierDefinitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only. The root is attached below when
    // requested, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_army_tier_definition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderArmyTierDefinitionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine lookups inside the block first records its id, so a break reports exactly
    // the view that was missing. For example, a missing text_4 throws with R.id.text_4, and text_5
    // onward are not searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The ids mix spellings, such as text_7, text1, text2 and text_3; each field maps to the id
      // written beside it, not to a pattern.
      id = R.id.text_7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text_5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text_6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.ll_content6;
      LinearLayout llContent6 = ViewBindings.findChildViewById(rootView, id);
      if (llContent6 == null) {
        break missingId;
      }

      // These last two lookups throw directly with the same message format instead of breaking
      // out. When either throws, id still holds R.id.ll_content6, and that value is not used.
      View recyclerview = ViewBindings.findChildViewById(rootView, R.id.recyclerview);
      if (recyclerview == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerview)));
      }
      View tvBtnClose = ViewBindings.findChildViewById(rootView, R.id.tv_btn_close);
      if (tvBtnClose == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_close)));
      }
      // All eleven children were found. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new HolderArmyTierDefinitionItemBinding((ConstraintLayout) rootView, ivIcon, text7, text1, text2, text3, text4, text5, text6, llContent6, recyclerview, tvBtnClose);
    }
    // Reached only through a break from one of the first nine lookups; the id stored before that
    // lookup names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
