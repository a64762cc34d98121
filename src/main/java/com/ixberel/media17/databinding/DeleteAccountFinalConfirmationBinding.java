/*
 * Gives typed access to a LinearLayout-rooted layout with a button, an included title bar, an
 * image, a body layout and three text views. The inflate overloads inflate the layout and pass it
 * to bind, which resolves each required child in order and builds the binding through the private
 * constructor. The constructor also resolves llSnsProvider directly from the root, outside bind's
 * missing-view checks. A missing required view stops bind with a NullPointerException naming that
 * view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeleteAccountFinalConfirmationBinding implements ViewBinding {
  /**
   * Filled inside the constructor by an ID lookup on rootView rather than passed in by bind, so
   * bind's checks do not cover it.
   */
  @NonNull
  public final android.widget.LinearLayout llSnsProvider;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private DeleteAccountFinalConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TitleBarBinding titleBar, @NonNull ImageView imageView,
      @NonNull LinearLayout bodyLayout, @NonNull LinearLayout container,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.button = button;
    this.titleBar = titleBar;
    this.imageView = imageView;
    this.bodyLayout = bodyLayout;
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    // Must run after rootView is assigned, since the lookup goes through that field; unlike
    // ViewBindings.findChildViewById, View.findViewById can also match the root itself.
    this.llSnsProvider = this.rootView.findViewById(com.ixberel.media17.R.id.ll_sns_provider);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountFinalConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountFinalConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attaching happens through the
    // addView call below rather than inside inflate.
    View root = inflater.inflate(2131493212, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountFinalConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so the shared throw after this block reports whichever
    // view caused the break; for example, a missing first text view leaves id at its own ID even
    // though the button, title bar, image and body layout were all found.
    missingId: {
      id = 2131296809;
      Button button = ViewBindings.findChildViewById(rootView, 2131296809);
      if (button == null) {
        break missingId;
      }

      id = 2131298822;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131298822);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar becomes a TitleBarBinding here, which is the type the titleBar
      // field and the constructor expect.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = 2131298992;
      ImageView imageView = ViewBindings.findChildViewById(rootView, 2131298992);
      if (imageView == null) {
        break missingId;
      }

      id = 2131299786;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, 2131299786);
      if (bodyLayout == null) {
        break missingId;
      }

      // The root view doubles as the container
      LinearLayout container = (LinearLayout) rootView;

      id = 2131302282;
      TextView firstText = ViewBindings.findChildViewById(rootView, 2131302282);
      if (firstText == null) {
        break missingId;
      }

      id = 2131302283;
      TextView secondText = ViewBindings.findChildViewById(rootView, 2131302283);
      if (secondText == null) {
        break missingId;
      }

      id = 2131302284;
      TextView thirdText = ViewBindings.findChildViewById(rootView, 2131302284);
      if (thirdText == null) {
        break missingId;
      }

      // container is passed twice, once as the root and once as the container field, so both refer
      // to the same view.
      return new DeleteAccountFinalConfirmationBinding(container, button, binding_titleBar,
          imageView, bodyLayout, container, firstText, secondText, thirdText);
    }
    // Reached only through a break; a successful bind has already returned from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
