/*
 * Binds ten children of a ConstraintLayout root, two of them included layouts wrapped in
 * LayoutEmptyUserBinding and ViewLevelPanelBinding. inflate builds the layout detached, attaches
 * it when asked and calls bind. bind checks each child in a fixed order and stops at the first
 * missing one, reporting its resource name; otherwise it passes all ten to the private
 * constructor, which only stores them.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentEnergyRankBinding implements androidx.viewbinding.ViewBinding {

  @androidx.annotation.NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Plain View, like bottomDivider; both share the type, so their order in the constructor call
   * matters.
   */
  @androidx.annotation.NonNull
  public final View topDivider;

  @androidx.annotation.NonNull
  public final View bottomDivider;

  @androidx.annotation.NonNull
  public final LayoutEmptyUserBinding emptyUserBinding;

  @androidx.annotation.NonNull
  public final TextView energyText;

  @androidx.annotation.NonNull
  public final TextView rankText;

  @androidx.annotation.NonNull
  public final RecyclerView rankList;

  @androidx.annotation.NonNull
  public final TextView title;

  @androidx.annotation.NonNull
  public final ImageView rankIcon;

  /**
   * Stored from the constructor parameter levelPanel, which bind fills from the view it calls
   * topLevelPanel.
   */
  @androidx.annotation.NonNull
  public final ViewLevelPanelBinding viewLevelPanel;

  @androidx.annotation.NonNull
  public final NestedScrollView scrollView;

  /**
   * Parameter order follows bind's lookup order, not field order; energyText, rankText and title
   * are all TextView, so a positional swap compiles without error.
   */
  private FragmentEnergyRankBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull View topDivider, @androidx.annotation.NonNull View bottomDivider,
      @androidx.annotation.NonNull ImageView rankIcon, @androidx.annotation.NonNull TextView rankText,
      @androidx.annotation.NonNull NestedScrollView scrollView,
      @androidx.annotation.NonNull LayoutEmptyUserBinding emptyUserBinding,
      @androidx.annotation.NonNull RecyclerView rankList, @androidx.annotation.NonNull TextView energyText,
      @androidx.annotation.NonNull TextView title,
      @androidx.annotation.NonNull ViewLevelPanelBinding levelPanel) {
    this.rootLayout = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.emptyUserBinding = emptyUserBinding;
    this.energyText = energyText;
    this.rankText = rankText;
    this.rankList = rankList;
    this.title = title;
    this.rankIcon = rankIcon;
    this.viewLevelPanel = levelPanel;
    this.scrollView = scrollView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentEnergyRankBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the returned view is the layout root, which is
    // then attached by hand if requested.
    View root = inflater.inflate(2131493460, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentEnergyRankBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves id at the failing lookup; for example, a missing RecyclerView leaves id at
    // 2131301735, whose resource name then fills the message.
    missingId: {
      id = 2131297708;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131297759;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131297989;
      ImageView rankIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = 2131300515;
      TextView rankText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = 2131301649;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131301734;
      // Found as a plain View and wrapped by LayoutEmptyUserBinding.bind; the constructor receives
      // the typed binding, not the view.
      View emptyUser = ViewBindings.findChildViewById(rootView, id);
      if (emptyUser == null) {
        break missingId;
      }
      LayoutEmptyUserBinding binding_emptyUser = LayoutEmptyUserBinding.bind(emptyUser);

      id = 2131301735;
      RecyclerView rankList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      id = 2131301737;
      TextView energyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (energyText == null) {
        break missingId;
      }

      // Uses the R.id constant rather than a numeric literal, but still sets id first, so a
      // missing title is reported through the same labeled break.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131303080;
      View topLevelPanel = ViewBindings.findChildViewById(rootView, id);
      if (topLevelPanel == null) {
        break missingId;
      }
      // Same pattern for the level panel: the bound wrapper, stored as viewLevelPanel, replaces
      // the raw view.
      ViewLevelPanelBinding binding_topLevelPanel = ViewLevelPanelBinding.bind(topLevelPanel);

      return new FragmentEnergyRankBinding((ConstraintLayout) rootView, topDivider, bottomDivider,
          rankIcon, rankText, scrollView, binding_emptyUser, rankList, energyText, title,
          binding_topLevelPanel);
    }
    // Reached only through a break, so id never holds a lookup that succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
