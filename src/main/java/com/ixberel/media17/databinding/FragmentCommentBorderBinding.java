/*
 * Binds a comment board layout that includes a row of filter chips. bind finds each required child
 * by id in a fixed order, stopping at the first missing one and throwing with its resource name.
 * Two of the required children are roots of nested layouts, and each is wrapped in its own binding
 * class before being passed on. The constructor stores what bind found, then fills a second group
 * of fields from the root with findViewById, binding two more nested layouts the same way. The
 * root must be a ConstraintLayout, for the final cast.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentCommentBorderBinding implements ViewBinding {
  /**
   * Fields from here through chipGroup are set in the constructor from the root by findViewById,
   * not by bind, so bind's missing-view check does not cover them.
   */
  @NonNull
  public final android.widget.ImageView rightIcon;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.ixberel.media17.databinding.ViewPreviewCommentCardBinding previewCardView;

  @NonNull
  public final android.widget.ImageView leftIcon;

  @NonNull
  public final com.ixberel.media17.databinding.LayoutApiErrorBinding layoutApiError;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final android.widget.HorizontalScrollView chipScrollView;

  @NonNull
  public final com.google.android.material.chip.ChipGroup chipGroup;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields from here on are the ones bind requires and passes in; commentPreviewLayout and include
   * hold nested bindings rather than views.
   */
  @NonNull
  public final RecyclerView commentBorderRecycler;

  @NonNull
  public final Chip commentFilterFirst;

  @NonNull
  public final Chip commentFilterForth;

  @NonNull
  public final Chip commentFilterForth1;

  @NonNull
  public final Chip commentFilterForth2;

  @NonNull
  public final Chip commentFilterForth3;

  @NonNull
  public final Chip commentFilterForth4;

  @NonNull
  public final Chip commentFilterForth5;

  @NonNull
  public final Chip commentFilterSecond;

  @NonNull
  public final ImageView commentFilterViewLeft;

  @NonNull
  public final ImageView commentFilterViewRight;

  @NonNull
  public final HorizontalScrollView commentFilterViewScrollview;

  @NonNull
  public final ChipGroup commentFilterViewZone;

  @NonNull
  public final TextView commentPrevieNickname;

  @NonNull
  public final TextView commentPrevieText;

  @NonNull
  public final LayoutApiErrorBinding commentPreviewLayout;

  @NonNull
  public final ViewPreviewCommentCardBinding include;

  @NonNull
  public final TextView susbcriptionOffText;

  /**
   * Parameters line up with the arguments at bind's return. Many share the Chip or ImageView type,
   * so a swapped pair would compile and quietly wire fields to the wrong views.
   */
  private FragmentCommentBorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView commentBorderRecycler, @NonNull Chip commentFilterFirst,
      @NonNull Chip commentFilterForth, @NonNull Chip commentFilterForth1,
      @NonNull Chip commentFilterForth2, @NonNull Chip commentFilterForth3,
      @NonNull Chip commentFilterForth4, @NonNull Chip commentFilterForth5,
      @NonNull Chip commentFilterSecond, @NonNull ImageView commentFilterViewLeft,
      @NonNull ImageView commentFilterViewRight,
      @NonNull HorizontalScrollView commentFilterViewScrollview,
      @NonNull ChipGroup commentFilterViewZone, @NonNull TextView commentPrevieNickname,
      @NonNull TextView commentPrevieText, @NonNull LayoutApiErrorBinding commentPreviewLayout,
      @NonNull ViewPreviewCommentCardBinding include, @NonNull TextView susbcriptionOffText) {
    // rootView goes first because the lookups at the end of the constructor search from
    // this.rootView.
    this.rootView = rootView;
    this.commentBorderRecycler = commentBorderRecycler;
    this.commentFilterFirst = commentFilterFirst;
    this.commentFilterForth = commentFilterForth;
    this.commentFilterForth1 = commentFilterForth1;
    this.commentFilterForth2 = commentFilterForth2;
    this.commentFilterForth3 = commentFilterForth3;
    this.commentFilterForth4 = commentFilterForth4;
    this.commentFilterForth5 = commentFilterForth5;
    this.commentFilterSecond = commentFilterSecond;
    this.commentFilterViewLeft = commentFilterViewLeft;
    this.commentFilterViewRight = commentFilterViewRight;
    this.commentFilterViewScrollview = commentFilterViewScrollview;
    this.commentFilterViewZone = commentFilterViewZone;
    this.commentPrevieNickname = commentPrevieNickname;
    this.commentPrevieText = commentPrevieText;
    this.commentPreviewLayout = commentPreviewLayout;
    this.include = include;
    this.susbcriptionOffText = susbcriptionOffText;
    // These searches start at the root and include the root itself. None of them is checked, so
    // the order among them does not matter.
    this.chipGroup = this.rootView.findViewById(com.ixberel.media17.R.id.chip_group);
    this.chipScrollView = this.rootView.findViewById(com.ixberel.media17.R.id.chip_scroll_view);
    this.hintText = this.rootView.findViewById(com.ixberel.media17.R.id.hint_text);
    // The view found under this id is handed straight to the nested binding's bind, so that nested
    // binding runs inside this constructor, after all of bind's own checks have passed.
    this.layoutApiError = com.ixberel.media17.databinding.LayoutApiErrorBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.layout_api_error));
    this.leftIcon = this.rootView.findViewById(com.ixberel.media17.R.id.left_icon);
    // Same pattern as layoutApiError, applied to the preview card layout.
    this.previewCardView = com.ixberel.media17.databinding.ViewPreviewCommentCardBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.preview_card_view));
    this.recyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.recycler_view);
    this.rightIcon = this.rootView.findViewById(com.ixberel.media17.R.id.right_icon);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout's own root, then attaches by hand when
    // asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131493448, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBorderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    // Lookups run top to bottom, and each sets id first. For example, if every chip is found but
    // commentFilterViewLeft is missing, id holds its value when the break fires, and that is the
    // only name in the message.
    missingId: {
      id = 2131296757;
      RecyclerView commentBorderRecycler = ViewBindings.findChildViewById(rootView, id);
      if (commentBorderRecycler == null) {
        break missingId;
      }

      id = 2131297111;
      Chip commentFilterFirst = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterFirst == null) {
        break missingId;
      }

      id = 2131297112;
      Chip commentFilterForth = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterForth == null) {
        break missingId;
      }

      // This id literal is smaller than the two before it, but lookups run in source order, so
      // which missing chip gets reported depends on this order, not on the id values.
      id = 2131297106;
      Chip commentFilterForth1 = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterForth1 == null) {
        break missingId;
      }

      id = 2131297113;
      Chip commentFilterForth2 = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterForth2 == null) {
        break missingId;
      }

      id = 2131297108;
      Chip commentFilterForth3 = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterForth3 == null) {
        break missingId;
      }

      id = 2131297109;
      Chip commentFilterForth4 = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterForth4 == null) {
        break missingId;
      }

      id = 2131297115;
      Chip commentFilterForth5 = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterForth5 == null) {
        break missingId;
      }

      id = 2131297110;
      Chip commentFilterSecond = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterSecond == null) {
        break missingId;
      }

      id = 2131297379;
      ImageView commentFilterViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterViewLeft == null) {
        break missingId;
      }

      id = 2131297397;
      ImageView commentFilterViewRight = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterViewRight == null) {
        break missingId;
      }

      id = 2131297622;
      HorizontalScrollView commentFilterViewScrollview = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterViewScrollview == null) {
        break missingId;
      }

      id = 2131297623;
      ChipGroup commentFilterViewZone = ViewBindings.findChildViewById(rootView, id);
      if (commentFilterViewZone == null) {
        break missingId;
      }

      id = 2131297624;
      TextView commentPrevieNickname = ViewBindings.findChildViewById(rootView, id);
      if (commentPrevieNickname == null) {
        break missingId;
      }

      id = 2131297758;
      TextView commentPrevieText = ViewBindings.findChildViewById(rootView, id);
      if (commentPrevieText == null) {
        break missingId;
      }

      id = 2131299268;
      // Found as a plain View because it serves as the root of a nested layout. The null check
      // covers only its presence, and the nested binding is then built with it as its root.
      View commentPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentPreviewLayout == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so it executes even when a later
      // required view turns out to be missing.
      LayoutApiErrorBinding binding_commentPreviewLayout = LayoutApiErrorBinding.bind(commentPreviewLayout);

      id = 2131300624;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // As with commentPreviewLayout, the found view becomes the root of a nested binding, and the
      // constructor receives the binding object, not the view.
      ViewPreviewCommentCardBinding binding_include = ViewPreviewCommentCardBinding.bind(include);

      id = 2131300632;
      TextView susbcriptionOffText = ViewBindings.findChildViewById(rootView, id);
      if (susbcriptionOffText == null) {
        break missingId;
      }

      // Reached only when all eighteen required children were found. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCommentBorderBinding((ConstraintLayout) rootView, commentBorderRecycler,
          commentFilterFirst, commentFilterForth, commentFilterForth1, commentFilterForth2,
          commentFilterForth3, commentFilterForth4, commentFilterForth5, commentFilterSecond,
          commentFilterViewLeft, commentFilterViewRight, commentFilterViewScrollview,
          commentFilterViewZone, commentPrevieNickname, commentPrevieText, binding_commentPreviewLayout,
          binding_include, susbcriptionOffText);
    }
    // getResourceName gives the id's package:type/entry name, or throws
    // Resources.NotFoundException when the id is not defined in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
