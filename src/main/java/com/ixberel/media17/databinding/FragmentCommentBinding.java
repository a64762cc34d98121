/*
 * Binds a comment screen layout. inflate builds the tree and hands its root to bind, which looks
 * up every child view by id and passes them all to the private constructor, which only stores
 * them. bind checks views in two styles: the first seven set id and break out to one shared throw,
 * while the last five throw on the spot. Either way, a missing view ends in a NullPointerException
 * naming the resource, and the root must be a ConstraintLayout for the final cast.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.CommentEditTextView;

import com.ixberel.media17.R;

public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommentEditTextView commentEdittext;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the ViewStub itself. ViewStub.inflate replaces the stub in the hierarchy, and this field
   * keeps referring to the stub, not to the view it inflates.
   */
  @NonNull
  public final ViewStub title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLeftIcon;

  @NonNull
  public final TextView toolbarLeftTextView;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * A second field of the same edit-text type as commentEdittext, found under a different id.
   * Since a view carries one id, the two fields refer to separate views.
   */
  @NonNull
  public final com.ixberel.media17.view.CommentEditTextView commentEditTextView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View stubEmptyView;

  @NonNull
  public final ImageView actionIcon;

  /**
   * Parameter order must match the argument order at bind's return; several neighbours share a
   * type, so a swap would compile unnoticed.
   */
  private FragmentCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentEditTextView commentEdittext, @NonNull RecyclerView recyclerView,
      @NonNull ViewStub title, @NonNull Toolbar toolbar, @NonNull ImageView toolbarLeftIcon,
      @NonNull TextView toolbarLeftTextView, @NonNull TextView toolbarTitle, @NonNull com.ixberel.media17.view.CommentEditTextView commentEditTextView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull View stubEmptyView, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.commentEdittext = commentEdittext;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarLeftIcon = toolbarLeftIcon;
    this.toolbarLeftTextView = toolbarLeftTextView;
    this.toolbarTitle = toolbarTitle;
    this.commentEditTextView = commentEditTextView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.stubEmptyView = stubEmptyView;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's own root for bind. A given
    // parent only supplies layout parameters, and it must be non-null when attachToParent is true
    // because addView is called on it.
    View root = inflater.inflate(2131493447, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      id = 2131297383;
      CommentEditTextView commentEdittext = ViewBindings.findChildViewById(rootView, id);
      if (commentEdittext == null) {
        break missingId;
      }

      // Uses the generated constant rather than a literal, but still assigns id first, so a miss
      // here goes through the shared throw like the lookups around it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301680;
      ViewStub title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131302106;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131302115;
      ImageView toolbarLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIcon == null) {
        break missingId;
      }

      id = 2131302117;
      TextView toolbarLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftTextView == null) {
        break missingId;
      }

      id = 2131302118;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // From here on, each miss throws immediately with the constant's resource name and never
      // touches id. These five checks therefore bypass the shared throw at the end, though the
      // message text is the same.
      com.ixberel.media17.view.CommentEditTextView commentEditTextView = ViewBindings.findChildViewById(rootView, R.id.commentEditTextView);
      if (commentEditTextView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.commentEditTextView)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
      if (subtitleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subtitle_text)));
      }
      View stubEmptyView = ViewBindings.findChildViewById(rootView, R.id.stub_empty_view);
      if (stubEmptyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_empty_view)));
      }
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, R.id.action_icon);
      if (actionIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.action_icon)));
      }
      // Reached only when all twelve child views were found. The cast assumes a ConstraintLayout
      // root; any other root throws ClassCastException here, after every lookup has passed.
      return new FragmentCommentBinding((ConstraintLayout) rootView, commentEdittext, recyclerView,
          title, toolbar, toolbarLeftIcon, toolbarLeftTextView, toolbarTitle, commentEditTextView, titleText, subtitleText, stubEmptyView, actionIcon);
    }
    // Reached only through a break from the first seven lookups. getResourceName converts id to
    // its package:type/entry name, and throws Resources.NotFoundException for an id these
    // resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
