/*
 * Binds a FrameLayout that holds six ViewStub placeholders, which callers can inflate on demand.
 * inflate builds the layout and passes it to bind. bind resolves the stubs in a fixed order and
 * stops at the first missing one, reporting it by resource name. The binding keeps the stub
 * references exactly as they were found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEnteringViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * These fields point at the stubs themselves. Once a stub is inflated, ViewStub swaps itself out
   * of the hierarchy for the inflated layout, so this reference no longer points at the content
   * shown on screen.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final ViewStub thirdStub;

  @NonNull
  public final ViewStub fourthStub;

  @NonNull
  public final ViewStub fifthStub;

  @NonNull
  public final ViewStub sixthStub;

  private ItemEnteringViewBinding(@NonNull FrameLayout rootView, @NonNull ViewStub firstStub,
      @NonNull ViewStub secondStub, @NonNull ViewStub thirdStub, @NonNull ViewStub fourthStub,
      @NonNull ViewStub fifthStub, @NonNull ViewStub sixthStub) {
    this.rootView = rootView;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.thirdStub = thirdStub;
    this.fourthStub = fourthStub;
    this.fifthStub = fifthStub;
    this.sixthStub = sixthStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnteringViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, then added to the parent only if requested. The
    // parent's layout params are still used.
    View root = inflater.inflate(2131493820, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnteringViewBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in the order first through sixth. Because id is set before each one, a
    // break out of the block reports exactly the stub that failed. Example: with the fourth stub
    // absent, the message names the fourth ID.
    missingId: {
      id = 2131296530;
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      id = 2131296638;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      id = 2131297922;
      ViewStub thirdStub = ViewBindings.findChildViewById(rootView, id);
      if (thirdStub == null) {
        break missingId;
      }

      id = 2131298401;
      ViewStub fourthStub = ViewBindings.findChildViewById(rootView, id);
      if (fourthStub == null) {
        break missingId;
      }

      id = 2131299908;
      ViewStub fifthStub = ViewBindings.findChildViewById(rootView, id);
      if (fifthStub == null) {
        break missingId;
      }

      id = 2131301714;
      ViewStub sixthStub = ViewBindings.findChildViewById(rootView, id);
      if (sixthStub == null) {
        break missingId;
      }

      // This point is reached only when all six stubs are non-null. The root is then cast to
      // FrameLayout.
      return new ItemEnteringViewBinding((FrameLayout) rootView, firstStub, secondStub, thirdStub,
          fourthStub, fifthStub, sixthStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
