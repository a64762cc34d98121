/*
 * Binds a comment item layout with a ConstraintLayout root and many required children: texts,
 * images, an action row, nested layouts, icons, and the profile, verification and option views.
 * bind checks them in two stages. The first ten lookups assign to id and break out of the
 * missingId block on the first missing view. The last five use R.id constants and throw on the
 * spot. In between, the root itself is taken as contentLayout. Every check must pass before the
 * constructor stores the views. inflate builds the layout and delegates to bind.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterCommentItemBinding implements ViewBinding {
  /**
   * This is the same object as contentLayout, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  /**
   * Always the root view, cast in bind, not a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as a plain View, so any view class with this id passes the check in bind.
   */
  @NonNull
  public final View commentVerifie;

  @NonNull
  public final ImageView commentUserProfile;

  @NonNull
  public final View optionReport;

  @NonNull
  public final View optionReplay;

  @NonNull
  public final View optionDelete;

  /**
   * Copies the seventeen views as given; all lookups and null checks happen in bind beforehand.
   */
  private AdapterCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull LinearLayout actions, @NonNull ConstraintLayout innerLayout,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull ConstraintLayout contentLayout, @NonNull View commentVerifie, @NonNull ImageView commentUserProfile, @NonNull View optionReport, @NonNull View optionReplay, @NonNull View optionDelete) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.actions = actions;
    this.innerLayout = innerLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.contentLayout = contentLayout;
    this.commentVerifie = commentVerifie;
    this.commentUserProfile = commentUserProfile;
    this.optionReport = optionReport;
    this.optionReplay = optionReplay;
    this.optionDelete = optionDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the root itself for bind, while the parent still supplies
    // layout params; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(2131493003, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCommentItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The first ten lookups run in this order and stop at the first one missing. For example, if
      // firstText and secondText exist but thirdText does not, id holds 2131297395 at the break
      // and the final exception names that resource.
      id = 2131297378;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131297393;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131297395;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131297405;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131297406;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // actions and innerLayout are typed as layouts, so the views at these ids must be a
      // LinearLayout and a ConstraintLayout.
      id = 2131299868;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = 2131300307;
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // The three icons are looked up in sequence, and each lookup overwrites id so the error
      // names the failing one.
      id = 2131300308;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131300312;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131300313;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      // The root view itself doubles as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id is no longer updated from here, so each lookup throws on its own with the same message
      // format instead of breaking out. The root has already been cast to ConstraintLayout, so a
      // root of another type fails with ClassCastException before these five checks run.
      View commentVerifie = ViewBindings.findChildViewById(rootView, R.id.comment_verifie);
      if (commentVerifie == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.comment_verifie)));
      }
      // Profile image lookup; the message is built from the resource name just like the other
      // checks.
      ImageView commentUserProfile = ViewBindings.findChildViewById(rootView, R.id.comment_user_profile);
      if (commentUserProfile == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.comment_user_profile)));
      }
      // optionReport, optionReplay and optionDelete are checked in that order, and only the first
      // missing one is reported.
      View optionReport = ViewBindings.findChildViewById(rootView, R.id.option_report);
      if (optionReport == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_report)));
      }
      View optionReplay = ViewBindings.findChildViewById(rootView, R.id.option_replay);
      if (optionReplay == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_replay)));
      }
      View optionDelete = ViewBindings.findChildViewById(rootView, R.id.option_delete);
      if (optionDelete == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_delete)));
      }
      // The root is passed twice, once as rootView and once as contentLayout.
      return new AdapterCommentItemBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText, firstImage, secondImage, actions, innerLayout, iconOne, iconTwo, iconThree,
          contentLayout, commentVerifie, commentUserProfile, optionReport, optionReplay, optionDelete);
    }
    // Reached only through a break from the first ten lookups, when id holds the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
