/*
 * Holds typed references to nine views of the item_league_candidates layout under a FrameLayout
 * root, so callers need no repeated findViewById calls. inflate builds the view tree and hands its
 * root to bind, which looks up every view, stops at the first one not found and throws a
 * NullPointerException naming that id. The private constructor only stores the references, so a
 * binding exists only once every view has been found. bind can also be called directly on a root
 * that was inflated elsewhere.
 */
package com.ixberel.media17.databinding;

import android.webkit.WebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class ItemLeagueCandidatesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView btnLeagueCandidateStatus;

  @NonNull
  public final ImageView leagueCandidateThumbnail;

  @NonNull
  public final View levelIconLayout;

  private ItemLeagueCandidatesBinding(@NonNull FrameLayout rootView, @NonNull Button actionButton,
      @NonNull TextView nameText, @NonNull CircleImageView avatarImage,
      @NonNull ImageView badgeImage, @NonNull LinearLayout itemLayout,
      @NonNull TextView statusText, @NonNull TextView btnLeagueCandidateStatus, @NonNull ImageView leagueCandidateThumbnail, @NonNull View levelIconLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.itemLayout = itemLayout;
    this.statusText = statusText;
    this.btnLeagueCandidateStatus = btnLeagueCandidateStatus;
    this.leagueCandidateThumbnail = leagueCandidateThumbnail;
    this.levelIconLayout = levelIconLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeagueCandidatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to that parent, while false
    // leaves the root detached until addView below; when attachToParent is true, parent must be
    // non-null or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_league_candidates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeagueCandidatesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break out of the block below leaves the missing
    // view's id for the error message after it.
    int id;
    missingId: {
      // Views are searched in this order and the first missing one ends the search; if nameText
      // were absent, id would hold R.id.nameText at the break and the message would read like
      // Missing required view with ID: com.ixberel.media17:id/nameText.
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // From here on, a missing view throws at once with its own resource name instead of breaking
      // out, so id keeps the value set for statusText and is no longer read.
      TextView btnLeagueCandidateStatus = ViewBindings.findChildViewById(rootView, R.id.btn_league_candidate_status);
      if (btnLeagueCandidateStatus == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_league_candidate_status)));
      }
      ImageView leagueCandidateThumbnail = ViewBindings.findChildViewById(rootView, R.id.league_candidate_thumbnail);
      if (leagueCandidateThumbnail == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.league_candidate_thumbnail)));
      }
      View levelIconLayout = ViewBindings.findChildViewById(rootView, R.id.level_icon_layout);
      if (levelIconLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_icon_layout)));
      }
      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException even though every lookup succeeded.
      return new ItemLeagueCandidatesBinding((FrameLayout) rootView, actionButton, nameText,
          avatarImage, badgeImage, itemLayout, statusText, btnLeagueCandidateStatus, leagueCandidateThumbnail, levelIconLayout);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
