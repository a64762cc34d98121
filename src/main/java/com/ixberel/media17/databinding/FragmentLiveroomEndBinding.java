/*
 * Binds a layout rooted in a FrameLayout that holds nested layouts, two view stubs, a list, and
 * image and text views, including a CustomTextView. inflate builds the tree and passes it to bind,
 * which resolves fifteen children by id in a fixed order. The root is exposed twice, through
 * getRoot and as footerFrameLayout. A binding is created only when every lookup succeeds; the
 * first failure stops bind with a NullPointerException naming that resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.CustomTextView;

public final class FragmentLiveroomEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A ViewStub removes itself from its parent when inflated, so this reference stays on the stub
   * object, and inflated content has to be reached through what the stub's inflate returns.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final ViewStub secondViewStub;

  /**
   * Refers to the same object as rootView; bind sets it from the root instead of finding it by id.
   */
  @NonNull
  public final FrameLayout footerFrameLayout;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final CustomTextView customTextView;

  @NonNull
  public final ImageView secondImageView;

  /**
   * Parameter order matches the order in which bind passes its results; every argument is stored
   * unchanged.
   */
  private FragmentLiveroomEndBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ViewStub viewStub, @NonNull TextView textView,
      @NonNull FrameLayout contentFrameLayout, @NonNull ImageView imageView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout secondLinearLayout, @NonNull TextView secondTextView,
      @NonNull ViewStub secondViewStub, @NonNull FrameLayout footerFrameLayout,
      @NonNull TextView thirdTextView, @NonNull CustomTextView customTextView,
      @NonNull ImageView secondImageView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.viewStub = viewStub;
    this.textView = textView;
    this.contentFrameLayout = contentFrameLayout;
    this.imageView = imageView;
    this.constraintLayout = constraintLayout;
    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.secondLinearLayout = secondLinearLayout;
    this.secondTextView = secondTextView;
    this.secondViewStub = secondViewStub;
    this.footerFrameLayout = footerFrameLayout;
    this.thirdTextView = thirdTextView;
    this.customTextView = customTextView;
    this.secondImageView = secondImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveroomEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the new FrameLayout rather than the parent;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(2131493565, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveroomEndBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296395;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131296492;
      // bind runs on a freshly inflated tree when called from inflate, so the stub is still in the
      // hierarchy and can be found by its id.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = 2131297823;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131298105;
      FrameLayout contentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameLayout == null) {
        break missingId;
      }

      id = 2131298696;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131299402;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131299711;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131299712;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131299714;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131299715;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131300293;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131300438;
      ViewStub secondViewStub = ViewBindings.findChildViewById(rootView, id);
      if (secondViewStub == null) {
        break missingId;
      }

      // The root doubles as this field, so it needs no lookup or null check; the cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      FrameLayout footerFrameLayout = (FrameLayout) rootView;

      // This id comes from the generated R class rather than a literal, but the lookup and check
      // work like the others.
      id = R.id.title;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131302857;
      // The assignment casts to CustomTextView, so a plain TextView under this id fails with
      // ClassCastException, not with the missing-view message.
      CustomTextView customTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTextView == null) {
        break missingId;
      }

      id = 2131303003;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      // Reaching this line means all fifteen lookups succeeded, so every field of the new binding
      // holds a view.
      return new FragmentLiveroomEndBinding((FrameLayout) rootView, frameLayout, viewStub,
          textView, contentFrameLayout, imageView, constraintLayout, relativeLayout, linearLayout,
          recyclerView, secondLinearLayout, secondTextView, secondViewStub, footerFrameLayout,
          thirdTextView, customTextView, secondImageView);
    }
    // Example: if the list at 2131299714 is absent, the eight lookups before it pass, id holds
    // 2131299714 when the block is left, and the message names that resource; views checked later
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
