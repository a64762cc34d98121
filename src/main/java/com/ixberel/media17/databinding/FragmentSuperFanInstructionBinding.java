/*
 * Binds the fragment_super_fan_instruction layout, rooted at a LinearLayoutCompat, to six required
 * child layouts. bind looks up the first three through the labeled block that records id. Each of
 * the last three throws its own NullPointerException on the spot. Both paths build the same
 * message from the missing ID's resource name, so callers see one form of failure either way. The
 * private constructor runs only when all six children exist.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentSuperFanInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The three item fields are LinearLayoutCompat, and the three ll fields are plain LinearLayout;
   * LinearLayoutCompat does not extend LinearLayout, so the two groups cannot share a view type in
   * the layout.
   */
  @NonNull
  public final LinearLayoutCompat firstItem;

  @NonNull
  public final LinearLayoutCompat secondItem;

  @NonNull
  public final LinearLayoutCompat thirdItem;

  /**
   * Whatever is found under R.id.ll_benefits must be a LinearLayout or a subclass of it, or the
   * implicit cast in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout llBenefits;

  @NonNull
  public final LinearLayout llHowToLevelUp;

  @NonNull
  public final LinearLayout llWhatIsSuperFanBadge;

  private FragmentSuperFanInstructionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat firstItem, @NonNull LinearLayoutCompat secondItem,
      @NonNull LinearLayoutCompat thirdItem, @NonNull LinearLayout llBenefits, @NonNull LinearLayout llHowToLevelUp, @NonNull LinearLayout llWhatIsSuperFanBadge) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.llBenefits = llBenefits;
    this.llHowToLevelUp = llHowToLevelUp;
    this.llWhatIsSuperFanBadge = llWhatIsSuperFanBadge;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperFanInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params here; it is dereferenced only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_super_fan_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperFanInstructionBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    // The first three breaks jump past this labeled block with id set, while the later lookups
    // exit by throwing inside the block.
    missingId: {
      id = R.id.first_item;
      LinearLayoutCompat firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.second_item;
      LinearLayoutCompat secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.third_item;
      LinearLayoutCompat thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      // These three lookups pass their IDs directly and never set id, so each one builds its error
      // message from the same ID it searched for.
      LinearLayout llBenefits = ViewBindings.findChildViewById(rootView, R.id.ll_benefits);
      if (llBenefits == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_benefits)));
      }
      LinearLayout llHowToLevelUp = ViewBindings.findChildViewById(rootView, R.id.ll_how_to_level_up);
      if (llHowToLevelUp == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_how_to_level_up)));
      }
      LinearLayout llWhatIsSuperFanBadge = ViewBindings.findChildViewById(rootView, R.id.ll_what_is_super_fan_badge);
      if (llWhatIsSuperFanBadge == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_what_is_super_fan_badge)));
      }
      // The cast requires a LinearLayoutCompat root; the three item views come before the three ll
      // views, matching the constructor's parameters.
      return new FragmentSuperFanInstructionBinding((LinearLayoutCompat) rootView, firstItem,
          secondItem, thirdItem, llBenefits, llHowToLevelUp, llWhatIsSuperFanBadge);
    }
    // This line is reached only from a break, so id names one of first_item, second_item or
    // third_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
