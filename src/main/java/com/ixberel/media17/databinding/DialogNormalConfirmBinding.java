/*
 * Wraps one inflated confirmation dialog layout whose root is a LinearLayout and gives typed,
 * non-null references to thirteen views: twelve are found below the root, and bodyLayout is the
 * root itself. Callers either use inflate, which creates the view tree from a layout resource and
 * passes it to bind, or call bind on a tree they already have. bind looks the views up one at a
 * time in a fixed order. It builds the object only once every lookup has succeeded, so a
 * constructed binding never holds a null view. The first absent view ends the chain and is
 * reported by its resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogNormalConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private DialogNormalConfirmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLayout,
      @NonNull View divider, @NonNull Button confirmButton, @NonNull TextView messageText,
      @NonNull LinearLayout contentLayout, @NonNull Button cancelButton, @NonNull Button okButton,
      @NonNull LinearLayout buttonLayout, @NonNull FrameLayout frameLayout,
      @NonNull ImageView iconImage, @NonNull LinearLayout bodyLayout,
      @NonNull ScrollView scrollView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.divider = divider;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.buttonLayout = buttonLayout;
    this.frameLayout = frameLayout;
    this.iconImage = iconImage;
    this.bodyLayout = bodyLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNormalConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters and bind
    // always receives the layout's own root rather than the parent; the add is done by hand below,
    // and needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(2131493333, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalConfirmBinding bind(@NonNull View rootView) {
    // missingId holds the ID of the view being looked up, for the error message below.
    int missingId = 2131297452;
    // Each lookup searches the views under rootView, not rootView itself; a null result falls
    // through every enclosing if to the throw at the end, with missingId still naming that view.
    LinearLayout topLayout = ViewBindings.findChildViewById(rootView, 2131297452);
    if (topLayout != null) {
      missingId = 2131297733;
      View divider = ViewBindings.findChildViewById(rootView, 2131297733);
      if (divider != null) {
        missingId = 2131298139;
        Button confirmButton = ViewBindings.findChildViewById(rootView, 2131298139);
        if (confirmButton != null) {
          missingId = 2131298141;
          TextView messageText = ViewBindings.findChildViewById(rootView, 2131298141);
          if (messageText != null) {
            missingId = 2131298142;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131298142);
            if (contentLayout != null) {
              missingId = 2131298143;
              Button cancelButton = ViewBindings.findChildViewById(rootView, 2131298143);
              if (cancelButton != null) {
                missingId = 2131298144;
                Button okButton = ViewBindings.findChildViewById(rootView, 2131298144);
                if (okButton != null) {
                  missingId = 2131298147;
                  LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, 2131298147);
                  if (buttonLayout != null) {
                    missingId = 2131298148;
                    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, 2131298148);
                    if (frameLayout != null) {
                      missingId = 2131298703;
                      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131298703);
                      if (iconImage != null) {
                        // There is no lookup here: the root is cast to LinearLayout, so a root of
                        // another type throws ClassCastException at this point, before scrollView
                        // is searched for.
                        LinearLayout bodyLayout = (LinearLayout) rootView;
                        missingId = R.id.scrollView;
                        ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
                        if (scrollView != null) {
                          missingId = 2131302867;
                          TextView titleText = ViewBindings.findChildViewById(rootView, 2131302867);
                          if (titleText != null) {
                            // Reached only when all twelve child lookups returned non-null; the
                            // root is cast a second time for the rootView field.
                            return new DialogNormalConfirmBinding((LinearLayout) rootView, topLayout, divider, confirmButton, messageText, contentLayout, cancelButton, okButton, buttonLayout, frameLayout, iconImage, bodyLayout, scrollView, titleText);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if confirmButton is absent, missingId is 2131298139 when control arrives here, so
    // the message carries that ID's name in the package:type/entry form that getResourceName
    // returns.
    String missingResourceName = rootView.getResources().getResourceName(missingId);
    // A NullPointerException is thrown instead of returning null, so a caller either gets a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
