/*
 * Binds a layout whose FrameLayout root wraps a nested comment layout. bind requires one child,
 * binds it with FragmentCommentBinding.bind and passes that binding on. The constructor builds a
 * second FragmentCommentBinding from a view found under another id. A missing child id in bind
 * ends in a NullPointerException naming it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCommentBottomSheetBinding implements ViewBinding {
  @NonNull
  public final com.ixberel.media17.databinding.FragmentCommentBinding commentLayout;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentCommentBinding commonComment;

  private FragmentCommentBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentCommentBinding commonComment) {
    this.rootView = rootView;
    this.commonComment = commonComment;
    // Runs after rootView is set, since the search starts from it. This nested bind happens inside
    // the constructor and is separate from the one bind made for commonComment.
    this.commentLayout = com.ixberel.media17.databinding.FragmentCommentBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.comment_layout));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493449, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297390;
      View commonComment = ViewBindings.findChildViewById(rootView, id);
      if (commonComment == null) {
        break missingId;
      }
      // The nested bind runs its own required-view checks inside the found view, so its
      // NullPointerException for a missing comment view can also come out of this method.
      FragmentCommentBinding binding_commonComment = FragmentCommentBinding.bind(commonComment);

      return new FragmentCommentBottomSheetBinding((FrameLayout) rootView, binding_commonComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
