/*
 * Binds the dialog_streamer_video_chat_list layout, a LinearLayout root holding a list container,
 * a RecyclerView, a title and a checkbox. inflate creates the views and delegates to bind, which
 * checks each required child in a fixed order and either builds the binding through the private
 * constructor or throws naming the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogStreamerVideoChatListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * Filled from R.id.recycler_view, not from an id matching the field name.
   */
  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from R.id.select_checkbox.
   */
  @NonNull
  public final CheckBox selectCheckBox;

  private DialogStreamerVideoChatListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView chatRecycler,
      @NonNull TextView titleText, @NonNull CheckBox selectCheckBox) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.chatRecycler = chatRecycler;
    this.titleText = titleText;
    this.selectCheckBox = selectCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStreamerVideoChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_streamer_video_chat_list, parent, false);
    // A null parent with attachToParent true ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStreamerVideoChatListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order decides the error: if both title_text and select_checkbox are absent, the message
    // names title_text because its check runs first.
    missingId: {
      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatRecycler == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.select_checkbox;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      // The root cast runs last, so a non-LinearLayout root passes every lookup and then fails
      // with ClassCastException.
      return new DialogStreamerVideoChatListBinding((LinearLayout) rootView, listContainer,
          chatRecycler, titleText, selectCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
