/*
 * Holds direct references to the views of the inflated streamer daily-task fragment layout. bind
 * requires two child views and throws a NullPointerException naming the first absent id. The
 * constructor then fills two more fields by searching from the root without requiring them.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentStreamerDailyTaskBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView taskText;

  @NonNull
  public final android.widget.FrameLayout taskContainer;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDailyTaskContainer;

  @NonNull
  public final TextView tvDailyTask;

  private FragmentStreamerDailyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDailyTaskContainer, @NonNull TextView tvDailyTask) {
    this.rootView = rootView;
    this.llDailyTaskContainer = llDailyTaskContainer;
    this.tvDailyTask = tvDailyTask;
    // These lookups run after rootView is assigned because they search from it; findViewById
    // yields null, not an exception, if an id is missing.
    this.taskContainer = this.rootView.findViewById(com.ixberel.media17.R.id.task_container);
    this.taskText = this.rootView.findViewById(com.ixberel.media17.R.id.task_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_streamer_daily_task, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerDailyTaskBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup records its id and breaks to the error path; the return is reached only when
    // both views exist.
    missingId: {
      id = R.id.ll_daily_task_container;
      LinearLayout llDailyTaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDailyTaskContainer == null) {
        break missingId;
      }

      id = R.id.tv_daily_task;
      TextView tvDailyTask = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTask == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentStreamerDailyTaskBinding((ConstraintLayout) rootView,
          llDailyTaskContainer, tvDailyTask);
    }
    // id still holds the failed lookup, so if tv_daily_task is absent, the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
