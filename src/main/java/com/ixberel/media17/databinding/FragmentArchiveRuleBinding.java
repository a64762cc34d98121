/*
 * Binds a LinearLayout screen holding a button, two plain views, thirteen rule text views, a
 * confirm view and two more text views. inflate creates the tree and passes it to bind. bind looks
 * up each view in a set order and, on the first one not found, throws a NullPointerException
 * carrying that view's resource name. The final three lookups use named R ids and throw on their
 * own, while the rest share one throw after the labeled block. The private constructor only stores
 * what bind found.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArchiveRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final TextView ruleText1;

  @NonNull
  public final TextView ruleText10;

  @NonNull
  public final TextView ruleText11;

  @NonNull
  public final TextView ruleText12;

  @NonNull
  public final TextView ruleText13;

  @NonNull
  public final TextView ruleText2;

  @NonNull
  public final TextView ruleText3;

  @NonNull
  public final TextView ruleText4;

  @NonNull
  public final TextView ruleText5;

  @NonNull
  public final TextView ruleText6;

  @NonNull
  public final TextView ruleText7;

  @NonNull
  public final TextView ruleText8;

  @NonNull
  public final TextView ruleText9;

  @NonNull
  public final View btnConfirm;

  @NonNull
  public final TextView tvContent6;

  @NonNull
  public final TextView tvContent7;

  /**
   * Parameter order matches bind's lookup order, with the rule texts in string order: 1, 10 to 13,
   * then 2 to 9. Many arguments share the TextView type, so swapping two of them would still
   * compile but store the wrong views.
   */
  private FragmentArchiveRuleBinding(@NonNull LinearLayout rootLayout, @NonNull Button button,
      @NonNull View firstView, @NonNull View secondView, @NonNull TextView ruleText1,
      @NonNull TextView ruleText10, @NonNull TextView ruleText11, @NonNull TextView ruleText12,
      @NonNull TextView ruleText13, @NonNull TextView ruleText2, @NonNull TextView ruleText3,
      @NonNull TextView ruleText4, @NonNull TextView ruleText5, @NonNull TextView ruleText6,
      @NonNull TextView ruleText7, @NonNull TextView ruleText8, @NonNull TextView ruleText9, @NonNull View btnConfirm, @NonNull TextView tvContent6, @NonNull TextView tvContent7) {
    this.rootLayout = rootLayout;
    this.button = button;
    this.firstView = firstView;
    this.secondView = secondView;
    this.ruleText1 = ruleText1;
    this.ruleText10 = ruleText10;
    this.ruleText11 = ruleText11;
    this.ruleText12 = ruleText12;
    this.ruleText13 = ruleText13;
    this.ruleText2 = ruleText2;
    this.ruleText3 = ruleText3;
    this.ruleText4 = ruleText4;
    this.ruleText5 = ruleText5;
    this.ruleText6 = ruleText6;
    this.ruleText7 = ruleText7;
    this.ruleText8 = ruleText8;
    this.ruleText9 = ruleText9;
    this.btnConfirm = btnConfirm;
    this.tvContent6 = tvContent6;
    this.tvContent7 = tvContent7;
  }

  /**
   * Returns the view bind received, cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentArchiveRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, the root is inflated detached and added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131493427, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveRuleBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The button and the two plain views are checked before any rule text, so their absence is
    // reported first.
    missingId: {
      id = 2131296844;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297708;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131297709;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      // Rule texts are looked up in the order 1, 10, 11, 12, 13, 2, 3 and so on. If ruleText2 and
      // ruleText10 are both missing, the error names the id looked up for ruleText10.
      id = 2131302434;
      TextView ruleText1 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText1 == null) {
        break missingId;
      }

      id = 2131302435;
      TextView ruleText10 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText10 == null) {
        break missingId;
      }

      id = 2131302436;
      TextView ruleText11 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText11 == null) {
        break missingId;
      }

      id = 2131302437;
      TextView ruleText12 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText12 == null) {
        break missingId;
      }

      id = 2131302438;
      TextView ruleText13 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText13 == null) {
        break missingId;
      }

      id = 2131302439;
      TextView ruleText2 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText2 == null) {
        break missingId;
      }

      id = 2131302440;
      TextView ruleText3 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText3 == null) {
        break missingId;
      }

      id = 2131302474;
      TextView ruleText4 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText4 == null) {
        break missingId;
      }

      id = 2131302475;
      TextView ruleText5 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText5 == null) {
        break missingId;
      }

      id = 2131302476;
      TextView ruleText6 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText6 == null) {
        break missingId;
      }

      id = 2131302477;
      TextView ruleText7 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText7 == null) {
        break missingId;
      }

      id = 2131302478;
      TextView ruleText8 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText8 == null) {
        break missingId;
      }

      id = 2131302709;
      TextView ruleText9 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText9 == null) {
        break missingId;
      }

      // These named-id lookups throw immediately instead of breaking. The shared throw after the
      // block therefore only reports a numeric-id lookup.
      View btnConfirm = ViewBindings.findChildViewById(rootView, R.id.btn_confirm);
      if (btnConfirm == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_confirm)));
      }
      TextView tvContent6 = ViewBindings.findChildViewById(rootView, R.id.tv_content6);
      if (tvContent6 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_content6)));
      }
      TextView tvContent7 = ViewBindings.findChildViewById(rootView, R.id.tv_content7);
      if (tvContent7 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_content7)));
      }
      // The cast requires the root to be a LinearLayout; any other type throws a
      // ClassCastException here, after every child lookup has succeeded.
      return new FragmentArchiveRuleBinding((LinearLayout) rootView, button, firstView, secondView,
          ruleText1, ruleText10, ruleText11, ruleText12, ruleText13, ruleText2, ruleText3,
          ruleText4, ruleText5, ruleText6, ruleText7, ruleText8, ruleText9, btnConfirm, tvContent6, tvContent7);
    }
    // id still holds the last value set before the break, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
