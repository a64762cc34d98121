/*
 * Binds activity_user_style_page: a ConstraintLayout root with an image button, a guideline, a tab
 * layout and an RtlViewPager. Both inflate overloads end in bind, which looks the four views up in
 * that order. Each lookup must return a view of the declared type, or bind throws a
 * NullPointerException naming the first absent id. The root is cast to ConstraintLayout once all
 * four are found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;

public final class ActivityUserStylePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RtlViewPager pager;

  private ActivityUserStylePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull Guideline guideline, @NonNull TabLayout tabs,
      @NonNull RtlViewPager pager) {
    this.rootView = rootView;
    this.button = button;
    this.guideline = guideline;
    this.tabs = tabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserStylePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserStylePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is a separate addView call that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_user_style_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserStylePageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // If button and guideline are found but tabs is not, the block exits with id at 2131301770,
      // and that resource is reported.
      id = 2131296835;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131298455;
      // A Guideline lays no content out but is still a required lookup here, so a layout without
      // it fails bind.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131301770;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131303127;
      // The pager comes from the RtlViewPager library class. A plain ViewPager at this id fails
      // the typed assignment with ClassCastException.
      RtlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityUserStylePageBinding((ConstraintLayout) rootView, button, guideline, tabs,
          pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
