/*
 * Gives typed access to a layout whose LinearLayout root holds a button, an included title bar and
 * a MarkdownView. Both inflate overloads end in bind, and bind can also be called on a view that
 * is already inflated. bind resolves the children in a fixed order and throws a
 * NullPointerException naming the first one that is absent, so a returned binding has every field
 * set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.feras.mdv.MarkdownView;

public final class DeleteAccountDeclarationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MarkdownView markdownView;

  private DeleteAccountDeclarationBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TitleBarBinding titleBar, @NonNull LinearLayout container,
      @NonNull MarkdownView markdownView) {
    this.rootView = rootView;
    this.button = button;
    this.titleBar = titleBar;
    this.container = container;
    this.markdownView = markdownView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountDeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountDeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while parent still supplies layout
    // parameters; the manual addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(2131493211, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountDeclarationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id, so breaking out of this labeled block leaves id
    // holding the view that was not found.
    missingId: {
      id = 2131296808;
      Button button = ViewBindings.findChildViewById(rootView, 2131296808);
      if (button == null) {
        break missingId;
      }

      id = 2131298822;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131298822);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is found as a plain View and wrapped by TitleBarBinding.bind, so callers
      // reach its own children through that binding.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root view doubles as the container
      LinearLayout container = (LinearLayout) rootView;

      id = 2131302266;
      MarkdownView markdownView = ViewBindings.findChildViewById(rootView, 2131302266);
      if (markdownView == null) {
        break missingId;
      }

      // One root instance fills both rootView and container.
      return new DeleteAccountDeclarationBinding(container, button, binding_titleBar, container,
          markdownView);
    }
    // getResourceName turns the numeric ID into its package, type and name string, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
