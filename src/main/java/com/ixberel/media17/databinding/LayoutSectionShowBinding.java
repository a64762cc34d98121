/*
 * Wraps a section layout whose LinearLayout root holds two RtlViewPager views and three TextViews,
 * giving typed fields instead of repeated view lookups. inflate builds the view tree detached,
 * adds it to the parent only when asked, and hands it to bind. bind looks up every child and
 * either returns a filled binding or throws a NullPointerException naming the missing view.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;

public final class LayoutSectionShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RtlViewPager pager;

  @NonNull
  public final TextView titleHotShow;

  @NonNull
  public final TextView txtShowTitle;

  @NonNull
  public final TextView txtShowDescription;

  @NonNull
  public final com.duolingo.open.rtlviewpager.RtlViewPager pagerSectionShow;

  private LayoutSectionShowBinding(@NonNull LinearLayout rootView, @NonNull RtlViewPager pager,
      @NonNull TextView titleHotShow, @NonNull TextView txtShowTitle, @NonNull TextView txtShowDescription, @NonNull com.duolingo.open.rtlviewpager.RtlViewPager pagerSectionShow) {
    this.rootView = rootView;
    this.pager = pager;
    this.titleHotShow = titleHotShow;
    this.txtShowTitle = txtShowTitle;
    this.txtShowDescription = txtShowDescription;
    this.pagerSectionShow = pagerSectionShow;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root instead of the parent, so bind receives
    // the inflated layout and the explicit addView below does any attaching.
    View root = inflater.inflate(2131494156, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionShowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each id is stored before its search, so after a break the id variable still names the failed
    // view; if pager and titleHotShow are found but txtShowTitle is not, the message after the
    // block names txtShowTitle's resource and the later views are never searched.
    missingId: {
      id = 2131300362;
      RtlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131302054;
      TextView titleHotShow = ViewBindings.findChildViewById(rootView, id);
      if (titleHotShow == null) {
        break missingId;
      }

      id = 2131302858;
      TextView txtShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShowTitle == null) {
        break missingId;
      }

      id = 2131302859;
      TextView txtShowDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtShowDescription == null) {
        break missingId;
      }

      // This last lookup uses a named R.id constant and throws at once instead of breaking out, so
      // its message is built here from that constant rather than from id.
      com.duolingo.open.rtlviewpager.RtlViewPager pagerSectionShow = ViewBindings.findChildViewById(rootView, R.id.pager_section_show);
      if (pagerSectionShow == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pager_section_show)));
      }
      // The cast requires the root itself to be a LinearLayout; any other root type fails with a
      // ClassCastException after all five lookups succeed.
      return new LayoutSectionShowBinding((LinearLayout) rootView, pager, titleHotShow, txtShowTitle,
          txtShowDescription, pagerSectionShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
