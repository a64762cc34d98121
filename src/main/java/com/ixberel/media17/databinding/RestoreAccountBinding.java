/*
 * Binds a LinearLayout root that holds a title text, an action button, an included title bar and a
 * MarkdownView. inflate builds the tree and hands the root to bind. bind looks up the required
 * views in order, wraps the title bar view in its own TitleBarBinding and then constructs the
 * binding. The root also fills the contentLayout field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.feras.mdv.MarkdownView;

public final class RestoreAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  /**
   * The same object as rootView, exposed publicly under a second name.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A nested binding that TitleBarBinding.bind builds from the included view, so the title bar's
   * children are reached through this object.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final MarkdownView markdownView;

  @NonNull
  public final TextView titleText;

  private RestoreAccountBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull LinearLayout contentLayout, @NonNull TitleBarBinding titleBar,
      @NonNull MarkdownView markdownView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.markdownView = markdownView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root; it is added to parent only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131494401, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup records its id first, so a break reports the first required view that is absent.
    missingId: {
      id = 2131296814;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296818;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no lookup and never takes the missing-view
      // path; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131298822;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Called only after the title bar view has been found; any exception from
      // TitleBarBinding.bind propagates directly instead of producing this method's missing-view
      // message.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Looked up last, so a missing MarkdownView is reported only when every earlier view is
      // present.
      id = 2131302333;
      MarkdownView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      // The first two LinearLayout arguments are the same object.
      return new RestoreAccountBinding((LinearLayout) rootView, actionButton, contentLayout,
          binding_titleBar, markdownView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
