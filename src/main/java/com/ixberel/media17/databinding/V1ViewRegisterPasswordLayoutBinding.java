/*
 * Binds a layout whose root is a RelativeLayout and exposes five children: three text views, a
 * TextInputEditText from the material library and a check box. inflate creates the tree and passes
 * it to bind, which looks up each child by id in a fixed order. bind either returns a binding
 * holding all five views or throws NullPointerException naming the first id it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.google.android.material.textfield.TextInputEditText;

public final class V1ViewRegisterPasswordLayoutBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final CheckBox checkBox;

  private V1ViewRegisterPasswordLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView firstText, @NonNull TextInputEditText inputField,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.inputField = inputField;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V1ViewRegisterPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own RelativeLayout root, which bind casts.
    View root = inflater.inflate(2131494579, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V1ViewRegisterPasswordLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = 2131297634;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131297906;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131301115;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // This id comes from the R.id.title constant rather than a literal, but it follows the same
      // break path, so a missing title is reported like any other view.
      id = R.id.title;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131302105;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the RelativeLayout root; a different root type
      // fails with ClassCastException.
      return new V1ViewRegisterPasswordLayoutBinding((RelativeLayout) rootView, firstText,
          inputField, secondText, thirdText, checkBox);
    }
    // getResourceName builds the readable name for the message and throws
    // Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
