/*
 * Binds the views of the fragment_vliver_setting_background layout into final fields, so callers
 * can reach them without doing their own lookups. inflate builds the view tree and hands its root
 * to bind. bind finds each required child, fails on the first one that is absent, and passes every
 * found view plus the root to the private constructor. An instance holds only these references.
 * getRoot returns the root LinearLayout, for attaching the tree or returning it from a fragment.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SquareImageButtonView;

public final class FragmentVliverSettingBackgroundBinding implements ViewBinding {
   /**
    * Root of the inflated tree. bind casts the view it is given to LinearLayout, so a layout whose
    * root has another type fails there with a ClassCastException.
    */
   @NonNull
   private final LinearLayout rootLayout;

   @NonNull
   public final SquareImageButtonView firstButton;

   @NonNull
   public final SquareImageButtonView secondButton;

   @NonNull
   public final SquareImageButtonView thirdButton;

   @NonNull
   public final LinearLayout optionsLayout;

   @NonNull
   public final RecyclerView backgroundList;

   @NonNull
   public final com.ixberel.media17.view.SquareImageButtonView btnAdd;

   @NonNull
   public final com.ixberel.media17.view.SquareImageButtonView btnDelete;

   @NonNull
   public final View btnCancel;

   @NonNull
   public final ImageView imgLoading;

   @NonNull
   public final View selectedBorder;

   @NonNull
   public final View deleteState;

   @NonNull
   public final View disableState;

   @NonNull
   public final View itemBackground;

   @NonNull
   public final ImageView imgBackground;

   /**
    * Private and called only from bind, after every lookup has returned a view, so no field of a
    * constructed binding is null.
    */
   private FragmentVliverSettingBackgroundBinding(@NonNull LinearLayout rootView, @NonNull SquareImageButtonView firstButton,
      @NonNull SquareImageButtonView secondButton, @NonNull SquareImageButtonView thirdButton,
      @NonNull LinearLayout optionsLayout, @NonNull RecyclerView backgroundList, @NonNull com.ixberel.media17.view.SquareImageButtonView btnAdd, @NonNull com.ixberel.media17.view.SquareImageButtonView btnDelete, @NonNull View btnCancel, @NonNull ImageView imgLoading, @NonNull View selectedBorder, @NonNull View deleteState, @NonNull View disableState, @NonNull View itemBackground, @NonNull ImageView imgBackground) {
      this.rootLayout = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.optionsLayout = optionsLayout;
      this.backgroundList = backgroundList;
     this.btnAdd = btnAdd;
     this.btnDelete = btnDelete;
     this.btnCancel = btnCancel;
     this.imgLoading = imgLoading;
     this.selectedBorder = selectedBorder;
     this.deleteState = deleteState;
     this.disableState = disableState;
     this.itemBackground = itemBackground;
     this.imgBackground = imgBackground;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }

   @NonNull
   public static FragmentVliverSettingBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing the parent lets the inflater build layout params that fit it. Passing false keeps
      // the new view detached, so it is attached at most once, below, and only when the caller
      // asks.
      View root = inflater.inflate(R.layout.fragment_vliver_setting_background, parent, false);
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      if (attachToParent) {
        parent.addView(root);
      }
      // The tree is bound the same way whether it was attached or not, so the returned binding
      // does not depend on the flag.
      return bind(root);
   }

   @NonNull
   public static FragmentVliverSettingBackgroundBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      // Each lookup in this labeled block stores its id in id before searching. A break therefore
      // leaves id holding the id of the view that was missing, and the code after the block runs
      // only after such a break.
      missingId: {
        id = R.id.firstButton;
        SquareImageButtonView firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton == null) {
          break missingId;
        }

        id = R.id.secondButton;
        SquareImageButtonView secondButton = ViewBindings.findChildViewById(rootView, id);
        if (secondButton == null) {
          break missingId;
        }

        id = R.id.thirdButton;
        SquareImageButtonView thirdButton = ViewBindings.findChildViewById(rootView, id);
        if (thirdButton == null) {
          break missingId;
        }

        id = R.id.optionsLayout;
        LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
        if (optionsLayout == null) {
          break missingId;
        }

        // The RecyclerView is looked up by a numeric id literal rather than an R.id constant. If
        // it is missing, the message after the block still gets the name from getResourceName.
        id = 2131300855;
        RecyclerView backgroundList = ViewBindings.findChildViewById(rootView, id);
        if (backgroundList == null) {
          break missingId;
        }

        // From here on, each missing view throws at once with a message built from its own R.id
        // constant. id is not updated for these lookups, and the shared throw after the block is
        // not used for them.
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
        ImageView imgLoading = ViewBindings.findChildViewById(rootView, R.id.img_loading);
        if (imgLoading == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_loading)));
        }
        View selectedBorder = ViewBindings.findChildViewById(rootView, R.id.selected_border);
        if (selectedBorder == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selected_border)));
        }
        View deleteState = ViewBindings.findChildViewById(rootView, R.id.delete_state);
        if (deleteState == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.delete_state)));
        }
        View disableState = ViewBindings.findChildViewById(rootView, R.id.disable_state);
        if (disableState == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.disable_state)));
        }
        View itemBackground = ViewBindings.findChildViewById(rootView, R.id.item_background);
        if (itemBackground == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.item_background)));
        }
        ImageView imgBackground = ViewBindings.findChildViewById(rootView, R.id.img_background);
        if (imgBackground == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_background)));
        }
        // Reached only when all fourteen children were found. The root is cast here, so a root of
        // another type throws only after every lookup has succeeded.
        return new FragmentVliverSettingBackgroundBinding((LinearLayout) rootView, firstButton,
            secondButton, thirdButton, optionsLayout, backgroundList, btnAdd, btnDelete, btnCancel, imgLoading, selectedBorder, deleteState, disableState, itemBackground, imgBackground);
      }
      // getResourceName turns the numeric id into its package:type/entry name for the message. An
      // id the resources do not know makes it throw Resources.NotFoundException instead of the
      // NullPointerException.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
