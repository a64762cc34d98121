/*
 * Binds a layout rooted at a LinearLayout with five SquareImageButtonView buttons, an options
 * container, a RecyclerView and a cancel view. inflate builds the layout and hands its root to
 * bind. bind resolves the first five children inside a labeled block that reports the id tried
 * last. It then looks up the add, delete and cancel views through R.id constants, each with its
 * own throw. Binding succeeds only when all eight children exist, and the holder's fields never
 * change afterwards.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.SquareImageButtonView;

public final class FragmentCharacterSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageButtonView firstButton;

  @NonNull
  public final SquareImageButtonView secondButton;

  @NonNull
  public final SquareImageButtonView thirdButton;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final RecyclerView characterList;

  /**
   * Written with the full class name, but this is the same SquareImageButtonView class that the
   * import supplies for the first three buttons.
   */
  @NonNull
  public final com.ixberel.media17.view.SquareImageButtonView btnAdd;

  @NonNull
  public final com.ixberel.media17.view.SquareImageButtonView btnDelete;

  /**
   * Typed as plain View, so any view class at this id is accepted.
   */
  @NonNull
  public final View btnCancel;

  /**
   * Private, so instances come only from bind after every view has been checked for null.
   */
  private FragmentCharacterSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SquareImageButtonView firstButton, @NonNull SquareImageButtonView secondButton,
      @NonNull SquareImageButtonView thirdButton, @NonNull LinearLayout optionsLayout,
      @NonNull RecyclerView characterList, @NonNull com.ixberel.media17.view.SquareImageButtonView btnAdd, @NonNull com.ixberel.media17.view.SquareImageButtonView btnDelete, @NonNull View btnCancel) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.optionsLayout = optionsLayout;
    this.characterList = characterList;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharacterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's own root for bind, and addView attaches it only
    // when attachToParent is true.
    View root = inflater.inflate(2131493444, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacterSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = 2131296826;
      SquareImageButtonView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296837;
      SquareImageButtonView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131296845;
      SquareImageButtonView thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131297791;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = 2131300862;
      RecyclerView characterList = ViewBindings.findChildViewById(rootView, id);
      if (characterList == null) {
        break missingId;
      }

      // These three lookups do not update id, which still holds the list's value, so each throws
      // on its own; breaking out instead would report the list's resource instead of the missing
      // button's.
      com.ixberel.media17.view.SquareImageButtonView btnAdd = ViewBindings.findChildViewById(rootView, R.id.btn_add);
      if (btnAdd == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_add)));
      }
      com.ixberel.media17.view.SquareImageButtonView btnDelete = ViewBindings.findChildViewById(rootView, R.id.btn_delete);
      if (btnDelete == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_delete)));
      }
      View btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (btnCancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_cancel)));
      }
      // Reached only after all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentCharacterSettingBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, optionsLayout, characterList, btnAdd, btnDelete, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
