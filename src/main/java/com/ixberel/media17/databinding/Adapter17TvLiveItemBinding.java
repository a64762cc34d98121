/*
 * Binds a live item layout with a ConstraintLayout root. bind requires four child views (an image
 * and three texts) and checks them in a fixed order, stopping at the first one missing. The
 * constructor stores those four and then resolves title and programName with findViewById on the
 * root. inflate builds the layout and delegates to bind, so both entry points apply the same
 * checks.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class Adapter17TvLiveItemBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView programName;

  /**
   * Both this field and thirdText come from R.id.title: this one through findViewById in the
   * constructor, thirdText through bind.
   */
  @NonNull
  public final android.widget.TextView title;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Receives only views that bind has already confirmed to exist.
   */
  private Adapter17TvLiveItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.image = image;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.title = this.rootView.findViewById(com.ixberel.media17.R.id.title);
    this.programName = this.rootView.findViewById(com.ixberel.media17.R.id.program_name);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Adapter17TvLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the item root for bind, and the parent still provides layout
    // params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(2131492993, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Adapter17TvLiveItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The checks run in order: image, firstText, secondText, then title. For example, if image
      // and firstText are found but secondText is not, id holds 2131300671 at the break, so the
      // exception names that resource.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131299744;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131300671;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.title;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException.
      return new Adapter17TvLiveItemBinding((ConstraintLayout) rootView, image, firstText,
          secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
