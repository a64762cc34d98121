/*
 * Binds a ConstraintLayout-rooted view tree to typed final fields for eight child views, so
 * callers reach them without repeated lookups. inflate builds the tree from a fixed layout id
 * without attaching it, optionally adds it to the parent, and hands the root to bind. bind looks
 * up every child in a fixed order and builds the instance only when all eight are found; otherwise
 * it throws a NullPointerException whose message carries the missing resource's name. The root
 * passed to bind must itself be a ConstraintLayout, because bind casts it.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class DialogCarouselComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCaretteCancel;

  @NonNull
  public final ImageView carouselLogo;

  @NonNull
  public final TabLayout carouselTabs;

  @NonNull
  public final ViewPager2 carouselViewPager2;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView buttonNext;

  /**
   * Typed only as View, so callers need a cast before using any subtype method on it.
   */
  @NonNull
  public final View clostBtn;

  private DialogCarouselComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCaretteCancel, @NonNull ImageView carouselLogo,
      @NonNull TabLayout carouselTabs, @NonNull ViewPager2 carouselViewPager2, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull TextView buttonNext, @NonNull View clostBtn) {
    this.rootView = rootView;
    this.btnCaretteCancel = btnCaretteCancel;
    this.carouselLogo = carouselLogo;
    this.carouselTabs = carouselTabs;
    this.carouselViewPager2 = carouselViewPager2;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.buttonNext = buttonNext;
    this.clostBtn = clostBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarouselComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, with layout params taken
    // from parent when one is given, so bind always receives that root rather than the parent.
    View root = inflater.inflate(2131493246, parent, false);
    if (attachToParent) {
      // A caller passing attachToParent true must also pass a non-null parent, because addView is
      // called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarouselComponentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The first four lookups set id before each search so the shared throw after the block can
    // report whichever one failed; for example, if carouselTabs is absent, id still holds the
    // third literal when the block exits and the message names that resource.
    missingId: {
      id = 2131296932;
      TextView btnCaretteCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCaretteCancel == null) {
        break missingId;
      }

      id = 2131297227;
      ImageView carouselLogo = ViewBindings.findChildViewById(rootView, id);
      if (carouselLogo == null) {
        break missingId;
      }

      id = 2131297455;
      TabLayout carouselTabs = ViewBindings.findChildViewById(rootView, id);
      if (carouselTabs == null) {
        break missingId;
      }

      id = 2131297456;
      ViewPager2 carouselViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager2 == null) {
        break missingId;
      }

      // From here the lookups use R.id constants and throw inline with their own message instead
      // of breaking out, so id is not updated and the code after the block is reached only from
      // the first four checks.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_pager)));
      }
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tab_layout)));
      }
      TextView buttonNext = ViewBindings.findChildViewById(rootView, R.id.button_next);
      if (buttonNext == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_next)));
      }
      View clostBtn = ViewBindings.findChildViewById(rootView, R.id.clost_btn);
      if (clostBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.clost_btn)));
      }
      // The cast raises ClassCastException if rootView is not a ConstraintLayout, and only after
      // all eight children were found.
      return new DialogCarouselComponentBinding((ConstraintLayout) rootView, btnCaretteCancel,
          carouselLogo, carouselTabs, carouselViewPager2, viewPager, tabLayout, buttonNext, clostBtn);
    }
    // Resources.getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
