/*
 * Binds a layout whose root is a ScrollView and exposes its children as typed fields: images,
 * texts, a progress bar, an input field and a linear layout. It also holds two nested bindings for
 * included sublayouts. inflate creates the tree and defers to bind, which finds each child by id
 * in order. For each include it finds only the include's root and passes it to the nested class's
 * bind, which checks that layout's own children. A missing view, here or inside an include, ends
 * in NullPointerException naming the missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class V1ViewRegisterFbCreate17userLayoutBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding for an included layout; its text views are reached through this object, not as
   * fields of this class.
   */
  @NonNull
  public final V1ViewRegisterGenderLayoutBinding genderLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final V1ViewRegisterWarningPopupLayoutBinding warningPopup;

  /**
   * Holds the same ScrollView instance as rootView, since bind fills both from the passed root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView thirdText;

  private V1ViewRegisterFbCreate17userLayoutBinding(@NonNull ScrollView rootView,
      @NonNull V1ViewRegisterGenderLayoutBinding genderLayout,
      @NonNull LinearLayout linearLayout, @NonNull ImageView firstImage,
      @NonNull V1ViewRegisterWarningPopupLayoutBinding warningPopup,
      @NonNull ScrollView scrollView, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull ImageView secondImage, @NonNull ProgressBar progressBar,
      @NonNull EditText inputField, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.genderLayout = genderLayout;
    this.linearLayout = linearLayout;
    this.firstImage = firstImage;
    this.warningPopup = warningPopup;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.secondImage = secondImage;
    this.progressBar = progressBar;
    this.inputField = inputField;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static V1ViewRegisterFbCreate17userLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's root, which bind needs
    // for its casts.
    View root = inflater.inflate(2131494576, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V1ViewRegisterFbCreate17userLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = 2131298203;
      // Only the include's root is found here; the nested bind then checks the three gender text
      // views and throws from inside that call if one is missing.
      View genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }
      V1ViewRegisterGenderLayoutBinding binding_genderLayout = V1ViewRegisterGenderLayoutBinding.bind(genderLayout);

      id = 2131298618;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131298631;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131300943;
      // As with the gender layout, the nested bind checks the popup's seven children and throws on
      // its own if any is absent.
      View warningPopup = ViewBindings.findChildViewById(rootView, id);
      if (warningPopup == null) {
        break missingId;
      }
      V1ViewRegisterWarningPopupLayoutBinding binding_warningPopup = V1ViewRegisterWarningPopupLayoutBinding.bind(warningPopup);

      // The scroll view is the root itself rather than a looked-up child, so it needs no null
      // check; the cast fails with ClassCastException if the root is not a ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      id = 2131301843;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131302593;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131302976;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131302977;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131302978;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131302983;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and scrollView end up as the same
      // object.
      return new V1ViewRegisterFbCreate17userLayoutBinding((ScrollView) rootView,
          binding_genderLayout, linearLayout, firstImage, binding_warningPopup, scrollView,
          firstText, secondText, secondImage, progressBar, inputField, thirdText);
    }
    // The message carries the resource name of the id that was last set before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
