/*
 * Collects eleven child views of a FrameLayout-rooted view tree into final fields: two
 * AppCompatButtons, a TextView, an ImageView, a TabLayout, two ViewPager2 pagers and four plain
 * Views. inflate builds the tree from a fixed layout id and delegates to bind. bind checks the
 * first six children against numeric ids through a labeled block and the last five against R.id
 * constants with inline throws, so any missing child raises a NullPointerException carrying its
 * resource name. The instance is built only once all eleven are found, and the root must be a
 * FrameLayout for the final cast to succeed.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class DialogCharacterFileTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton buttonFirst;

  /**
   * Typed as TextView, unlike buttonFirst and buttonThird, so AppCompatButton-specific methods are
   * not reachable through this field.
   */
  @NonNull
  public final TextView buttonSecond;

  @NonNull
  public final AppCompatButton buttonThird;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Looked up by R.id.view_pager, while viewPager2 comes from a separate lookup by numeric id.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * buttonPositive, buttonMore, buttonNext and closeBtn are plain View fields, so callers cast
   * them before using subtype methods.
   */
  @NonNull
  public final View buttonPositive;

  @NonNull
  public final View buttonMore;

  @NonNull
  public final View buttonNext;

  @NonNull
  public final View closeBtn;

  private DialogCharacterFileTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton buttonFirst, @NonNull TextView buttonSecond,
      @NonNull AppCompatButton buttonThird, @NonNull ImageView imageViewClose,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2, @NonNull ViewPager2 viewPager, @NonNull View buttonPositive, @NonNull View buttonMore, @NonNull View buttonNext, @NonNull View closeBtn) {
    this.rootView = rootView;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.imageViewClose = imageViewClose;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
    this.viewPager = viewPager;
    this.buttonPositive = buttonPositive;
    this.buttonMore = buttonMore;
    this.buttonNext = buttonNext;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCharacterFileTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; addView below attaches it only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(2131493251, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCharacterFileTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If buttonThird is absent, for example, id still holds the third literal when the block
    // exits, and the message after it names that resource.
    missingId: {
      id = 2131296931;
      AppCompatButton buttonFirst = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirst == null) {
        break missingId;
      }

      id = 2131296932;
      TextView buttonSecond = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecond == null) {
        break missingId;
      }

      id = 2131296933;
      AppCompatButton buttonThird = ViewBindings.findChildViewById(rootView, id);
      if (buttonThird == null) {
        break missingId;
      }

      id = 2131297219;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = 2131297455;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131297456;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // These five checks throw directly with R.id names and never reach the code after the block.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_pager)));
      }
      View buttonPositive = ViewBindings.findChildViewById(rootView, R.id.button_positive);
      if (buttonPositive == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_positive)));
      }
      View buttonMore = ViewBindings.findChildViewById(rootView, R.id.button_more);
      if (buttonMore == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_more)));
      }
      View buttonNext = ViewBindings.findChildViewById(rootView, R.id.button_next);
      if (buttonNext == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_next)));
      }
      View closeBtn = ViewBindings.findChildViewById(rootView, R.id.close_btn);
      if (closeBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close_btn)));
      }
      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new DialogCharacterFileTutorialBinding((FrameLayout) rootView, buttonFirst,
          buttonSecond, buttonThird, imageViewClose, tabLayout, viewPager2, viewPager, buttonPositive, buttonMore, buttonNext, closeBtn);
    }
    // Reached only through a break, so id is always one of the six numeric values set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
