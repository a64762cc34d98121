/*
 * Binds the views of the dialog_vip_membership_growth_plan layout to typed final fields. inflate
 * builds the view tree and hands its root to bind. bind looks up each required child by id in a
 * fixed order, stops at the first one not found and throws with that id's resource name. When
 * every lookup succeeds, bind passes the views to the private constructor, which stores them and
 * then fills the fields named by single letters. Two of those copy required references and the
 * rest come from unchecked findViewById calls on the same root, which getRoot exposes.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Every field is final and assigned once in the private constructor, so the only ways to get an
 * instance are bind and inflate, which calls bind; an instance stays tied to the one view tree it
 * was built from.
 */
public final class DialogVipMembershipGrowthPlanBinding implements ViewBinding {
  /**
   * This field and the other letter-named view fields below, except f and F, are not checked by
   * bind; the constructor assigns them with rootView.findViewById, which yields null when no view
   * in the tree has the id, so bind succeeds whether or not the layout contains them.
   */
  @NonNull
  public final android.widget.TextView z;

  @NonNull
  public final android.widget.TextView y;

  @NonNull
  public final android.widget.TextView x;

  @NonNull
  public final android.widget.ImageView w;

  @NonNull
  public final android.widget.ImageView v;

  @NonNull
  public final android.widget.TextView s;

  @NonNull
  public final android.widget.TextView r;

  @NonNull
  public final android.view.View q;

  @NonNull
  public final android.view.View p;

  @NonNull
  public final android.widget.TextView o;

  @NonNull
  public final android.widget.TextView n;

  @NonNull
  public final android.widget.TextView m;

  @NonNull
  public final android.widget.ImageView l;

  @NonNull
  public final android.view.View i;

  @NonNull
  public final android.view.View h;

  /**
   * Holds the same LayoutConnectTryAgainBinding instance as errorLayout; the constructor copies
   * the reference rather than binding again.
   */
  @NonNull
  public final LayoutConnectTryAgainBinding f;

  @NonNull
  public final android.view.View e;

  @NonNull
  public final android.widget.TextView d;

  @NonNull
  public final android.view.View c;

  /**
   * Refers to the same SwipeRefreshLayout as wingsViewWingsRefreshLayout, copied in the
   * constructor.
   */
  @NonNull
  public final SwipeRefreshLayout F;

  @NonNull
  public final android.view.View E;

  @NonNull
  public final android.view.View D;

  @NonNull
  public final android.widget.TextView C;

  @NonNull
  public final android.widget.TextView B;

  @NonNull
  public final android.widget.TextView A;

  /**
   * The layout's root as received by bind; getRoot returns it and the constructor searches under
   * it for the unchecked fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  /**
   * Nested binding created in bind from the view with id connect_try_again_layout, so the error
   * layout's own views are reached through this object instead of through the root.
   */
  @NonNull
  public final LayoutConnectTryAgainBinding errorLayout;

  @NonNull
  public final AppCompatImageView help;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView myLevel;

  /**
   * Looked up by R.id.title, not by an id matching this field's name; the layout's title view is
   * what lands here.
   */
  @NonNull
  public final TextView nextLevel;

  @NonNull
  public final AppCompatImageView nextLevelDraw;

  @NonNull
  public final AppCompatImageView nextLevelIcon;

  @NonNull
  public final TextView nextLevelLabel;

  @NonNull
  public final TextView nextLevelTitle;

  @NonNull
  public final TextView noSlivers;

  @NonNull
  public final ConstraintLayout noSliversLayout;

  @NonNull
  public final TextView online;

  @NonNull
  public final TextView onlineTime;

  @NonNull
  public final TextView score;

  @NonNull
  public final AppCompatImageView sliversDraw;

  @NonNull
  public final AppCompatImageView wingsDraw;

  @NonNull
  public final AppCompatImageView wingsIcon;

  @NonNull
  public final AppCompatImageView wingsStandIcon;

  @NonNull
  public final TextView wingsThreeToOne;

  @NonNull
  public final TextView wingsTitle;

  @NonNull
  public final TextView wingsTwoToOne;

  @NonNull
  public final TextView wingsViewDescription;

  @NonNull
  public final TextView wingsViewHint;

  @NonNull
  public final TextView wingsViewNote;

  @NonNull
  public final ConstraintLayout wingsViewSlivers;

  @NonNull
  public final ConstraintLayout wingsViewWings;

  @NonNull
  public final SwipeRefreshLayout wingsViewWingsRefreshLayout;

  /**
   * Only bind calls this, after every required view has been found, so none of the required
   * parameters reaches here as null from bind.
   */
  private DialogVipMembershipGrowthPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull TextView date, @NonNull View divider,
      @NonNull LayoutConnectTryAgainBinding errorLayout, @NonNull AppCompatImageView help,
      @NonNull ProgressBar loading, @NonNull TextView myLevel, @NonNull TextView nextLevel,
      @NonNull AppCompatImageView nextLevelDraw, @NonNull AppCompatImageView nextLevelIcon,
      @NonNull TextView nextLevelLabel, @NonNull TextView nextLevelTitle, @NonNull TextView noSlivers,
      @NonNull ConstraintLayout noSliversLayout, @NonNull TextView online,
      @NonNull TextView onlineTime, @NonNull TextView score, @NonNull AppCompatImageView sliversDraw,
      @NonNull AppCompatImageView wingsDraw, @NonNull AppCompatImageView wingsIcon,
      @NonNull AppCompatImageView wingsStandIcon, @NonNull TextView wingsThreeToOne,
      @NonNull TextView wingsTitle, @NonNull TextView wingsTwoToOne,
      @NonNull TextView wingsViewDescription, @NonNull TextView wingsViewHint,
      @NonNull TextView wingsViewNote,
      @NonNull ConstraintLayout wingsViewSlivers, @NonNull ConstraintLayout wingsViewWings,
      @NonNull SwipeRefreshLayout wingsViewWingsRefreshLayout) {
    // rootView must be assigned before the lookups further down, which dereference this.rootView;
    // moving those lookups above this assignment would throw a NullPointerException.
    this.rootView = rootView;
    this.back = back;
    this.date = date;
    this.divider = divider;
    this.errorLayout = errorLayout;
    this.help = help;
    this.loading = loading;
    this.myLevel = myLevel;
    this.nextLevel = nextLevel;
    this.nextLevelDraw = nextLevelDraw;
    this.nextLevelIcon = nextLevelIcon;
    this.nextLevelLabel = nextLevelLabel;
    this.nextLevelTitle = nextLevelTitle;
    this.noSlivers = noSlivers;
    this.noSliversLayout = noSliversLayout;
    this.online = online;
    this.onlineTime = onlineTime;
    this.score = score;
    this.sliversDraw = sliversDraw;
    this.wingsDraw = wingsDraw;
    this.wingsIcon = wingsIcon;
    this.wingsStandIcon = wingsStandIcon;
    this.wingsThreeToOne = wingsThreeToOne;
    this.wingsTitle = wingsTitle;
    this.wingsTwoToOne = wingsTwoToOne;
    this.wingsViewDescription = wingsViewDescription;
    this.wingsViewHint = wingsViewHint;
    this.wingsViewNote = wingsViewNote;
    this.wingsViewSlivers = wingsViewSlivers;
    this.wingsViewWings = wingsViewWings;
    this.wingsViewWingsRefreshLayout = wingsViewWingsRefreshLayout;
    // findViewById is generic, so each result is cast to the field's type at assignment; a view
    // with the id but of another type, for example a plain View where a TextView field expects
    // one, throws ClassCastException here.
    this.A = this.rootView.findViewById(com.ixberel.media17.R.id._a);
    this.B = this.rootView.findViewById(com.ixberel.media17.R.id._b);
    this.C = this.rootView.findViewById(com.ixberel.media17.R.id._c);
    this.D = this.rootView.findViewById(com.ixberel.media17.R.id._d);
    this.E = this.rootView.findViewById(com.ixberel.media17.R.id._e);
    // Reads the field set earlier in this constructor, so this line has to stay after the
    // assignment of wingsViewWingsRefreshLayout.
    this.F = this.wingsViewWingsRefreshLayout;
    this.c = this.rootView.findViewById(com.ixberel.media17.R.id.c);
    this.d = this.rootView.findViewById(com.ixberel.media17.R.id.d);
    this.e = this.rootView.findViewById(com.ixberel.media17.R.id.e);
    // Like F, depends on errorLayout having already been assigned above.
    this.f = this.errorLayout;
    this.h = this.rootView.findViewById(com.ixberel.media17.R.id.h);
    this.i = this.rootView.findViewById(com.ixberel.media17.R.id.i);
    this.l = this.rootView.findViewById(com.ixberel.media17.R.id.l);
    this.m = this.rootView.findViewById(com.ixberel.media17.R.id.m);
    this.n = this.rootView.findViewById(com.ixberel.media17.R.id.n);
    this.o = this.rootView.findViewById(com.ixberel.media17.R.id.o);
    this.p = this.rootView.findViewById(com.ixberel.media17.R.id.p);
    this.q = this.rootView.findViewById(com.ixberel.media17.R.id.q);
    this.r = this.rootView.findViewById(com.ixberel.media17.R.id.r);
    this.s = this.rootView.findViewById(com.ixberel.media17.R.id.s);
    this.v = this.rootView.findViewById(com.ixberel.media17.R.id.v);
    this.w = this.rootView.findViewById(com.ixberel.media17.R.id.w);
    this.x = this.rootView.findViewById(com.ixberel.media17.R.id.x);
    this.y = this.rootView.findViewById(com.ixberel.media17.R.id.y);
    this.z = this.rootView.findViewById(com.ixberel.media17.R.id.z);
  }

  /**
   * Returns the same ConstraintLayout instance that bind received, so callers get the tree whose
   * children these fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a fresh view tree from R.layout.dialog_vip_membership_growth_plan and binds it; parent
   * may be null only when attachToParent is false.
   */
  @NonNull
  public static DialogVipMembershipGrowthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent lets the inflater give the root
    // layout params generated from that parent, while leaving the attach step to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.dialog_vip_membership_growth_plan, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root has been attached, so if a required view is missing the exception
    // is thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any root view already inflated from this layout; the root must be a ConstraintLayout
   * because of the cast at the end, and every required child must exist somewhere under it.
   */
  @NonNull
  public static DialogVipMembershipGrowthPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every failed check breaks out of this labeled block to the throw below; only falling through
    // all checks reaches the return inside it.
    missingId: {
      // Lookups run in this order, so when several views are missing the exception names the first
      // one in this sequence, for example back before date.
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The error layout is found by the include's id connect_try_again_layout, and the raw view
      // is then wrapped in its own binding.
      id = R.id.connect_try_again_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The constructor stores this nested binding, not the raw view found above.
      LayoutConnectTryAgainBinding bindingErrorLayout = LayoutConnectTryAgainBinding.bind(errorLayout);

      id = R.id.help;
      AppCompatImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.my_level;
      TextView myLevel = ViewBindings.findChildViewById(rootView, id);
      if (myLevel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView nextLevel = ViewBindings.findChildViewById(rootView, id);
      if (nextLevel == null) {
        break missingId;
      }

      id = R.id.next_level_draw;
      AppCompatImageView nextLevelDraw = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelDraw == null) {
        break missingId;
      }

      id = R.id.next_level_icon;
      AppCompatImageView nextLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelIcon == null) {
        break missingId;
      }

      id = R.id.next_level_label;
      TextView nextLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelLabel == null) {
        break missingId;
      }

      id = R.id.next_level_title;
      TextView nextLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelTitle == null) {
        break missingId;
      }

      id = R.id.no_slivers;
      TextView noSlivers = ViewBindings.findChildViewById(rootView, id);
      if (noSlivers == null) {
        break missingId;
      }

      id = R.id.no_slivers_layout;
      ConstraintLayout noSliversLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSliversLayout == null) {
        break missingId;
      }

      id = R.id.online;
      TextView online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.online_time;
      TextView onlineTime = ViewBindings.findChildViewById(rootView, id);
      if (onlineTime == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.slivers_draw;
      AppCompatImageView sliversDraw = ViewBindings.findChildViewById(rootView, id);
      if (sliversDraw == null) {
        break missingId;
      }

      id = R.id.wings_draw;
      AppCompatImageView wingsDraw = ViewBindings.findChildViewById(rootView, id);
      if (wingsDraw == null) {
        break missingId;
      }

      id = R.id.wings_icon;
      AppCompatImageView wingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (wingsIcon == null) {
        break missingId;
      }

      id = R.id.wings_stand_icon;
      AppCompatImageView wingsStandIcon = ViewBindings.findChildViewById(rootView, id);
      if (wingsStandIcon == null) {
        break missingId;
      }

      id = R.id.wings_three_to_one;
      TextView wingsThreeToOne = ViewBindings.findChildViewById(rootView, id);
      if (wingsThreeToOne == null) {
        break missingId;
      }

      id = R.id.wings_title;
      TextView wingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wingsTitle == null) {
        break missingId;
      }

      id = R.id.wings_two_to_one;
      TextView wingsTwoToOne = ViewBindings.findChildViewById(rootView, id);
      if (wingsTwoToOne == null) {
        break missingId;
      }

      id = R.id.wings_view_description;
      TextView wingsViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewDescription == null) {
        break missingId;
      }

      id = R.id.wings_view_hint;
      TextView wingsViewHint = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewHint == null) {
        break missingId;
      }

      id = R.id.wings_view_note;
      TextView wingsViewNote = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewNote == null) {
        break missingId;
      }

      id = R.id.wings_view_slivers;
      ConstraintLayout wingsViewSlivers = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewSlivers == null) {
        break missingId;
      }

      id = R.id.wings_view_wings;
      ConstraintLayout wingsViewWings = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewWings == null) {
        break missingId;
      }

      id = R.id.wings_view_wings_refresh_layout;
      // Last required lookup; reaching past this check means all required views were found.
      SwipeRefreshLayout wingsViewWingsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (wingsViewWingsRefreshLayout == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of any other type throws ClassCastException
      // even though every child lookup succeeded.
      return new DialogVipMembershipGrowthPlanBinding((ConstraintLayout) rootView, back, date,
          divider, bindingErrorLayout, help, loading, myLevel, nextLevel, nextLevelDraw,
          nextLevelIcon, nextLevelLabel, nextLevelTitle, noSlivers, noSliversLayout, online,
          onlineTime, score, sliversDraw, wingsDraw, wingsIcon, wingsStandIcon, wingsThreeToOne,
          wingsTitle, wingsTwoToOne, wingsViewDescription, wingsViewHint, wingsViewNote,
          wingsViewSlivers, wingsViewWings, wingsViewWingsRefreshLayout);
    }
    // id still holds the value from the lookup that failed; for example, if back and date were
    // found but divider was not, id is R.id.divider and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so the failing id can be
    // read straight from the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
