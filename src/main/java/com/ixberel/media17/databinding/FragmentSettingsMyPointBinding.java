/*
 * Binds the my-point settings layout, whose root is a RelativeLayout. inflate inflates the layout
 * and calls bind, which looks up eighteen required children in a fixed order, including project
 * views PurchaseButtonView and QuotaView and the library's RtlViewPager and SmartTabLayout. The
 * first missing child ends binding with a NullPointerException naming its id. Otherwise the
 * private constructor stores the views in public final fields. The pager found by bind is exposed
 * under two fields, viewpager and rtlViewPager.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixberel.media17.modules.birthdayverification.ui.PurchaseButtonView;
import com.ixberel.media17.modules.underage.ui.QuotaView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Built only through inflate or bind; each field holds a view found under the root.
 */
public final class FragmentSettingsMyPointBinding implements ViewBinding {
  /**
   * Refers to the same RtlViewPager object as rtlViewPager; the constructor copies that argument
   * into both fields, so either name reaches the same pager.
   */
  @NonNull
  public final RtlViewPager viewpager;

  /**
   * Root of the bound layout, cast to RelativeLayout in bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like the other public fields, set once in the constructor from a lookup in bind that
   * succeeded.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final PurchaseButtonView purchaseButtonView;

  @NonNull
  public final QuotaView quotaView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RtlViewPager rtlViewPager;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  /**
   * Private; bind is the only caller, and it passes nineteen views in declaration order. The
   * constructor takes no separate viewpager argument.
   */
  private FragmentSettingsMyPointBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textView1, @NonNull Button button,
      @NonNull EditText editText, @NonNull RelativeLayout relativeLayout2,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView2, @NonNull LinearLayout linearLayout2,
      @NonNull ImageView imageView, @NonNull TextView textView3,
      @NonNull PurchaseButtonView purchaseButtonView, @NonNull QuotaView quotaView,
      @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull RelativeLayout relativeLayout3, @NonNull RtlViewPager rtlViewPager,
      @NonNull SmartTabLayout smartTabLayout) {
    this.rootView = rootView;
    this.relativeLayout1 = relativeLayout1;
    this.textView1 = textView1;
    this.button = button;
    this.editText = editText;
    this.relativeLayout2 = relativeLayout2;
    this.progressBar = progressBar;
    this.linearLayout1 = linearLayout1;
    this.textView2 = textView2;
    this.linearLayout2 = linearLayout2;
    this.imageView = imageView;
    this.textView3 = textView3;
    this.purchaseButtonView = purchaseButtonView;
    this.quotaView = quotaView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.relativeLayout3 = relativeLayout3;
    this.rtlViewPager = rtlViewPager;
    this.smartTabLayout = smartTabLayout;
    // Makes viewpager the same object as rtlViewPager rather than a second lookup.
    this.viewpager = rtlViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsMyPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but never lets the inflater attach; attaching happens
    // below only when asked, and then parent must not be null.
    View root = inflater.inflate(2131493633, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsMyPointBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any miss breaks out with id holding the id that failed; the lines after the block turn it
    // into the error. The return inside the block is reached only when all eighteen lookups pass.
    missingId: {
      id = 2131296944;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131297475;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297498;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297499;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131297500;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131297501;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131298160;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131298161;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131299308;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131300094;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131300395;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131300743;
      // The lookup's result type comes from the variable it is assigned to; if the view with this
      // id is not a PurchaseButtonView, the assignment throws ClassCastException instead of
      // breaking out.
      PurchaseButtonView purchaseButtonView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonView == null) {
        break missingId;
      }

      id = 2131300768;
      QuotaView quotaView = ViewBindings.findChildViewById(rootView, id);
      if (quotaView == null) {
        break missingId;
      }

      id = 2131301747;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131301748;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131301763;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      // This pager is passed once to the constructor, which stores it in both rtlViewPager and
      // viewpager.
      id = 2131303127;
      RtlViewPager rtlViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rtlViewPager == null) {
        break missingId;
      }

      id = 2131303130;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      // The cast is done last, after every child is found; a root of another type fails here with
      // ClassCastException.
      return new FragmentSettingsMyPointBinding((RelativeLayout) rootView, relativeLayout1,
          textView1, button, editText, relativeLayout2, progressBar, linearLayout1, textView2,
          linearLayout2, imageView, textView3, purchaseButtonView, quotaView, textView4, textView5,
          relativeLayout3, rtlViewPager, smartTabLayout);
    }
    // getResourceName gives the readable name of the id left by the break, which becomes the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
