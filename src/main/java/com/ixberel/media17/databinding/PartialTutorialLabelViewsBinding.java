/*
 * Binds partial_tutorial_label_views, a FrameLayout with four LiveBroadcastSettingLabelView
 * children for hashtag, category, event and more. inflate creates the tree and passes its root to
 * bind. bind rejects a null root, then resolves the four labels in order and throws on the first
 * one that is missing. The private constructor only stores what bind found, so a binding exists
 * only when all four labels are present.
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

import com.ixberel.media17.R;
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingLabelView;

/**
 * Binding of layout partial_tutorial_label_views: the FrameLayout root and its four tutorial labels.
 */
public final class PartialTutorialLabelViewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveBroadcastSettingLabelView labelHashtag;

  @NonNull
  public final LiveBroadcastSettingLabelView labelCategory;

  @NonNull
  public final LiveBroadcastSettingLabelView labelEvent;

  @NonNull
  public final LiveBroadcastSettingLabelView labelMore;

  private PartialTutorialLabelViewsBinding(@NonNull FrameLayout rootView,
      @NonNull LiveBroadcastSettingLabelView labelHashtag,
      @NonNull LiveBroadcastSettingLabelView labelCategory,
      @NonNull LiveBroadcastSettingLabelView labelEvent,
      @NonNull LiveBroadcastSettingLabelView labelMore) {
    this.rootView = rootView;
    this.labelHashtag = labelHashtag;
    this.labelCategory = labelCategory;
    this.labelEvent = labelEvent;
    this.labelMore = labelMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialTutorialLabelViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialTutorialLabelViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout params, but attachment is left to the next step so
    // the returned view is the layout root.
    View root = inflater.inflate(R.layout.partial_tutorial_label_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialTutorialLabelViewsBinding bind(@NonNull View rootView) {
    // This explicit guard makes a null argument fail at once with the message "rootView", before
    // any lookup or cast. The @NonNull annotation alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    missingId: {
      id = R.id.label_hashtag;
      // findChildViewById's result is typed by this variable, so a view under label_hashtag of
      // another class would throw ClassCastException.
      LiveBroadcastSettingLabelView labelHashtag = ViewBindings.findChildViewById(rootView, id);
      if (labelHashtag == null) {
        break missingId;
      }

      id = R.id.label_category;
      LiveBroadcastSettingLabelView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.label_event;
      LiveBroadcastSettingLabelView labelEvent = ViewBindings.findChildViewById(rootView, id);
      if (labelEvent == null) {
        break missingId;
      }

      id = R.id.label_more;
      LiveBroadcastSettingLabelView labelMore = ViewBindings.findChildViewById(rootView, id);
      if (labelMore == null) {
        break missingId;
      }

      // The constructor's four label parameters share one type, so hashtag, category, event and
      // more must stay in this order. The cast requires a FrameLayout root.
      return new PartialTutorialLabelViewsBinding((FrameLayout) rootView, labelHashtag, labelCategory, labelEvent, labelMore);
    }
    // id still holds the failed label's resource id, such as label_event when that is the first
    // one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
