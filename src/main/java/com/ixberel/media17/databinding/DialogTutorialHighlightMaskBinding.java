/*
 * Binds the dialog_tutorial_highlight_mask layout to a TutorialHighlightView and a message
 * TextView under a ConstraintLayout root. inflate builds the tree and calls bind; bind requires
 * both children, returning a binding through the private constructor when they exist and throwing
 * a NullPointerException naming the missing id otherwise.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.tutorialhighlight.view.TutorialHighlightView;

public final class DialogTutorialHighlightMaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TutorialHighlightView highlightView;

  @NonNull
  public final TextView messageText;

  private DialogTutorialHighlightMaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TutorialHighlightView highlightView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.highlightView = highlightView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialHighlightMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tutorial_highlight_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialHighlightMaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.highlight_view;
      // The lookup result is assigned to the TutorialHighlightView type, so the view with this id
      // must be that class or a subclass, otherwise the assignment fails with ClassCastException.
      TutorialHighlightView highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogTutorialHighlightMaskBinding((ConstraintLayout) rootView, highlightView,
          messageText);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, for
    // example the entry message_text when that child is absent, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
