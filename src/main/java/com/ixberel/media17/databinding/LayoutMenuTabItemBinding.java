/*
 * Binds the tab item layout. inflate builds the view tree from its layout resource and hands the
 * root to bind. bind looks up six child views by id, casts the root to ConstraintLayout and stores
 * them all in public final fields, so the root is exposed both by getRoot and by constraintRoot. A
 * child that cannot be found stops binding with a NullPointerException carrying its resource name,
 * so any binding that is returned holds every view it declares.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;

public final class LayoutMenuTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final LottieAnimationView tabAnimation;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ImageView tabBadge;

  @NonNull
  public final ImageView menuIcon;

  private LayoutMenuTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tabTitle,
      @NonNull RelativeLayout tabContainer, @NonNull LottieAnimationView tabAnimation,
      @NonNull ImageView tabIcon, @NonNull ConstraintLayout constraintRoot,
      @NonNull ImageView tabBadge, @NonNull ImageView menuIcon) {
    this.menuIcon = menuIcon;
    this.rootView = rootView;
    this.tabTitle = tabTitle;
    this.tabContainer = tabContainer;
    this.tabAnimation = tabAnimation;
    this.tabIcon = tabIcon;
    this.constraintRoot = constraintRoot;
    this.tabBadge = tabBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while attaching stays
    // with the caller; attachToParent true needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.layout_menu_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuTabItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the last id tried, so the break reports the exact lookup that failed: if
    // tab_title is found but tab_container is not, the message names tab_container.
    missingId: {
      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tab_container;
      RelativeLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_animation;
      LottieAnimationView tabAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tabAnimation == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      // The cast runs before tab_badge is looked up, so a root that is not a ConstraintLayout
      // fails with ClassCastException even when every later child exists.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.tab_badge;
      ImageView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }
      // This lookup leaves id unchanged and throws its own NullPointerException with the same
      // message form instead of breaking out of the block.
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, R.id.menu_icon);
      if (menuIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.menu_icon)));
      }

      return new LayoutMenuTabItemBinding((ConstraintLayout) rootView, tabTitle, tabContainer,
          tabAnimation, tabIcon, constraintRoot, tabBadge, menuIcon);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
