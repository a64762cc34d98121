/*
 * Binds a dialog layout rooted in a LinearLayout containing two LinearLayouts, two FrameLayouts,
 * an ImageView, two AppCompatTextViews and five TextViews, twelve child views in all. inflate
 * turns a layout resource into a view tree and passes its root to bind. bind searches for the
 * twelve views one by one in a fixed order and throws on the first that is absent, so a returned
 * binding has every field set. Callers read and update the views through the public final fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogVoteViewerResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Arguments arrive in the order bind finds the views, which differs from the field order above.
   * When editing either list, match arguments by name rather than by position.
   */
  private DialogVoteViewerResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstLayout, @NonNull ImageView imageView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull LinearLayout secondLayout,
      @NonNull FrameLayout firstFrame, @NonNull AppCompatTextView firstLabel,
      @NonNull TextView fourthText, @NonNull FrameLayout secondFrame,
      @NonNull AppCompatTextView secondLabel, @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.imageView = imageView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.secondLayout = secondLayout;
    this.firstFrame = firstFrame;
    this.firstLabel = firstLabel;
    this.fourthText = fourthText;
    this.secondFrame = secondFrame;
    this.secondLabel = secondLabel;
    this.fifthText = fifthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoteViewerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here only keeps the inflater from attaching; parent still supplies
    // layout params. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(2131493398, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoteViewerResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id assignment comes before each search, so after a break id names the first view not
      // found. For example, if every view through firstFrame is present and firstLabel is absent,
      // the block exits with id equal to 2131303229.
      id = 2131296939;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131300096;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131300550;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131300591;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131302026;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131303224;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = 2131303228;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = 2131303229;
      // firstLabel and secondLabel are typed AppCompatTextView, so the views found must be of that
      // class or a subclass. A plain TextView at those ids would fail with ClassCastException at
      // the assignment.
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131303232;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131303234;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = 2131303235;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131303238;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Reached only when none of the twelve lookups broke out. The root cast throws
      // ClassCastException if the view passed in is not a LinearLayout.
      return new DialogVoteViewerResultBinding((LinearLayout) rootView, firstLayout, imageView,
          firstText, secondText, thirdText, secondLayout, firstFrame, firstLabel, fourthText,
          secondFrame, secondLabel, fifthText);
    }
    // A missing required view is reported as a NullPointerException carrying the resource name of
    // id, never as a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
