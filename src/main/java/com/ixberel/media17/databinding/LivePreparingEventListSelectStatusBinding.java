/*
 * Binds an existing ConstraintLayout tree, since there is no inflate method and callers pass a
 * view that is already built. bind looks up four children through a shared id variable and an
 * error block after it. It reuses the root itself as statusLayout. It then looks up five more
 * children, each with its own inline throw. Every required child must exist with the declared
 * type, or bind throws a NullPointerException carrying that child's resource name.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixberel.media17.R;
import androidx.viewbinding.ViewBindings;

public final class LivePreparingEventListSelectStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView title;

  /**
   * Refers to the same object as the root, not a separate child, because bind fills it by casting
   * the root view.
   */
  @NonNull
  public final ConstraintLayout statusLayout;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView text;

  private LivePreparingEventListSelectStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull TextView title, @NonNull ConstraintLayout statusLayout, @NonNull View clickArea, @NonNull ImageView clearButton, @NonNull ImageView cover, @NonNull ImageView backIcon, @NonNull TextView text) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.title = title;
    this.statusLayout = statusLayout;
    this.clickArea = clickArea;
    this.clearButton = clearButton;
    this.cover = cover;
    this.backIcon = backIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePreparingEventListSelectStatusBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    // Only the first four lookups use this labeled block. A break here leaves id set to the child
    // that was not found.
    missingId: {
      id = 2131296595;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131297172;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131297502;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131301263;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No lookup is needed here. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException before any of the later five lookups run.
      ConstraintLayout statusLayout = (ConstraintLayout) rootView;

      // These checks throw directly with their own ID instead of breaking out, so id stays at the
      // title's value. The message format is the same as on the shared path.
      View clickArea = ViewBindings.findChildViewById(rootView, R.id.click_area);
      if (clickArea == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.click_area)));
      }
      // The order is fixed: clickArea, clearButton, cover, backIcon, then text, and only the first
      // absent one is reported.
      ImageView clearButton = ViewBindings.findChildViewById(rootView, R.id.clear_button);
      if (clearButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.clear_button)));
      }
      ImageView cover = ViewBindings.findChildViewById(rootView, R.id.cover);
      if (cover == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cover)));
      }
      ImageView backIcon = ViewBindings.findChildViewById(rootView, R.id.back_icon);
      if (backIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back_icon)));
      }
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text)));
      }
      // The root is cast again for rootView, so rootView and statusLayout end up holding the same
      // instance.
      return new LivePreparingEventListSelectStatusBinding((ConstraintLayout) rootView, firstIcon,
          secondIcon, thirdIcon, title, statusLayout, clickArea, clearButton, cover, backIcon, text);
    }
    // Reached only from the four breaks above, reporting the ID held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
