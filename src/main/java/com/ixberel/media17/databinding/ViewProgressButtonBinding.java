/*
 * Binds the view_progress_button layout, a ConstraintLayout root with a ProgressBar and a label
 * text view. inflate produces a detached root, adds it to the parent on request and calls bind.
 * bind requires progressBar and label and reuses the root as content. The constructor then
 * searches the root for button_progress and button_text with findViewById, and bind does not check
 * those two.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewProgressButtonBinding implements ViewBinding {
  /**
   * This field and buttonProgress are set by findViewById in the constructor, not by bind, so each
   * holds whatever that search on the root returns.
   */
  @NonNull
  public final android.widget.TextView buttonText;

  @NonNull
  public final android.view.View buttonProgress;

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same object as root, since bind assigns the root view itself here.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView label;

  private ViewProgressButtonBinding(@NonNull ConstraintLayout root,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout content,
      @NonNull TextView label) {
    this.root = root;
    this.progressBar = progressBar;
    this.content = content;
    this.label = label;
    // Runs after root is assigned, because the search starts from this.root and covers its
    // subtree, including the root itself.
    this.buttonProgress = this.root.findViewById(com.ixberel.media17.R.id.button_progress);
    this.buttonText = this.root.findViewById(com.ixberel.media17.R.id.button_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root stands in as content, so this step has no id to fail on; a root of another type
      // throws ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // If progressBar was found but label is not, the break leaves id at R.id.label and that name
      // goes into the exception.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewProgressButtonBinding((ConstraintLayout) rootView, progressBar, content,
          label);
    }
    // Turns the failing id into its full resource name, for example com.ixberel.media17:id/label,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
