package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * A view binding object for the layout file {@code holder_genre_live_follow_live.xml}, whose root
 * view is a {@link ConstraintLayout}.
 */
public final class HolderGenreLiveFollowLiveBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view of the layout again.
   */
  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Always non-null once built, because bind throws on the first view it cannot find.
   */
  @NonNull
  public final ConstraintLayout clHeaderLayout;

  @NonNull
  public final Button btnFollow;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View emptyMessage;

  @NonNull
  public final android.widget.TextView emptyMessageTxt;

  @NonNull
  public final View followAll;

  @NonNull
  public final RecyclerView listFollowingLive;

  /**
   * tvTitle comes before btnFollow here, unlike the field order; bind passes its arguments in this
   * parameter order.
   */
  private HolderGenreLiveFollowLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clHeaderLayout,
      @NonNull TextView tvTitle, @NonNull Button btnFollow, @NonNull RecyclerView rvList, @NonNull View emptyMessage, @NonNull android.widget.TextView emptyMessageTxt, @NonNull View followAll, @NonNull RecyclerView listFollowingLive) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clHeaderLayout = clHeaderLayout;
    this.tvTitle = tvTitle;
    this.btnFollow = btnFollow;
    this.rvList = rvList;
    this.emptyMessage = emptyMessage;
    this.emptyMessageTxt = emptyMessageTxt;
    this.followAll = followAll;
    this.listFollowingLive = listFollowingLive;
  }

  /**
   * Gets the root view.
   *
   * @return the outermost View in the layout file. For most layouts, this will be the root View
   *     specified in XML. This follows the
   *     {@linkplain android.view.LayoutInflater#inflate(int resource, ViewGroup root) inflation semantics}
   *     offered by Android when inflating XML layout files and matches the value Android returned
   *     when inflating the layout resource.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   *
   * @param inflater The layout inflater used to inflate the new hierarchy. Must not be {@code
   *     null}.
   * @param parent Optional view to be the parent of the generated hierarchy (if {@code attachToParent}
   *     is true), or else simply an object that provides a set of LayoutParams values for root of
   *     the returned hierarchy (if {@code attachToParent} is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the {@code parent}
   *     argument? If false, {@code parent} is only used to create the correct subclass of LayoutParams
   *     for the root view in the XML.
   * @return A new binding for the inflated view, which is added to {@code parent} if
   *     {@code attachToParent} is true.
   */
  @NonNull
  public static HolderGenreLiveFollowLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root for bind; with true it would
    // return parent. The view is attached separately below.
    View root = inflater.inflate(R.layout.holder_genre_live_follow_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} with a new instance of the {@link
   * HolderGenreLiveFollowLiveBinding} class generated for it. Throws {@link NullPointerException}
   * if {@code rootView} is {@code null}.
   *
   * Note that if this method is being invoked during an inflation flow the regular {@link
   * #inflate(LayoutInflater view, ViewGroup, boolean)} method should be used instead.
   *
   * @param rootView The view hierarchy to bind.
   * @return A new {@link HolderGenreLiveFollowLiveBinding} instance bound to {@code rootView}.
   */
  @NonNull
  public static HolderGenreLiveFollowLiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // clContent is the root itself. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child is looked up.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.clHeaderLayout;
      ConstraintLayout clHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderLayout == null) {
        break missingId;
      }

      // tvTitle is looked up before btnFollow, so if both are missing the error names tvTitle's
      // ID.
      id = 2131297813;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      Button btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = 2131299680;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Arguments match the constructor's order: tvTitle before btnFollow.
      View emptyMessage = ViewBindings.findChildViewById(rootView, R.id.emptyMessage);
      if (emptyMessage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.emptyMessage)));
      }
      android.widget.TextView emptyMessageTxt = ViewBindings.findChildViewById(rootView, R.id.empty_message_txt);
      if (emptyMessageTxt == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_message_txt)));
      }
      View followAll = ViewBindings.findChildViewById(rootView, R.id.follow_all);
      if (followAll == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.follow_all)));
      }
      RecyclerView listFollowingLive = ViewBindings.findChildViewById(rootView, R.id.list_following_live);
      if (listFollowingLive == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list_following_live)));
      }
      return new HolderGenreLiveFollowLiveBinding((ConstraintLayout) rootView, clContent,
          clHeaderLayout, tvTitle, btnFollow, rvList, emptyMessage, emptyMessageTxt, followAll, listFollowingLive);
    }
    // id is the lookup that failed; an ID unknown to the resources throws
    // Resources.NotFoundException instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
