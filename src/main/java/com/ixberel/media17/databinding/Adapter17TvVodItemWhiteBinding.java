/*
 * Binds a white-style VOD item layout with a ConstraintLayout root. bind confirms four required
 * children in order (firstText, image, secondText and the title text) and throws on the first one
 * missing. It then passes them to the constructor, which also resolves title, duration and
 * programName through findViewById on the root. inflate builds the layout and hands its root to
 * bind.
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

public final class Adapter17TvVodItemWhiteBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView programName;

  @NonNull
  public final android.widget.TextView duration;

  /**
   * Looked up by the same R.id.title as thirdText, but through the root's findViewById in the
   * constructor.
   */
  @NonNull
  public final android.widget.TextView title;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * The parameter order matches the order in which bind looks the views up.
   */
  private Adapter17TvVodItemWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull ImageView image, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.image = image;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.title = this.rootView.findViewById(com.ixberel.media17.R.id.title);
    // duration and programName are found only here and are not part of bind's required checks.
    this.duration = this.rootView.findViewById(com.ixberel.media17.R.id.duration);
    this.programName = this.rootView.findViewById(com.ixberel.media17.R.id.program_name);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Adapter17TvVodItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root for bind; the parent only supplies layout
    // params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(2131492994, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Adapter17TvVodItemWhiteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // If firstText is absent, the break happens while id is 2131297766, and the error reports
      // that resource's name. A later missing view reports its own id instead, because id is
      // reassigned before each lookup.
      id = 2131297766;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // The root must be a ConstraintLayout, or this cast throws.
      return new Adapter17TvVodItemWhiteBinding((ConstraintLayout) rootView, firstText, image,
          secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
