/*
 * Wraps an inflated layout whose root is a NestedScrollView and exposes its child views as typed
 * final fields, so callers reach each view without repeated lookups. inflate builds the view tree
 * and passes its root to bind. bind finds every required child by id, throws as soon as one is
 * absent, and otherwise hands them all to the private constructor. The constructor stores them,
 * points three extra fields at views it already holds, and finds four more views directly under
 * the root. getRoot returns the scroll view the binding was built on.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyInfoView;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmySubsOriginTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.PeriodTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.TimestampTextView;

/**
 * Only holds view references: nothing here sets text, visibility or listeners, so callers fill the
 * views after bind returns.
 */
public final class ArmySubsDetailsFragmentBinding implements ViewBinding {
  /**
   * Set in the constructor to the same MaterialButton object as button, so both fields reach one
   * view.
   */
  @NonNull
  public final MaterialButton unsubscribe;

  /**
   * This field and the next three are not arguments from bind; the constructor fills them with
   * findViewById on the root, so bind's missing-view check does not cover them.
   */
  @NonNull
  public final android.widget.TextView textUnsubscribePolicy;

  @NonNull
  public final android.widget.TextView seeArmyRules;

  @NonNull
  public final android.widget.TextView sectionHeaderUnsubscribePolicy;

  @NonNull
  public final MaterialDivider dividerAboveUnsubscribePolicySection;

  /**
   * Refers to the same object as tierText.
   */
  @NonNull
  public final ArmyTierTextView armyTier;

  /**
   * Refers to the same object as infoView.
   */
  @NonNull
  public final ArmyInfoView armyInfo;

  @NonNull
  public final ArmyInfoView infoView;

  @NonNull
  public final ArmyTierTextView tierText;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final MaterialDivider divider3;

  @NonNull
  public final MaterialDivider divider4;

  @NonNull
  public final MaterialDivider divider5;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TimestampTextView timestamp1;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final PeriodTextView period;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TimestampTextView timestamp2;

  @NonNull
  public final ArmySubsOriginTextView origin;

  @NonNull
  public final TimestampTextView timestamp3;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final Button actionButton;

  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView scrollView;

  /**
   * Private, so instances come only from bind, which calls it only after every argument has been
   * found non-null; arguments arrive in the order bind passes them.
   */
  private ArmySubsDetailsFragmentBinding(@NonNull NestedScrollView scrollView,
      @NonNull ArmyInfoView infoView, @NonNull ArmyTierTextView tierText,
      @NonNull MaterialDivider divider1, @NonNull MaterialDivider divider2,
      @NonNull MaterialDivider divider3, @NonNull MaterialDivider divider4,
      @NonNull MaterialDivider divider5, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TimestampTextView timestamp1,
      @NonNull TextView textView8, @NonNull PeriodTextView period, @NonNull TextView textView9,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull MaterialButton button, @NonNull TimestampTextView timestamp2,
      @NonNull ArmySubsOriginTextView origin, @NonNull TimestampTextView timestamp3,
      @NonNull TextView textView13, @NonNull Button actionButton) {
    this.scrollView = scrollView;
    this.infoView = infoView;
    this.tierText = tierText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.timestamp1 = timestamp1;
    this.textView8 = textView8;
    this.period = period;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.button = button;
    this.timestamp2 = timestamp2;
    this.origin = origin;
    this.timestamp3 = timestamp3;
    this.textView13 = textView13;
    this.actionButton = actionButton;
    // These two lines read fields assigned above, so they must stay after those assignments or the
    // final fields would be read before they are set.
    this.armyInfo = this.infoView;
    this.armyTier = this.tierText;
    // Runs after scrollView is stored; findViewById searches the whole tree under the scroll view,
    // not just its direct children.
    this.dividerAboveUnsubscribePolicySection = this.scrollView.findViewById(com.ixberel.media17.R.id.divider_above_unsubscribe_policy_section);
    this.sectionHeaderUnsubscribePolicy = this.scrollView.findViewById(com.ixberel.media17.R.id.section_header_unsubscribe_policy);
    this.seeArmyRules = this.scrollView.findViewById(com.ixberel.media17.R.id.see_army_rules);
    this.textUnsubscribePolicy = this.scrollView.findViewById(com.ixberel.media17.R.id.text_unsubscribe_policy);
    // Reads button, which is assigned above.
    this.unsubscribe = this.button;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return scrollView;
  }

  @NonNull
  public static ArmySubsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false while still passing parent, so the root gets layout
    // params suited to parent without being added to it yet; the literal is the layout resource
    // id.
    View root = inflater.inflate(2131493090, parent, false);
    // The root is added by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Child lookups run the same way whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static ArmySubsDetailsFragmentBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the error path; the only way through is for
    // every lookup to succeed, which returns from inside the block. Lookups run in order and stop
    // at the first miss: if infoView is found but tierText is not, id keeps the second literal and
    // no later lookup runs.
    missingId: {
      id = 2131296519;
      // findChildViewById searches the descendants of rootView; the result is cast to the declared
      // type on assignment, so a view of another type throws ClassCastException here.
      ArmyInfoView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = 2131296526;
      ArmyTierTextView tierText = ViewBindings.findChildViewById(rootView, id);
      if (tierText == null) {
        break missingId;
      }

      id = 2131297710;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131297712;
      MaterialDivider divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131297713;
      MaterialDivider divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = 2131297715;
      MaterialDivider divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = 2131297716;
      MaterialDivider divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = 2131298035;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131298036;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131298037;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131298038;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298039;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131298041;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131298043;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131300169;
      TimestampTextView timestamp1 = ViewBindings.findChildViewById(rootView, id);
      if (timestamp1 == null) {
        break missingId;
      }

      id = 2131300633;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131300740;
      PeriodTextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = 2131301246;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131301247;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131301249;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131301250;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = 2131301254;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131301706;
      TimestampTextView timestamp2 = ViewBindings.findChildViewById(rootView, id);
      if (timestamp2 == null) {
        break missingId;
      }

      id = 2131301708;
      ArmySubsOriginTextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = 2131301709;
      TimestampTextView timestamp3 = ViewBindings.findChildViewById(rootView, id);
      if (timestamp3 == null) {
        break missingId;
      }

      id = 2131301836;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = 2131302902;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast requires the root itself to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new ArmySubsDetailsFragmentBinding((NestedScrollView) rootView, infoView, tierText,
          divider1, divider2, divider3, divider4, divider5, textView1, textView2, textView3,
          textView4, textView5, textView6, textView7, timestamp1, textView8, period, textView9,
          textView10, textView11, textView12, button, timestamp2, origin, timestamp3, textView13,
          actionButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing view's name, rather than leaving a null field to fail
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
