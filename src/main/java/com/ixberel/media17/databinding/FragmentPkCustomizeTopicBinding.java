/*
 * Binds the PK topic customisation layout, whose root is a FrameLayout. bind checks five children
 * by literal resource id inside the labelled block and wraps the API error container in its own
 * LayoutPkApiErrorBinding. It then checks three more by R.id name, throwing at once for any that
 * is missing. The private constructor stores the results and also finds layoutPkError itself with
 * findViewById, which bind does not check. Both failure paths build the same message format, so
 * callers see one kind of NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentPkCustomizeTopicBinding implements ViewBinding {
  /**
   * Assigned in the constructor from a search under rootView, not passed in by bind.
   */
  @NonNull
  public final android.view.View layoutPkError;

  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a View, so its children are reached through it.
   */
  @NonNull
  public final LayoutPkApiErrorBinding apiErrorContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final RecyclerView topicList;

  @NonNull
  public final RecyclerView rvCustomizeTopic;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final TextView tvTopicDescription;

  /**
   * Argument order must follow the call in bind; topicList and rvCustomizeTopic are both
   * RecyclerView and several TextViews share a type, so a swap would still compile.
   */
  private FragmentPkCustomizeTopicBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPkApiErrorBinding apiErrorContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView topicList, @NonNull TextView titleText,
      @NonNull TextView tvCharCount, @NonNull RecyclerView rvCustomizeTopic, @NonNull TextView tvTopicTitle, @NonNull TextView tvTopicDescription) {
    this.rootView = rootView;
    this.apiErrorContainer = apiErrorContainer;
    this.progressBar = progressBar;
    this.topicList = topicList;
    this.titleText = titleText;
    this.tvCharCount = tvCharCount;
    this.rvCustomizeTopic = rvCustomizeTopic;
    this.tvTopicTitle = tvTopicTitle;
    // Needs rootView to be assigned first, because the search starts from it.
    this.layoutPkError = this.rootView.findViewById(com.ixberel.media17.R.id.layout_pk_error);
    this.tvTopicDescription = tvTopicDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkCustomizeTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pk_customize_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkCustomizeTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131299403;
      View apiErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorContainer == null) {
        break missingId;
      }
      // The container is bound as soon as it is found, so that binding's own checks run before the
      // progress bar lookup; any exception it throws leaves this method directly.
      LayoutPkApiErrorBinding binding_apiErrorContainer = LayoutPkApiErrorBinding.bind(apiErrorContainer);

      id = 2131299816;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301127;
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = 2131302347;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302348;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      // From here on, lookups use R.id constants and throw on their own instead of breaking out,
      // so the id variable plays no part in these messages.
      RecyclerView rvCustomizeTopic = ViewBindings.findChildViewById(rootView, R.id.rv_customize_topic);
      if (rvCustomizeTopic == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_customize_topic)));
      }
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, R.id.tv_topic_title);
      if (tvTopicTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_topic_title)));
      }
      TextView tvTopicDescription = ViewBindings.findChildViewById(rootView, R.id.tv_topic_description);
      if (tvTopicDescription == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_topic_description)));
      }
      return new FragmentPkCustomizeTopicBinding((FrameLayout) rootView,
          binding_apiErrorContainer, progressBar, topicList, titleText, tvCharCount, rvCustomizeTopic, tvTopicTitle, tvTopicDescription);
    }
    // Only a break from one of the first five lookups reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
