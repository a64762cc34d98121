/*
 * Binds the activity_league_manage_member layout to twenty typed child views plus a
 * ConstraintLayout root. Both inflate overloads inflate the layout unattached, add it to the
 * parent only on request, and then delegate to bind. bind finds the first thirteen views through a
 * labeled block whose shared error path reports the last id tried. The remaining seven are checked
 * one by one, and each throws its own NullPointerException. The private constructor only stores
 * what bind found, so every public field is non-null once a binding exists.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;

public final class ActivityLeagueManageMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id header_text, not title_text; the title_text view goes to
   * labelText.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout emptyContainer;

  /**
   * Filled from the view with id divider.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from the view with id recycler_view.
   */
  @NonNull
  public final RecyclerView rvLeagueCandidates;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the view with id member_toolbar; a layout that uses a plain toolbar id would fail
   * here.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView closeImage;

  /**
   * Filled from the view with id title_text.
   */
  @NonNull
  public final TextView labelText;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View cancelButton;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View progress;

  /**
   * Typed as TextView, so any TextView subclass, including an EditText, satisfies the assignment
   * in bind; a view of any other type throws ClassCastException there.
   */
  @NonNull
  public final TextView searchEditTxt;

  @NonNull
  public final View searchLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View toolbarBack;

  private ActivityLeagueManageMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull RelativeLayout emptyContainer, @NonNull View maskView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvLeagueCandidates,
      @NonNull ImageView iconImage, @NonNull EditText searchInput,
      @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull ImageView closeImage, @NonNull TextView labelText,
      @NonNull ViewPager2 viewPager, @NonNull View cancelButton, @NonNull View emptyView, @NonNull View progress, @NonNull TextView searchEditTxt, @NonNull View searchLayout, @NonNull TabLayout tabs, @NonNull View toolbarBack) {
    // Assignment order has no effect because the fields are only written here; all of them are
    // final and set exactly once.
    this.toolbarBack = toolbarBack;
    this.rootView = rootView;
    this.titleText = titleText;
    this.emptyContainer = emptyContainer;
    this.maskView = maskView;
    this.progressBar = progressBar;
    this.rvLeagueCandidates = rvLeagueCandidates;
    this.iconImage = iconImage;
    this.searchInput = searchInput;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.closeImage = closeImage;
    this.labelText = labelText;
    this.viewPager = viewPager;
    this.cancelButton = cancelButton;
    this.emptyView = emptyView;
    this.progress = progress;
    this.searchEditTxt = searchEditTxt;
    this.searchLayout = searchLayout;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeagueManageMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root's XML layout params are ignored
    // and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeagueManageMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params matching the parent,
    // while the addView below attaches it only when asked; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_league_manage_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeagueManageMemberBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure path can report the missing view.
    int id;
    // A break leaves id holding the lookup that failed, so the message after the block names it;
    // for example, if search_input and tab_layout are both absent, search_input is reported
    // because it comes first.
    missingId: {
      id = R.id.header_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.empty_container;
      RelativeLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView rvLeagueCandidates = ViewBindings.findChildViewById(rootView, id);
      if (rvLeagueCandidates == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.member_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // From here on, lookups do not assign id and throw inline with their own name, so converting
      // any of them to a break without assigning id would report view_pager, the last id set.
      View cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
      if (cancelButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cancel_button)));
      }
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_view)));
      }
      View progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress)));
      }
      TextView searchEditTxt = ViewBindings.findChildViewById(rootView, R.id.search_edit_txt);
      if (searchEditTxt == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_edit_txt)));
      }
      View searchLayout = ViewBindings.findChildViewById(rootView, R.id.search_layout);
      if (searchLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_layout)));
      }
      TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabs == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabs)));
      }
      View toolbarBack = ViewBindings.findChildViewById(rootView, R.id.toolbar_back);
      if (toolbarBack == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar_back)));
      }
      // The cast requires the inflated root to be a ConstraintLayout; otherwise bind ends in
      // ClassCastException rather than the missing-view error.
      return new ActivityLeagueManageMemberBinding((ConstraintLayout) rootView, titleText,
          emptyContainer, maskView, progressBar, rvLeagueCandidates, iconImage, searchInput,
          contentLayout, tabLayout, toolbar, closeImage, labelText, viewPager, cancelButton, emptyView, progress, searchEditTxt, searchLayout, tabs, toolbarBack);
    }
    // The label and this variable share a name, which Java permits since labels occupy their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
