/*
 * Holds typed references to the views of one inflated ConstraintLayout screen: edit texts, images,
 * a progress bar, a nested hashtag layout and several text and plain views. inflate builds the
 * view tree and passes it to bind. bind looks up each required child in a fixed order, stops at
 * the first one it cannot find and throws a NullPointerException naming that resource. When every
 * child is found, bind passes them all to the private constructor. The constructor stores them,
 * then resolves four more views by id from the root, including a further hashtag binding over the
 * view with id layout_hashtag.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArchiveEditBinding implements ViewBinding {
  /**
   * This field and the next three are not constructor parameters: the constructor fills them with
   * its own findViewById calls on the root, after the checked views are stored.
   */
  @NonNull
  public final android.view.View viewProgress;

  @NonNull
  public final com.ixberel.media17.databinding.LayoutHashtagViewBinding layoutHashtag;

  @NonNull
  public final android.widget.TextView btnPublish;

  @NonNull
  public final android.view.View btnBack;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final View separatorView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView;

  /**
   * Built in bind from its container as soon as that container is found; it is independent of
   * layoutHashtag, which the constructor makes from the view with id layout_hashtag.
   */
  @NonNull
  public final LayoutHashtagViewBinding hashtagLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  @NonNull
  public final View fourthView;

  @NonNull
  public final View fifthView;

  @NonNull
  public final Group viewGroup;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivCoverPhoto;

  @NonNull
  public final TextView tvChangeCover;

  /**
   * Only bind calls this, so every argument has already been checked for presence. The extra
   * lookups at the end read this.rootLayout, so they depend on rootLayout being assigned first.
   */
  private FragmentArchiveEditBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button button,
      @NonNull View separatorView, @NonNull EditText editText, @NonNull ImageView imageView,
      @NonNull LayoutHashtagViewBinding hashtagLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
      @NonNull TextView fifthTextView, @NonNull View firstView, @NonNull View secondView,
      @NonNull View thirdView, @NonNull View fourthView, @NonNull View fifthView,
      @NonNull Group viewGroup, @NonNull ImageButton imageButton, @NonNull EditText etTitle, @NonNull ImageView ivCoverPhoto, @NonNull TextView tvChangeCover) {
    this.rootLayout = rootLayout;
    this.button = button;
    this.separatorView = separatorView;
    this.editText = editText;
    this.imageView = imageView;
    this.hashtagLayout = hashtagLayout;
    this.progressBar = progressBar;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.fifthView = fifthView;
    this.viewGroup = viewGroup;
    this.imageButton = imageButton;
    this.etTitle = etTitle;
    this.ivCoverPhoto = ivCoverPhoto;
    this.tvChangeCover = tvChangeCover;
    // These calls go through this.rootLayout, so they must stay after its assignment above;
    // findViewById searches the whole view tree under the root.
    this.btnBack = this.rootLayout.findViewById(com.ixberel.media17.R.id.btn_back);
    this.btnPublish = this.rootLayout.findViewById(com.ixberel.media17.R.id.btn_publish);
    // LayoutHashtagViewBinding.bind receives whatever findViewById returns for layout_hashtag. The
    // resulting binding is separate from the hashtagLayout binding that bind passed in.
    this.layoutHashtag = com.ixberel.media17.databinding.LayoutHashtagViewBinding.bind(this.rootLayout.findViewById(com.ixberel.media17.R.id.layout_hashtag));
    this.viewProgress = this.rootLayout.findViewById(com.ixberel.media17.R.id.view_progress);
  }

  /**
   * Returns the same view that bind received, typed as the ConstraintLayout it was cast to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise parent.addView throws
   * a NullPointerException.
   */
  @NonNull
  public static FragmentArchiveEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent's layout params for the
    // root without adding it yet. Attaching happens below, only on request.
    View root = inflater.inflate(2131493425, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveEditBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The lookups run in the same order on every call, so when several views are missing the
    // message names the earliest in this sequence. For example, if both the image button and the
    // button are absent, only the image button's id is reported.
    missingId: {
      id = 2131296835;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = 2131296886;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297708;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = 2131297907;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131299049;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131299331;
      View hashtagLayout = ViewBindings.findChildViewById(rootView, id);
      if (hashtagLayout == null) {
        break missingId;
      }
      // The nested binding is created right after its container is found. Any exception it throws
      // therefore propagates before the later lookups run.
      LayoutHashtagViewBinding binding_hashtagLayout = LayoutHashtagViewBinding.bind(hashtagLayout);

      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131302423;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131302442;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131302575;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131302707;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = 2131302709;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = 2131303053;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131303055;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = 2131303068;
      View thirdView = ViewBindings.findChildViewById(rootView, id);
      if (thirdView == null) {
        break missingId;
      }

      id = 2131303071;
      View fourthView = ViewBindings.findChildViewById(rootView, id);
      if (fourthView == null) {
        break missingId;
      }

      id = 2131303078;
      View fifthView = ViewBindings.findChildViewById(rootView, id);
      if (fifthView == null) {
        break missingId;
      }

      id = 2131303090;
      Group viewGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewGroup == null) {
        break missingId;
      }

      // These last three lookups use named R ids and throw at once instead of breaking out of the
      // block. The message format matches the shared throw below.
      EditText etTitle = ViewBindings.findChildViewById(rootView, R.id.etTitle);
      if (etTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etTitle)));
      }
      ImageView ivCoverPhoto = ViewBindings.findChildViewById(rootView, R.id.iv_cover_photo);
      if (ivCoverPhoto == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_cover_photo)));
      }
      TextView tvChangeCover = ViewBindings.findChildViewById(rootView, R.id.tv_change_cover);
      if (tvChangeCover == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_change_cover)));
      }
      // The root is cast to ConstraintLayout, so binding a view of another type fails here with a
      // ClassCastException, after every child lookup has succeeded.
      return new FragmentArchiveEditBinding((ConstraintLayout) rootView, button, separatorView,
          editText, imageView, binding_hashtagLayout, progressBar, firstTextView, secondTextView,
          thirdTextView, fourthTextView, fifthTextView, firstView, secondView, thirdView,
          fourthView, fifthView, viewGroup, imageButton, etTitle, ivCoverPhoto, tvChangeCover);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
