/*
 * Binds a screen layout rooted in a ConstraintLayout that holds a RecyclerView, a ProgressBar,
 * another view and an included title bar. inflate builds the tree and passes its root to bind,
 * which finds each child in turn. bind wraps the title bar view in its own TitleBarBinding, so
 * callers get nested access to the bar's views through titleBar.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class E7HelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View secondaryView;

  @NonNull
  public final TitleBarBinding titleBar;

  private E7HelpBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull ProgressBar progressBar, @NonNull View secondaryView,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.progressBar = progressBar;
    this.secondaryView = secondaryView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for building the tree without a parent: no container supplies layout
   * params and nothing is attached.
   */
  @NonNull
  public static E7HelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static E7HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent lends layout params without attachment. addView runs only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(2131493402, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static E7HelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131298511;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Typed as plain View, so any view class at this id is accepted.
      id = 2131301452;
      View secondaryView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryView == null) {
        break missingId;
      }

      id = R.id.title;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The raw title bar view is handed to TitleBarBinding.bind, and the field stores the
      // resulting binding, not the view.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new E7HelpBinding((ConstraintLayout) rootView, list, progressBar, secondaryView,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
