/*
 * Binds the views of a ConstraintLayout screen made of three nested layer layouts, a tutorial
 * highlight view, a plain view, a text view and a CrossFadeViewPager. inflate creates the tree and
 * hands it to bind. bind finds each child in order and wraps each layer container in its own
 * binding through bindView as soon as that container is found. On the first missing child, bind
 * throws a NullPointerException naming its resource. The private constructor only stores the
 * results.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.archive.fragment.CrossFadeViewPager;
import com.ixberel.media17.view.tutorialhighlight.view.TutorialHighlightView;

public final class FragmentArchivePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ViewArchivePlayerBottomLayerBinding bottomLayerBinding;

  @NonNull
  public final CrossFadeViewPager crossFadeViewPager;

  @NonNull
  public final ViewArchivePlayerMiddleLayerBinding middleLayerBinding;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TutorialHighlightView tutorialHighlightView;

  @NonNull
  public final ViewArchivePlayerTopLayerBinding topLayerBinding;

  @NonNull
  public final View view;

  private FragmentArchivePlayerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ViewArchivePlayerBottomLayerBinding bottomLayerBinding,
      @NonNull ViewArchivePlayerMiddleLayerBinding middleLayerBinding,
      @NonNull ViewArchivePlayerTopLayerBinding topLayerBinding,
      @NonNull TutorialHighlightView tutorialHighlightView, @NonNull View view,
      @NonNull TextView textView,
      @NonNull CrossFadeViewPager crossFadeViewPager) {
    this.rootLayout = rootLayout;
    this.bottomLayerBinding = bottomLayerBinding;
    this.crossFadeViewPager = crossFadeViewPager;
    this.middleLayerBinding = middleLayerBinding;
    this.textView = textView;
    this.tutorialHighlightView = tutorialHighlightView;
    this.topLayerBinding = topLayerBinding;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same contract as the other inflate methods here: parent must be non-null when attachToParent
   * is true.
   */
  @NonNull
  public static FragmentArchivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493426, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchivePlayerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // With one lookup per view in this order, the three layer containers are checked before the
    // highlight view, the plain view, the text view and the pager.
    missingId: {
      id = 2131296506;
      View bottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayer == null) {
        break missingId;
      }
      // bindView runs before the next lookup, so a layer binding is built even when a later view
      // turns out to be missing and bind then throws.
      ViewArchivePlayerBottomLayerBinding binding_bottomLayer = ViewArchivePlayerBottomLayerBinding.bindView(bottomLayer);

      id = 2131296507;
      View middleLayer = ViewBindings.findChildViewById(rootView, id);
      if (middleLayer == null) {
        break missingId;
      }
      ViewArchivePlayerMiddleLayerBinding binding_middleLayer = ViewArchivePlayerMiddleLayerBinding.bindView(middleLayer);

      id = 2131296508;
      View topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }
      ViewArchivePlayerTopLayerBinding binding_topLayer = ViewArchivePlayerTopLayerBinding.bindView(topLayer);

      id = 2131298519;
      TutorialHighlightView tutorialHighlightView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHighlightView == null) {
        break missingId;
      }

      id = 2131300183;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = 2131302214;
      TextView archivePlayerText = ViewBindings.findChildViewById(rootView, id);
      if (archivePlayerText == null) {
        break missingId;
      }

      id = 2131303256;
      CrossFadeViewPager thumbnailViewPager = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailViewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field order. The text view
      // found here is stored as textView, and the pager as crossFadeViewPager. The cast requires
      // the root to be a ConstraintLayout.
      return new FragmentArchivePlayerBinding((ConstraintLayout) rootView, binding_bottomLayer,
          binding_middleLayer, binding_topLayer, tutorialHighlightView, view, archivePlayerText,
          thumbnailViewPager);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
