/*
 * Binds the daily task layout of a live broadcast screen. bind fetches eight child views in a
 * fixed order, from the action button to thirdText, and the private constructor stores them with
 * the ConstraintLayout root. inflate builds the tree from its layout resource and defers to bind.
 * Any absent child stops binding with a NullPointerException that names the absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLiveBroadcastDailyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout taskContainer;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  /**
   * Distinct from textThird: this one is bound to the third_text id, while textThird comes from
   * text_third.
   */
  @NonNull
  public final TextView thirdText;

  private FragmentLiveBroadcastDailyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull ImageView icon, @NonNull LinearLayout taskContainer,
      @NonNull RecyclerView taskList, @NonNull TextView textFirst, @NonNull TextView textSecond,
      @NonNull TextView textThird, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.taskContainer = taskContainer;
    this.taskList = taskList;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBroadcastDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, even though attaching waits for the
    // attachToParent check.
    View root = inflater.inflate(R.layout.fragment_live_broadcast_daily_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBroadcastDailyTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id holds the first one that is missing.
    int id;
    // Each lookup sets id before searching, so leaving through break reports the exact view that
    // was missing; the first seven lookups follow this path.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.task_container;
      LinearLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.text_first;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      // third_text is checked outside the id tracking and throws on the spot with its own name;
      // the message text matches the shared path below, so callers see the same form either way.
      TextView thirdText = ViewBindings.findChildViewById(rootView, R.id.third_text);
      if (thirdText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.third_text)));
      }
      // Reaching here means all eight children were found; the cast requires the root to be a
      // ConstraintLayout, else a ClassCastException is thrown.
      return new FragmentLiveBroadcastDailyTaskBinding((ConstraintLayout) rootView, actionButton,
          icon, taskContainer, taskList, textFirst, textSecond, textThird, thirdText);
    }
    // Example: if task_list is absent, the three earlier lookups succeed, id ends as
    // R.id.task_list, and the message carries that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
