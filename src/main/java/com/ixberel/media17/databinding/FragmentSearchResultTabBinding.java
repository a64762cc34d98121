/*
 * Wraps the search-result tab layout: inflate inflates that layout and hands its root to bind,
 * which finds twenty required child views under the root and passes them to a private constructor.
 * The constructor keeps them in public final fields, and getRoot returns the root as a
 * RelativeLayout. The first eleven lookups use numeric ids and leave a labeled block on a miss, so
 * one shared message can name the view. The last nine use R.id constants and throw on the spot.
 * Either way a missing child stops binding with a NullPointerException, so a partly filled binding
 * is never returned.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Instances exist only through inflate or bind, since the constructor is private; each one holds
 * the root plus twenty child views that were each found under that root.
 */
public final class FragmentSearchResultTabBinding implements ViewBinding {
  /**
   * Root of the bound layout. bind casts the view it receives to RelativeLayout before storing it
   * here, and getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and marked non-null, and is set once in the constructor from
   * a lookup in bind that succeeded; callers read the views directly.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final View searchResultTabDivider;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View view3;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View searchResultTab;

  @NonNull
  public final ViewPager2 searchResultViewpager;

  @NonNull
  public final ImageView noResultIv;

  @NonNull
  public final TextView noResultTv;

  @NonNull
  public final TextView searchResultKeyword;

  @NonNull
  public final ImageView searchResultBack;

  @NonNull
  public final ImageView searchResultCancel;

  @NonNull
  public final ImageView searchResultFilter;

  /**
   * Private, so only bind can call it; by then every argument has passed a null check. Assignment
   * order has no effect because each line only stores a reference.
   */
  private FragmentSearchResultTabBinding(@NonNull RelativeLayout rootView, @NonNull View view1,
      @NonNull ImageView imageView1, @NonNull TextView textView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull View searchResultTabDivider, @NonNull ImageView imageView4,
      @NonNull TextView textView2, @NonNull TabLayout tabLayout, @NonNull View view3,
      @NonNull ViewPager2 viewPager, @NonNull View searchResultTab, @NonNull ViewPager2 searchResultViewpager, @NonNull ImageView noResultIv, @NonNull TextView noResultTv, @NonNull TextView searchResultKeyword, @NonNull ImageView searchResultBack, @NonNull ImageView searchResultCancel, @NonNull ImageView searchResultFilter) {
    this.searchResultFilter = searchResultFilter;
    this.searchResultCancel = searchResultCancel;
    this.searchResultBack = searchResultBack;
    this.searchResultKeyword = searchResultKeyword;
    this.rootView = rootView;
    this.view1 = view1;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.searchResultTabDivider = searchResultTabDivider;
    this.imageView4 = imageView4;
    this.textView2 = textView2;
    this.tabLayout = tabLayout;
    this.view3 = view3;
    this.viewPager = viewPager;
    this.searchResultTab = searchResultTab;
    this.searchResultViewpager = searchResultViewpager;
    this.noResultIv = noResultIv;
    this.noResultTv = noResultTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false keeps
    // the root detached; it is added below only on request, and then parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(2131493630, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw here, after inflation has already happened and, if
    // requested, after the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultTabBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup inside this block breaks to the lines after it, and id still holds the id
    // just tried, so the message names that view. For example, if the third lookup fails, id is
    // 2131300195 and that resource's name is reported. Reaching the return means every lookup
    // passed.
    missingId: {
      id = 2131299822;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = 2131300194;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131300195;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131301219;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131301220;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131301221;
      View searchResultTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTabDivider == null) {
        break missingId;
      }

      id = 2131301222;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131301223;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131301226;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131301227;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = 2131301228;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // From here lookups use R.id constants and throw at once instead of breaking out, so id is
      // not updated for them. The message comes from the constant itself, in the same "Missing
      // required view with ID: " format.
      View searchResultTab = ViewBindings.findChildViewById(rootView, R.id.search_result_tab);
      if (searchResultTab == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_tab)));
      }
      ViewPager2 searchResultViewpager = ViewBindings.findChildViewById(rootView, R.id.search_result_viewpager);
      if (searchResultViewpager == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_viewpager)));
      }
      ImageView noResultIv = ViewBindings.findChildViewById(rootView, R.id.no_result_iv);
      if (noResultIv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.no_result_iv)));
      }
      TextView noResultTv = ViewBindings.findChildViewById(rootView, R.id.no_result_tv);
      if (noResultTv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.no_result_tv)));
      }
      TextView searchResultKeyword = ViewBindings.findChildViewById(rootView, R.id.search_result_keyword);
      if (searchResultKeyword == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_keyword)));
      }
      ImageView searchResultBack = ViewBindings.findChildViewById(rootView, R.id.search_result_back);
      if (searchResultBack == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_back)));
      }
      ImageView searchResultCancel = ViewBindings.findChildViewById(rootView, R.id.search_result_cancel);
      if (searchResultCancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_cancel)));
      }
      ImageView searchResultFilter = ViewBindings.findChildViewById(rootView, R.id.search_result_filter);
      if (searchResultFilter == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_filter)));
      }
      // The cast happens only after all twenty lookups succeed; a root that is not a
      // RelativeLayout fails here with ClassCastException rather than with the missing-view error.
      return new FragmentSearchResultTabBinding((RelativeLayout) rootView, view1, imageView1,
          textView1, imageView2, imageView3, searchResultTabDivider, imageView4, textView2, tabLayout, view3,
          viewPager, searchResultTab, searchResultViewpager, noResultIv, noResultTv, searchResultKeyword, searchResultBack, searchResultCancel, searchResultFilter);
    }
    // Runs only after a break; getResourceName turns the int id into its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
