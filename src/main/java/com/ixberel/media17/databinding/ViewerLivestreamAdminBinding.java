/*
 * Holds typed references to a horizontally scrolling row of eleven text views and fills them from
 * a view tree that has already been inflated. The static bind method looks up each child by
 * resource id in a fixed order and casts the root to HorizontalScrollView. It then hands every
 * view to the private constructor, passing the root for both rootView and viewerLivestreamAdmin.
 * If a lookup comes back null, bind stops at that child and throws with the resource name of its
 * id, so a caller never receives a partly filled binding.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * assigned once.
 */
public final class ViewerLivestreamAdminBinding implements ViewBinding {
  /**
   * Always the same object as viewerLivestreamAdmin, since bind passes the cast root for both
   * constructor arguments.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final HorizontalScrollView viewerLivestreamAdmin;

  @NonNull
  public final TextView viewerLivestreamAdminFive;

  @NonNull
  public final TextView viewerLivestreamAdminFour;

  @NonNull
  public final TextView viewerLivestreamAdminOne;

  @NonNull
  public final TextView viewerLivestreamAdminSeven;

  @NonNull
  public final TextView viewerLivestreamAdminSix;

  @NonNull
  public final TextView viewerLivestreamAdminThree;

  @NonNull
  public final TextView viewerLivestreamAdminTwo;

  @NonNull
  public final TextView viewerLivestreamAdminViewerWallEight;

  @NonNull
  public final TextView viewerLivestreamAdminViewerWallEleven;

  @NonNull
  public final TextView viewerLivestreamAdminViewerWallNine;

  @NonNull
  public final TextView viewerLivestreamAdminViewerWallTen;

  /**
   * Stores the references without checking them. Its only caller is bind, which has already
   * rejected every null lookup, and that is what backs the NonNull annotations.
   */
  private ViewerLivestreamAdminBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView viewerLivestreamAdmin,
      @NonNull TextView viewerLivestreamAdminFive, @NonNull TextView viewerLivestreamAdminFour,
      @NonNull TextView viewerLivestreamAdminOne, @NonNull TextView viewerLivestreamAdminSeven,
      @NonNull TextView viewerLivestreamAdminSix, @NonNull TextView viewerLivestreamAdminThree,
      @NonNull TextView viewerLivestreamAdminTwo,
      @NonNull TextView viewerLivestreamAdminViewerWallEight,
      @NonNull TextView viewerLivestreamAdminViewerWallEleven,
      @NonNull TextView viewerLivestreamAdminViewerWallNine,
      @NonNull TextView viewerLivestreamAdminViewerWallTen) {
    this.rootView = rootView;
    this.viewerLivestreamAdmin = viewerLivestreamAdmin;
    this.viewerLivestreamAdminFive = viewerLivestreamAdminFive;
    this.viewerLivestreamAdminFour = viewerLivestreamAdminFour;
    this.viewerLivestreamAdminOne = viewerLivestreamAdminOne;
    this.viewerLivestreamAdminSeven = viewerLivestreamAdminSeven;
    this.viewerLivestreamAdminSix = viewerLivestreamAdminSix;
    this.viewerLivestreamAdminThree = viewerLivestreamAdminThree;
    this.viewerLivestreamAdminTwo = viewerLivestreamAdminTwo;
    this.viewerLivestreamAdminViewerWallEight = viewerLivestreamAdminViewerWallEight;
    this.viewerLivestreamAdminViewerWallEleven = viewerLivestreamAdminViewerWallEleven;
    this.viewerLivestreamAdminViewerWallNine = viewerLivestreamAdminViewerWallNine;
    this.viewerLivestreamAdminViewerWallTen = viewerLivestreamAdminViewerWallTen;
  }

  /**
   * Narrows the ViewBinding return type from View to HorizontalScrollView, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must itself be a HorizontalScrollView, or the cast throws
   * ClassCastException. That cast runs only after the first child is found, so a missing first
   * child is reported before a wrong root type.
   */
  @NonNull
  public static ViewerLivestreamAdminBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup. A break skips the return and lands at the throw
    // below with id still set to the failing lookup.
    missingId: {
      id = 2131296438;
      // findChildViewById searches below rootView. The eleven lookups run in ascending id order,
      // which is not the One to Eleven order the names suggest.
      TextView viewerLivestreamAdminOne = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminOne == null) {
        break missingId;
      }

      // If this cast fails, the ClassCastException leaves bind directly and never reaches the
      // missing-view message.
      HorizontalScrollView viewerLivestreamAdmin = (HorizontalScrollView) rootView;

      id = 2131296447;
      TextView viewerLivestreamAdminTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminTwo == null) {
        break missingId;
      }

      id = 2131297027;
      TextView viewerLivestreamAdminThree = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminThree == null) {
        break missingId;
      }

      id = 2131297404;
      TextView viewerLivestreamAdminFour = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminFour == null) {
        break missingId;
      }

      id = 2131297471;
      TextView viewerLivestreamAdminFive = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminFive == null) {
        break missingId;
      }

      id = 2131298056;
      TextView viewerLivestreamAdminSix = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminSix == null) {
        break missingId;
      }

      id = 2131298300;
      TextView viewerLivestreamAdminSeven = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminSeven == null) {
        break missingId;
      }

      id = 2131300525;
      TextView viewerLivestreamAdminViewerWallEight = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminViewerWallEight == null) {
        break missingId;
      }

      id = 2131300991;
      TextView viewerLivestreamAdminViewerWallNine = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminViewerWallNine == null) {
        break missingId;
      }

      id = 2131302920;
      TextView viewerLivestreamAdminViewerWallTen = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminViewerWallTen == null) {
        break missingId;
      }

      id = 2131302956;
      TextView viewerLivestreamAdminViewerWallEleven = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamAdminViewerWallEleven == null) {
        break missingId;
      }

      // The root is passed twice. The remaining arguments follow the constructor's alphabetical
      // parameter order rather than the lookup order, and since they are all TextView a swap would
      // still compile.
      return new ViewerLivestreamAdminBinding(viewerLivestreamAdmin, viewerLivestreamAdmin,
          viewerLivestreamAdminFive, viewerLivestreamAdminFour, viewerLivestreamAdminOne,
          viewerLivestreamAdminSeven, viewerLivestreamAdminSix, viewerLivestreamAdminThree,
          viewerLivestreamAdminTwo, viewerLivestreamAdminViewerWallEight,
          viewerLivestreamAdminViewerWallEleven, viewerLivestreamAdminViewerWallNine,
          viewerLivestreamAdminViewerWallTen);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a caller sees the problem at bind time rather than later, when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
