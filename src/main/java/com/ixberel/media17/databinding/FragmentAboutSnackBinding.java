/*
 * Inflates and binds a ConstraintLayout-rooted screen with a toolbar, a fan level view, a list and
 * several icons and texts. inflate builds the tree from a fixed layout and calls bind, which
 * resolves twelve required children and throws a NullPointerException naming the first absent one.
 * The first nine lookups share the missing-id block, while avatar, closeIcon and emptyText each
 * throw on their own with the same message format. The root must be a ConstraintLayout for the
 * final cast to succeed.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.incentive.superfan.view.FanLevelView;

public final class FragmentAboutSnackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup in bind casts to this custom view type, so a view of another class with that id
   * fails with ClassCastException.
   */
  @NonNull
  public final FanLevelView fanLevelView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView contentText1;

  @NonNull
  public final TextView contentText2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarIcon;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * avatar and closeIcon are typed as plain View, so callers must cast them to reach any subclass
   * behaviour.
   */
  @NonNull
  public final View avatar;

  @NonNull
  public final View closeIcon;

  @NonNull
  public final TextView emptyText;

  private FragmentAboutSnackBinding(@NonNull ConstraintLayout rootView,
      @NonNull FanLevelView fanLevelView, @NonNull ImageView iconImage,
      @NonNull TextView contentText1, @NonNull TextView contentText2,
      @NonNull RecyclerView recyclerView, @NonNull TextView hintText, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarIcon, @NonNull TextView toolbarTitle, @NonNull View avatar, @NonNull View closeIcon, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.fanLevelView = fanLevelView;
    this.iconImage = iconImage;
    this.contentText1 = contentText1;
    this.contentText2 = contentText2;
    this.recyclerView = recyclerView;
    this.hintText = hintText;
    this.toolbar = toolbar;
    this.toolbarIcon = toolbarIcon;
    this.toolbarTitle = toolbarTitle;
    this.avatar = avatar;
    this.closeIcon = closeIcon;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutSnackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind sees the layout root. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(2131493424, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutSnackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Setting id before each lookup lets a break report exactly the failing view. For example, if
    // all views through recyclerView exist but hintText does not, id is 2131301728 at the throw.
    missingId: {
      id = 2131297981;
      FanLevelView fanLevelView = ViewBindings.findChildViewById(rootView, id);
      if (fanLevelView == null) {
        break missingId;
      }

      id = 2131298835;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131301292;
      TextView contentText1 = ViewBindings.findChildViewById(rootView, id);
      if (contentText1 == null) {
        break missingId;
      }

      id = 2131301293;
      TextView contentText2 = ViewBindings.findChildViewById(rootView, id);
      if (contentText2 == null) {
        break missingId;
      }

      id = 2131301430;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301728;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131302106;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131302115;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      id = 2131302118;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // These three checks are inside the block but throw directly with their own R.id constants.
      // id, which still holds the toolbarTitle id, is not used for them.
      View avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.avatar)));
      }
      View closeIcon = ViewBindings.findChildViewById(rootView, R.id.close_icon);
      if (closeIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close_icon)));
      }
      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
      if (emptyText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_text)));
      }
      // This line is reached only after all twelve lookups succeed, so every field of the returned
      // binding is non-null.
      return new FragmentAboutSnackBinding((ConstraintLayout) rootView, fanLevelView, iconImage,
          contentText1, contentText2, recyclerView, hintText, toolbar, toolbarIcon, toolbarTitle, avatar, closeIcon, emptyText);
    }
    // The number is resolved to its resource name for the message. getResourceName throws
    // Resources.NotFoundException when the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
