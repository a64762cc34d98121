/*
 * Binds a RelativeLayout root containing eleven FrameLayouts and three ViewStubs. inflate builds
 * the tree, optionally adds it to parent, and calls bind. bind finds the fourteen children by
 * resource id in ascending id order, casts the root, and passes it twice so it fills both rootView
 * and viewerLandscapeContentLayout. A null lookup stops bind at that child and throws a
 * NullPointerException naming its resource, so any binding that is returned has every field set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Built only by bind, either directly or through inflate, because the constructor is private.
 */
public final class ViewerLivestreamLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind passes the cast root for both arguments.
   */
  @NonNull
  public final RelativeLayout viewerLandscapeContentLayout;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameEight;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameEleven;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameFive;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameFour;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameNine;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameOne;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameSeven;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameSix;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameTen;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameThree;

  @NonNull
  public final FrameLayout viewerLivestreamLandscapeFrameTwo;

  /**
   * The three stub fields keep the ViewStub objects found at bind time. Inflating a stub removes
   * it from its parent and puts the inflated view in its place, so these references never point at
   * the inflated content.
   */
  @NonNull
  public final ViewStub viewerLivestreamLandscapeStubOne;

  @NonNull
  public final ViewStub viewerLivestreamLandscapeStubThree;

  @NonNull
  public final ViewStub viewerLivestreamLandscapeStubTwo;

  /**
   * Parameters follow alphabetical field order, which differs from the lookup order in bind.
   * Eleven of them share the FrameLayout type, so a swapped argument compiles and binds the wrong
   * frame.
   */
  private ViewerLivestreamLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout viewerLandscapeContentLayout,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameEight,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameEleven,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameFive,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameFour,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameNine,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameOne,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameSeven,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameSix,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameTen,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameThree,
      @NonNull FrameLayout viewerLivestreamLandscapeFrameTwo,
      @NonNull ViewStub viewerLivestreamLandscapeStubOne,
      @NonNull ViewStub viewerLivestreamLandscapeStubThree,
      @NonNull ViewStub viewerLivestreamLandscapeStubTwo) {
    this.rootView = rootView;
    this.viewerLandscapeContentLayout = viewerLandscapeContentLayout;
    this.viewerLivestreamLandscapeFrameEight = viewerLivestreamLandscapeFrameEight;
    this.viewerLivestreamLandscapeFrameEleven = viewerLivestreamLandscapeFrameEleven;
    this.viewerLivestreamLandscapeFrameFive = viewerLivestreamLandscapeFrameFive;
    this.viewerLivestreamLandscapeFrameFour = viewerLivestreamLandscapeFrameFour;
    this.viewerLivestreamLandscapeFrameNine = viewerLivestreamLandscapeFrameNine;
    this.viewerLivestreamLandscapeFrameOne = viewerLivestreamLandscapeFrameOne;
    this.viewerLivestreamLandscapeFrameSeven = viewerLivestreamLandscapeFrameSeven;
    this.viewerLivestreamLandscapeFrameSix = viewerLivestreamLandscapeFrameSix;
    this.viewerLivestreamLandscapeFrameTen = viewerLivestreamLandscapeFrameTen;
    this.viewerLivestreamLandscapeFrameThree = viewerLivestreamLandscapeFrameThree;
    this.viewerLivestreamLandscapeFrameTwo = viewerLivestreamLandscapeFrameTwo;
    this.viewerLivestreamLandscapeStubOne = viewerLivestreamLandscapeStubOne;
    this.viewerLivestreamLandscapeStubThree = viewerLivestreamLandscapeStubThree;
    this.viewerLivestreamLandscapeStubTwo = viewerLivestreamLandscapeStubTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, parent may be null. With attachToParent true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ViewerLivestreamLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call inflates a new view tree, so two bindings never share views.
    View root = inflater.inflate(2131494677, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every child even on a freshly inflated tree, so a layout that lacks one of the
    // fourteen ids fails here.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a RelativeLayout. The cast comes after ten lookups, so a
   * missing child among those ten is reported first, and a wrong root type throws
   * ClassCastException only once all ten are found.
   */
  @NonNull
  public static ViewerLivestreamLandscapeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // For example, if the stub with this id is absent, bind breaks on this first step with id
      // still equal to this value, and the message names that resource.
      id = 2131296492;
      ViewStub viewerLivestreamLandscapeStubOne = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeStubOne == null) {
        break missingId;
      }

      id = 2131296772;
      FrameLayout viewerLivestreamLandscapeFrameOne = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameOne == null) {
        break missingId;
      }

      id = 2131296781;
      FrameLayout viewerLivestreamLandscapeFrameTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameTwo == null) {
        break missingId;
      }

      id = 2131297041;
      ViewStub viewerLivestreamLandscapeStubTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeStubTwo == null) {
        break missingId;
      }

      id = 2131297043;
      FrameLayout viewerLivestreamLandscapeFrameThree = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameThree == null) {
        break missingId;
      }

      id = 2131298167;
      FrameLayout viewerLivestreamLandscapeFrameFour = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameFour == null) {
        break missingId;
      }

      id = 2131298169;
      FrameLayout viewerLivestreamLandscapeFrameFive = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameFive == null) {
        break missingId;
      }

      id = 2131298232;
      ViewStub viewerLivestreamLandscapeStubThree = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeStubThree == null) {
        break missingId;
      }

      id = 2131298351;
      FrameLayout viewerLivestreamLandscapeFrameSix = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameSix == null) {
        break missingId;
      }

      id = 2131299579;
      FrameLayout viewerLivestreamLandscapeFrameSeven = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameSeven == null) {
        break missingId;
      }

      RelativeLayout viewerLandscapeContentLayout = (RelativeLayout) rootView;

      id = 2131301019;
      FrameLayout viewerLivestreamLandscapeFrameEight = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameEight == null) {
        break missingId;
      }

      id = 2131301023;
      FrameLayout viewerLivestreamLandscapeFrameNine = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameNine == null) {
        break missingId;
      }

      id = 2131302130;
      FrameLayout viewerLivestreamLandscapeFrameTen = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameTen == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all fourteen children were found.
      id = 2131302138;
      FrameLayout viewerLivestreamLandscapeFrameEleven = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamLandscapeFrameEleven == null) {
        break missingId;
      }

      return new ViewerLivestreamLandscapeBinding(viewerLandscapeContentLayout,
          viewerLandscapeContentLayout, viewerLivestreamLandscapeFrameEight,
          viewerLivestreamLandscapeFrameEleven, viewerLivestreamLandscapeFrameFive,
          viewerLivestreamLandscapeFrameFour, viewerLivestreamLandscapeFrameNine,
          viewerLivestreamLandscapeFrameOne, viewerLivestreamLandscapeFrameSeven,
          viewerLivestreamLandscapeFrameSix, viewerLivestreamLandscapeFrameTen,
          viewerLivestreamLandscapeFrameThree, viewerLivestreamLandscapeFrameTwo,
          viewerLivestreamLandscapeStubOne, viewerLivestreamLandscapeStubThree,
          viewerLivestreamLandscapeStubTwo);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException instead if
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
