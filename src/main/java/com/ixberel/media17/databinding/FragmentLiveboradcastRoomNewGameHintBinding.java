/*
 * Binds a layout with a ConstraintLayout root to typed fields for a CardView, a TextView and an
 * ImageView, with a content field that refers to the root itself. inflate builds the layout
 * detached, attaches it only on request, and passes the root to bind. bind checks the three
 * children in order and throws a NullPointerException naming the first missing resource; the
 * private constructor is reached only when all three exist.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveboradcastRoomNewGameHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView hintCard;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView hintIcon;

  /**
   * Holds the same reference as getRoot, since bind assigns it from the root view.
   */
  @NonNull
  public final ConstraintLayout hintContent;

  private FragmentLiveboradcastRoomNewGameHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView hintCard, @NonNull TextView hintText, @NonNull ImageView hintIcon,
      @NonNull ConstraintLayout hintContent) {
    this.rootView = rootView;
    this.hintCard = hintCard;
    this.hintText = hintText;
    this.hintIcon = hintIcon;
    this.hintContent = hintContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveboradcastRoomNewGameHintBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, because attaching is done separately below.
    View root = inflater.inflate(2131493543, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveboradcastRoomNewGameHintBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out of this labeled block to the error path.
    missingId: {
      id = 2131300283;
      CardView hintCard = ViewBindings.findChildViewById(rootView, id);
      if (hintCard == null) {
        break missingId;
      }

      id = 2131300284;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131300285;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      // The hint content is the root view itself.
      ConstraintLayout hintContent = (ConstraintLayout) rootView;

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentLiveboradcastRoomNewGameHintBinding((ConstraintLayout) rootView, hintCard,
          hintText, hintIcon, hintContent);
    }
    // Because id is set before each lookup, a missing text view is reported by its own name even
    // though the card was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
