/*
 * Binds the fragment_guardian layout, whose top view is a CardView, to typed fields. inflate
 * creates the tree and optionally attaches it, then hands it to bind. bind requires five children
 * found by id, and three more fields are filled in the constructor by searching the root with
 * findViewById.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;
import com.ixberel.media17.view.WrapContentHeightViewPager;

public final class FragmentGuardianBinding implements ViewBinding {
  @NonNull
  public final androidx.viewpager.widget.ViewPager vpGuardianInstruction;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView guardianAgreement;

  @NonNull
  public final RecyclerView rvGuardians;

  /**
   * salesCycle and tabLayout share the TabLayout type but come from different lookups: salesCycle
   * from bind's required checks and tabLayout from the constructor's search.
   */
  @NonNull
  public final TabLayout salesCycle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final WrapContentHeightViewPager viewpager;

  private FragmentGuardianBinding(@NonNull CardView rootView, @NonNull TextView guardianAgreement,
      @NonNull RecyclerView rvGuardians, @NonNull TabLayout salesCycle, @NonNull TextView tvTerms,
      @NonNull WrapContentHeightViewPager viewpager) {
    this.rootView = rootView;
    this.guardianAgreement = guardianAgreement;
    this.rvGuardians = rvGuardians;
    this.salesCycle = salesCycle;
    this.tvTerms = tvTerms;
    this.viewpager = viewpager;
    // These three fields are found by findViewById on the root at construction time. They are not
    // among the views bind checks, so bind never fails on their account.
    this.tabLayout = this.rootView.findViewById(com.ixberel.media17.R.id.tab_layout);
    this.titleText = this.rootView.findViewById(com.ixberel.media17.R.id.title_text);
    this.vpGuardianInstruction = this.rootView.findViewById(com.ixberel.media17.R.id.vp_guardian_instruction);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The tree is inflated unattached and added to parent only when attachToParent is true. In that
   * case parent must not be null.
   */
  @NonNull
  public static FragmentGuardianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guardian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuardianBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if guardianAgreement and rvGuardians are found but salesCycle is not, id still
    // holds the third value when the block is left, and the message names that resource.
    missingId: {
      id = 2131296822;
      TextView guardianAgreement = ViewBindings.findChildViewById(rootView, id);
      if (guardianAgreement == null) {
        break missingId;
      }

      id = 2131301128;
      RecyclerView rvGuardians = ViewBindings.findChildViewById(rootView, id);
      if (rvGuardians == null) {
        break missingId;
      }

      id = 2131301819;
      TabLayout salesCycle = ViewBindings.findChildViewById(rootView, id);
      if (salesCycle == null) {
        break missingId;
      }

      id = 2131301847;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = 2131303257;
      WrapContentHeightViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root is not a CardView, even after every child was
      // found.
      return new FragmentGuardianBinding((CardView) rootView, guardianAgreement, rvGuardians,
          salesCycle, tvTerms, viewpager);
    }
    // getResourceName converts the id kept from the failed lookup into a readable resource name.
    // An unknown id makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
