/*
 * Binds the fragment_hand_drawn_create layout, whose top view is a LinearLayout, to typed
 * references. The layout holds a HandDrawnGiftView, text fields, an editable field, a progress bar
 * and a recharge layout. inflate creates the tree unattached, optionally adds it to a parent, and
 * then calls bind. bind looks up thirteen children by id in a fixed order before calling the
 * private constructor. The first child that is missing stops bind with a NullPointerException
 * naming that resource, so no partly filled holder is ever returned.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView;

/**
 * Stores references only; reading or changing the views is left to the code that holds the
 * binding.
 */
public final class FragmentHandDrawnCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueSend;

  @NonNull
  public final HandDrawnGiftView customLayout;

  /**
   * hdContainer and writeWord are both ConstraintLayout children but are found under different
   * ids, so they must not be swapped in the constructor call.
   */
  @NonNull
  public final ConstraintLayout hdContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView needNCoin;

  @NonNull
  public final TextView needToSend;

  /**
   * The only EditText in the holder. Its text is read from the view each time it is needed, not
   * copied into the binding.
   */
  @NonNull
  public final EditText sendContent;

  @NonNull
  public final TextView showHint;

  @NonNull
  public final TextView showNCoin;

  /**
   * A PointsRechargeLayout child. It is required like every other field, so a layout without it
   * cannot be bound.
   */
  @NonNull
  public final PointsRechargeLayout sldRechargeLayout;

  @NonNull
  public final ConstraintLayout writeWord;

  @NonNull
  public final ProgressBar writeWordLoading;

  @NonNull
  public final ImageView xButton;

  /**
   * Parameters are listed in the same order bind passes them. Several neighbours share a type, for
   * example five TextView arguments, so a reordering would compile but would bind the wrong views.
   */
  private FragmentHandDrawnCreateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView continueSend, @NonNull HandDrawnGiftView customLayout,
      @NonNull ConstraintLayout hdContainer, @NonNull ImageView imageView,
      @NonNull TextView needNCoin, @NonNull TextView needToSend, @NonNull EditText sendContent,
      @NonNull TextView showHint, @NonNull TextView showNCoin,
      @NonNull PointsRechargeLayout sldRechargeLayout, @NonNull ConstraintLayout writeWord,
      @NonNull ProgressBar writeWordLoading, @NonNull ImageView xButton) {
    this.rootView = rootView;
    this.continueSend = continueSend;
    this.customLayout = customLayout;
    this.hdContainer = hdContainer;
    this.imageView = imageView;
    this.needNCoin = needNCoin;
    this.needToSend = needToSend;
    this.sendContent = sendContent;
    this.showHint = showHint;
    this.showNCoin = showNCoin;
    this.sldRechargeLayout = sldRechargeLayout;
    this.writeWord = writeWord;
    this.writeWordLoading = writeWordLoading;
    this.xButton = xButton;
  }

  /**
   * Returns the view given to bind, narrowed to LinearLayout. That type is guaranteed by the cast
   * made just before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is passed as false, so the parent only supplies layout parameters. The later
   * addView call requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentHandDrawnCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hand_drawn_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandDrawnCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run from continueSend to xButton. If, for example, showHint is the first absent
    // view, id holds its value at the break, and the checks for showNCoin and every later view are
    // skipped.
    missingId: {
      id = 2131297173;
      TextView continueSend = ViewBindings.findChildViewById(rootView, id);
      if (continueSend == null) {
        break missingId;
      }

      id = 2131297507;
      HandDrawnGiftView customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = 2131297508;
      ConstraintLayout hdContainer = ViewBindings.findChildViewById(rootView, id);
      if (hdContainer == null) {
        break missingId;
      }

      id = 2131297509;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297510;
      TextView needNCoin = ViewBindings.findChildViewById(rootView, id);
      if (needNCoin == null) {
        break missingId;
      }

      id = 2131297694;
      TextView needToSend = ViewBindings.findChildViewById(rootView, id);
      if (needToSend == null) {
        break missingId;
      }

      id = 2131297695;
      EditText sendContent = ViewBindings.findChildViewById(rootView, id);
      if (sendContent == null) {
        break missingId;
      }

      id = 2131298461;
      TextView showHint = ViewBindings.findChildViewById(rootView, id);
      if (showHint == null) {
        break missingId;
      }

      id = 2131298462;
      TextView showNCoin = ViewBindings.findChildViewById(rootView, id);
      if (showNCoin == null) {
        break missingId;
      }

      id = 2131298463;
      PointsRechargeLayout sldRechargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sldRechargeLayout == null) {
        break missingId;
      }

      id = 2131298464;
      ConstraintLayout writeWord = ViewBindings.findChildViewById(rootView, id);
      if (writeWord == null) {
        break missingId;
      }

      id = 2131298465;
      ProgressBar writeWordLoading = ViewBindings.findChildViewById(rootView, id);
      if (writeWordLoading == null) {
        break missingId;
      }

      id = 2131299572;
      ImageView xButton = ViewBindings.findChildViewById(rootView, id);
      if (xButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all thirteen children are found. A root of another
      // type therefore fails here with a ClassCastException rather than at a lookup.
      return new FragmentHandDrawnCreateBinding((LinearLayout) rootView, continueSend, customLayout,
          hdContainer, imageView, needNCoin, needToSend, sendContent, showHint, showNCoin,
          sldRechargeLayout, writeWord, writeWordLoading, xButton);
    }
    // Turns the stored id into a resource name for the exception text. Resources.NotFoundException
    // is thrown instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
