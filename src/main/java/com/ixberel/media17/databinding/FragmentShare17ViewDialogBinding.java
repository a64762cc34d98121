/*
 * Binds the share dialog layout, whose root is a LinearLayout. inflate inflates it and calls bind.
 * bind looks up six required children in order and throws a NullPointerException naming the first
 * missing one. The root is both the binding's root and its public linearLayout field, so both
 * refer to one view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.share.customview.SharedLayout;

/**
 * Instances come only from inflate or bind; getRoot and linearLayout return the same LinearLayout.
 */
public final class FragmentShare17ViewDialogBinding implements ViewBinding {
  /**
   * Root of the bound layout; bind passes the same object here and to linearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the other public fields are assigned once in the constructor from views bind has
   * checked.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final SharedLayout sharedLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private; bind calls it with the root in both the rootView and linearLayout positions.
   */
  private FragmentShare17ViewDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView, @NonNull EditText editText, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull Button button,
      @NonNull SharedLayout sharedLayout, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.textView = textView;
    this.editText = editText;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.button = button;
    this.sharedLayout = sharedLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShare17ViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to it just when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(2131493634, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShare17ViewDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // On any miss, control leaves this block with id set to the failed id. The root cast inside
    // the block comes before the last three lookups, so a root of the wrong type throws
    // ClassCastException before those lookups run.
    missingId: {
      id = 2131301279;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131301283;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131301285;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root view itself is also exposed as linearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = 2131301336;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131301395;
      SharedLayout sharedLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharedLayout == null) {
        break missingId;
      }

      id = 2131301396;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The same linearLayout reference is passed twice, once as the root and once as the public
      // field.
      return new FragmentShare17ViewDialogBinding(linearLayout, textView, editText,
          imageView, linearLayout, button, sharedLayout, scrollView);
    }
    // Turns the id left by the break into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
