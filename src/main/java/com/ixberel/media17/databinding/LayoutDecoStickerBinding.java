/*
 * Binds a sticker layout rooted in a LinearLayout with an ImageButton, two LinearLayouts, two
 * TextViews, an AutoFitEditText, a FrameLayout, two ImageViews, a ProgressBar and a
 * ConstraintLayout. inflate creates the hierarchy from a layout resource and hands its root to
 * bind. bind looks up ten children by id in a fixed order and throws a NullPointerException naming
 * the first one absent. layout2 is not a child but the root itself, so it and getRoot return the
 * same object, and the private constructor only stores what bind found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.AutoFitEditText;

public final class LayoutDecoStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final AutoFitEditText editText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private LayoutDecoStickerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton button,
      @NonNull LinearLayout layout, @NonNull TextView textView1, @NonNull AutoFitEditText editText,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ProgressBar progressBar, @NonNull TextView textView2,
      @NonNull LinearLayout layout2, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.textView1 = textView1;
    this.editText = editText;
    this.frameLayout = frameLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.progressBar = progressBar;
    this.textView2 = textView2;
    this.layout2 = layout2;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDecoStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned and given to bind, while parent
    // still supplies its layout params; attaching is a separate step below.
    View root = inflater.inflate(2131494044, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDecoStickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so the break carries the absent view's id out of the
    // block, and no lookup after the first failure runs.
    missingId: {
      id = 2131296845;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297616;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131297617;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297794;
      // findChildViewById is generic, so its result is assigned as AutoFitEditText with no written
      // cast; a view of another type under this id fails here with ClassCastException.
      AutoFitEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131299055;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131299057;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131299228;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131299241;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131299242;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root doubles as layout2, so it needs no lookup and no id; a root that is not a
      // LinearLayout throws ClassCastException at this cast.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = 2131299437;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeed, so no field of the new instance is null; rootView
      // and layout2 are passed as the same object.
      return new LayoutDecoStickerBinding((LinearLayout) rootView, button, layout, textView1,
          editText, frameLayout, imageView1, imageView2, progressBar, textView2, layout2,
          constraintLayout);
    }
    // For instance, if textView2 is missing, id is 2131299242 at the break and the message carries
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
