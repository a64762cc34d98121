/*
 * Binds a dialog layout whose root is a LinearLayout holding four TextViews. inflate builds the
 * view tree from a layout resource and hands its root to bind. bind looks up each TextView by id
 * and stops at the first one that is absent. The resulting object keeps the root and the four
 * views, so callers reach them as fields without further lookups.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogVoteHintBinding implements ViewBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Private, and bind calls it only after all four lookups returned a view, so no public field
   * holds null.
   */
  private DialogVoteHintBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoteHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root with layout params
    // taken from parent. Attachment follows only on request, and then parent must be non-null.
    View root = inflater.inflate(2131493396, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoteHintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296970;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131299987;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131300256;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // fourthText is looked up last, through R.id.title rather than a literal id; if only it is
      // absent, id equals R.id.title when the block exits.
      id = R.id.title;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      return new DialogVoteHintBinding((LinearLayout) rootView, firstText, secondText, thirdText,
          fourthText);
    }
    // A missing view surfaces as a NullPointerException carrying its resource name, never as a
    // null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
