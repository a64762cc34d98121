/*
 * Holds typed references to the views of the fragment_label_intro layout, whose root is a
 * ConstraintLayout. inflate creates the tree without attaching it, adds it to the parent on
 * request, and then calls bind. bind finds each child by id and throws a NullPointerException
 * naming the first absent one, so a returned binding has every field set.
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

import com.ixberel.media17.R;
import com.ixberel.media17.modules.guestmode.view.IntroCarouselLayout;

/**
 * All fields are final and are set only through the private constructor, which bind calls after
 * every lookup has succeeded.
 */
public final class FragmentLabelIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IntroCarouselLayout carousel;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  private FragmentLabelIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull IntroCarouselLayout carousel, @NonNull TextView subtitleText,
      @NonNull TextView titleText, @NonNull TextView title, @NonNull TextView desc) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.title = title;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, narrowed from View to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentLabelIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root parent-suited layout
    // params without adding it. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(com.ixberel.media17.R.layout.fragment_label_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, and lookups run in order, so the first missing view
   * decides the error message.
   */
  @NonNull
  public static FragmentLabelIntroBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // carousel is checked first, so its absence is the one reported even when later views are
      // missing as well.
      id = com.ixberel.media17.R.id.carousel;
      IntroCarouselLayout carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.first_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // From here on, lookups throw directly with the same message text rather than breaking out
      // of the block.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
      }
      TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.desc)));
      }
      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // though every lookup has succeeded.
      return new FragmentLabelIntroBinding((ConstraintLayout) rootView, carousel, subtitleText,
          titleText, title, desc);
    }
    // Reached only by a break, with id holding the first absent id, which becomes a
    // package:type/name string in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
