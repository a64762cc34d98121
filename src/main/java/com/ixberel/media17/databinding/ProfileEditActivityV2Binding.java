/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout. inflate
 * creates the view tree from a layout resource and hands its root to bind. bind looks up each
 * required child by id in a fixed order and throws on the first one it cannot find; only when all
 * are found does it call the private constructor. The constructor stores those views, then fills a
 * second set of fields by calling findViewById on the root with R ids. Instances are created only
 * through inflate or bind, since the constructor is private.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileEditActivityV2Binding implements ViewBinding {
  /**
   * This field and the others down to btnCheckOpenId are not checked in bind; the constructor
   * fills them by findViewById on rootView after every checked view is stored, so each holds
   * whatever that lookup returns.
   */
  @NonNull
  public final android.widget.TextView tvGender;

  @NonNull
  public final android.widget.TextView tvEmailVerificationState;

  @NonNull
  public final android.widget.TextView tvBtnSave;

  @NonNull
  public final android.widget.TextView tvBirthdayDes;

  @NonNull
  public final android.widget.LinearLayout llEmail;

  @NonNull
  public final android.widget.LinearLayout llBirthday;

  @NonNull
  public final android.widget.ImageView ivBtnBack;

  @NonNull
  public final android.widget.EditText etWeb;

  @NonNull
  public final android.widget.EditText etOpenId;

  @NonNull
  public final android.widget.EditText etHighlight;

  @NonNull
  public final android.widget.EditText etDescription;

  /**
   * Typed as a plain View, so a caller must cast it to use anything beyond View methods.
   */
  @NonNull
  public final android.view.View btnCheckOpenId;

  /**
   * The same object bind received, cast to LinearLayout; getRoot returns it and the constructor
   * searches it for the unchecked fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field through divider are set from views that bind has already found and checked for
   * null, passed in constructor-parameter order.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final EditText thirdEdit;

  @NonNull
  public final EditText fourthEdit;

  @NonNull
  public final ImageView iconView1;

  @NonNull
  public final ImageView iconView2;

  @NonNull
  public final ImageView iconView3;

  @NonNull
  public final LinearLayout rowLayout1;

  @NonNull
  public final LinearLayout rowLayout2;

  @NonNull
  public final LinearLayout rowLayout3;

  @NonNull
  public final LinearLayout rowLayout4;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final TextView labelText4;

  @NonNull
  public final TextView labelText5;

  @NonNull
  public final TextView labelText6;

  @NonNull
  public final TextView labelText7;

  @NonNull
  public final TextView labelText8;

  @NonNull
  public final TextView labelText9;

  @NonNull
  public final TextView labelText10;

  @NonNull
  public final TextView labelText11;

  @NonNull
  public final TextView labelText12;

  @NonNull
  public final TextView labelText13;

  @NonNull
  public final TextView labelText14;

  @NonNull
  public final TextView labelText15;

  @NonNull
  public final TextView labelText16;

  @NonNull
  public final TextView labelText17;

  @NonNull
  public final TextView labelText18;

  /**
   * Declared as View, so bind accepts any view type found at its id.
   */
  @NonNull
  public final View divider;

  /**
   * Private, so every instance comes from bind, which has confirmed each argument is non-null
   * before calling.
   */
  private ProfileEditActivityV2Binding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull EditText firstEdit, @NonNull EditText secondEdit, @NonNull EditText thirdEdit,
      @NonNull EditText fourthEdit, @NonNull ImageView iconView1, @NonNull ImageView iconView2,
      @NonNull ImageView iconView3, @NonNull LinearLayout rowLayout1,
      @NonNull LinearLayout rowLayout2, @NonNull LinearLayout rowLayout3,
      @NonNull LinearLayout rowLayout4, @NonNull TextView titleText, @NonNull TextView labelText1,
      @NonNull TextView labelText2, @NonNull TextView labelText3, @NonNull TextView labelText4,
      @NonNull TextView labelText5, @NonNull TextView labelText6, @NonNull TextView labelText7,
      @NonNull TextView labelText8, @NonNull TextView labelText9, @NonNull TextView labelText10,
      @NonNull TextView labelText11, @NonNull TextView labelText12, @NonNull TextView labelText13,
      @NonNull TextView labelText14, @NonNull TextView labelText15, @NonNull TextView labelText16,
      @NonNull TextView labelText17, @NonNull TextView labelText18, @NonNull View divider) {
    // Must be assigned before the findViewById calls below, because they search from
    // this.rootView.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.thirdEdit = thirdEdit;
    this.fourthEdit = fourthEdit;
    this.iconView1 = iconView1;
    this.iconView2 = iconView2;
    this.iconView3 = iconView3;
    this.rowLayout1 = rowLayout1;
    this.rowLayout2 = rowLayout2;
    this.rowLayout3 = rowLayout3;
    this.rowLayout4 = rowLayout4;
    this.titleText = titleText;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.labelText10 = labelText10;
    this.labelText11 = labelText11;
    this.labelText12 = labelText12;
    this.labelText13 = labelText13;
    this.labelText14 = labelText14;
    this.labelText15 = labelText15;
    this.labelText16 = labelText16;
    this.labelText17 = labelText17;
    this.labelText18 = labelText18;
    this.divider = divider;
    // These lookups run only after every checked field is set; they search the whole subtree of
    // the root by R ids and their results are not checked here.
    this.btnCheckOpenId = this.rootView.findViewById(com.ixberel.media17.R.id.btn_check_open_id);
    this.etDescription = this.rootView.findViewById(com.ixberel.media17.R.id.et_description);
    this.etHighlight = this.rootView.findViewById(com.ixberel.media17.R.id.et_highlight);
    this.etOpenId = this.rootView.findViewById(com.ixberel.media17.R.id.et_open_id);
    this.etWeb = this.rootView.findViewById(com.ixberel.media17.R.id.et_web);
    this.ivBtnBack = this.rootView.findViewById(com.ixberel.media17.R.id.iv_btn_back);
    this.llBirthday = this.rootView.findViewById(com.ixberel.media17.R.id.ll_birthday);
    this.llEmail = this.rootView.findViewById(com.ixberel.media17.R.id.ll_email);
    this.tvBirthdayDes = this.rootView.findViewById(com.ixberel.media17.R.id.tv_birthday_des);
    this.tvBtnSave = this.rootView.findViewById(com.ixberel.media17.R.id.tv_btn_save);
    this.tvEmailVerificationState = this.rootView.findViewById(com.ixberel.media17.R.id.tv_email_verification_state);
    this.tvGender = this.rootView.findViewById(com.ixberel.media17.R.id.tv_gender);
  }

  /**
   * Returns the LinearLayout root, the same object bind received as a View, narrowing the View
   * return type that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attaching, so the layout's root element gets no
   * LayoutParams from a parent.
   */
  @NonNull
  public static ProfileEditActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true; a
   * true flag therefore requires a non-null parent. The result always passes through bind, which
   * may throw.
   */
  @NonNull
  public static ProfileEditActivityV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // what bind needs; parent, if given, only supplies LayoutParams.
    View root = inflater.inflate(2131494388, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs 32 lookups in a fixed order and stops at the first miss; rootView must also be a
   * LinearLayout, or the cast in the final constructor call throws ClassCastException after every
   * lookup has succeeded.
   */
  @NonNull
  public static ProfileEditActivityV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was not
    // found. For example, if the fourth lookup fails, id is 2131297890 when control reaches the
    // exception.
    missingId: {
      id = 2131296740;
      // findChildViewById searches the tree under rootView; because the lookups run in sequence,
      // an earlier missing view keeps later ones out of the error message.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296806;
      // The generic result is cast at this assignment, so a view of another type at this id throws
      // ClassCastException here rather than taking the missing-view path.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131297888;
      EditText firstEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstEdit == null) {
        break missingId;
      }

      id = 2131297890;
      EditText secondEdit = ViewBindings.findChildViewById(rootView, id);
      if (secondEdit == null) {
        break missingId;
      }

      id = 2131297892;
      EditText thirdEdit = ViewBindings.findChildViewById(rootView, id);
      if (thirdEdit == null) {
        break missingId;
      }

      id = 2131297902;
      EditText fourthEdit = ViewBindings.findChildViewById(rootView, id);
      if (fourthEdit == null) {
        break missingId;
      }

      id = 2131298940;
      ImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
      if (iconView1 == null) {
        break missingId;
      }

      id = 2131298941;
      ImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
      if (iconView2 == null) {
        break missingId;
      }

      id = 2131298968;
      ImageView iconView3 = ViewBindings.findChildViewById(rootView, id);
      if (iconView3 == null) {
        break missingId;
      }

      id = 2131299755;
      LinearLayout rowLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout1 == null) {
        break missingId;
      }

      id = 2131299770;
      LinearLayout rowLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout2 == null) {
        break missingId;
      }

      id = 2131299772;
      LinearLayout rowLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout3 == null) {
        break missingId;
      }

      id = 2131299780;
      LinearLayout rowLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout4 == null) {
        break missingId;
      }

      // labelText1 through labelText18 use ascending ids; their order matters only for which
      // missing id gets reported.
      id = 2131301410;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = 2131302234;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = 2131302235;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = 2131302247;
      TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = 2131302268;
      TextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = 2131302273;
      TextView labelText6 = ViewBindings.findChildViewById(rootView, id);
      if (labelText6 == null) {
        break missingId;
      }

      id = 2131302275;
      TextView labelText7 = ViewBindings.findChildViewById(rootView, id);
      if (labelText7 == null) {
        break missingId;
      }

      id = 2131302276;
      TextView labelText8 = ViewBindings.findChildViewById(rootView, id);
      if (labelText8 == null) {
        break missingId;
      }

      id = 2131302289;
      TextView labelText9 = ViewBindings.findChildViewById(rootView, id);
      if (labelText9 == null) {
        break missingId;
      }

      id = 2131302290;
      TextView labelText10 = ViewBindings.findChildViewById(rootView, id);
      if (labelText10 == null) {
        break missingId;
      }

      id = 2131302294;
      TextView labelText11 = ViewBindings.findChildViewById(rootView, id);
      if (labelText11 == null) {
        break missingId;
      }

      id = 2131302312;
      TextView labelText12 = ViewBindings.findChildViewById(rootView, id);
      if (labelText12 == null) {
        break missingId;
      }

      id = 2131302328;
      TextView labelText13 = ViewBindings.findChildViewById(rootView, id);
      if (labelText13 == null) {
        break missingId;
      }

      id = 2131302329;
      TextView labelText14 = ViewBindings.findChildViewById(rootView, id);
      if (labelText14 == null) {
        break missingId;
      }

      id = 2131302331;
      TextView labelText15 = ViewBindings.findChildViewById(rootView, id);
      if (labelText15 == null) {
        break missingId;
      }

      id = 2131302345;
      TextView labelText16 = ViewBindings.findChildViewById(rootView, id);
      if (labelText16 == null) {
        break missingId;
      }

      id = 2131302360;
      TextView labelText17 = ViewBindings.findChildViewById(rootView, id);
      if (labelText17 == null) {
        break missingId;
      }

      id = 2131302369;
      TextView labelText18 = ViewBindings.findChildViewById(rootView, id);
      if (labelText18 == null) {
        break missingId;
      }

      // The last required lookup; once it succeeds, the constructor call below cannot be skipped.
      id = 2131303046;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; the constructor then fills the remaining
      // fields by findViewById.
      return new ProfileEditActivityV2Binding((LinearLayout) rootView, actionButton, firstEdit,
          secondEdit, thirdEdit, fourthEdit, iconView1, iconView2, iconView3, rowLayout1, rowLayout2,
          rowLayout3, rowLayout4, titleText, labelText1, labelText2, labelText3, labelText4,
          labelText5, labelText6, labelText7, labelText8, labelText9, labelText10, labelText11,
          labelText12, labelText13, labelText14, labelText15, labelText16, labelText17, labelText18,
          divider);
    }
    // Reached only through a break. getResourceName turns the stored id into its
    // package:type/entry name for the message, and it throws Resources.NotFoundException if the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message ends with the resource
    // name looked up above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
