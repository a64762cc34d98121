/*
 * Tells the data binding library which generated binding class to build for each of eight layouts,
 * identified by layout resource id and the root view's tag. A static table maps each resource id
 * to a private constant from 1 to 8. getDataBinder looks the id up, checks that the root tag is
 * the expected "layout/<name>_0" string and constructs the binding. Layouts outside the table give
 * null, leaving them to the mappers returned by collectDependencies. getLayoutId links tags back
 * to resource ids, and convertBrIdToString turns binding property ids into names.
 */
package com.ixberel.media17;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixberel.media17.databinding.ArmyGiftRecipientItemViewBindingImpl;
import com.ixberel.media17.databinding.ArmyMorePlansItemViewBindingImpl;
import com.ixberel.media17.databinding.ArmyMorePlansTierItemViewBindingImpl;
import com.ixberel.media17.databinding.ArmyStreamerItemViewBindingImpl;
import com.ixberel.media17.databinding.ArmySubsBenefitItemViewBindingImpl;
import com.ixberel.media17.databinding.ArmySubsPaymentFragmentBindingImpl;
import com.ixberel.media17.databinding.ArmySubsPlanItemViewBindingImpl;
import com.ixberel.media17.databinding.ArmySubscribeFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as a layout not handled here.
   */
  private static final int LAYOUT_ARMYGIFTRECIPIENTITEMVIEW = 1;

  private static final int LAYOUT_ARMYMOREPLANSITEMVIEW = 2;

  private static final int LAYOUT_ARMYMOREPLANSTIERITEMVIEW = 3;

  private static final int LAYOUT_ARMYSTREAMERITEMVIEW = 4;

  private static final int LAYOUT_ARMYSUBSBENEFITITEMVIEW = 5;

  private static final int LAYOUT_ARMYSUBSPAYMENTFRAGMENT = 6;

  private static final int LAYOUT_ARMYSUBSPLANITEMVIEW = 7;

  private static final int LAYOUT_ARMYSUBSCRIBEFRAGMENT = 8;

  /**
   * Keys are layout resource ids and values the constants above; it is filled once when the class
   * loads and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_gift_recipient_item_view, LAYOUT_ARMYGIFTRECIPIENTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_more_plans_item_view, LAYOUT_ARMYMOREPLANSITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_more_plans_tier_item_view, LAYOUT_ARMYMOREPLANSTIERITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_streamer_item_view, LAYOUT_ARMYSTREAMERITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_subs_benefit_item_view, LAYOUT_ARMYSUBSBENEFITITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_subs_payment_fragment, LAYOUT_ARMYSUBSPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_subs_plan_item_view, LAYOUT_ARMYSUBSPLANITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.army_subscribe_fragment, LAYOUT_ARMYSUBSCRIBEFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers from two dependencies, the base adapters and the linesdk library, returned so their
    // layouts and ids can be resolved alongside these.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table yields 0 and falls through to the null return without touching the
    // view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout handled here the root must carry a tag: a null tag throws before the switch,
      // and any other tag than the expected one throws IllegalArgumentException naming what was
      // received. For example, army_streamer_item_view binds only when the tag is exactly
      // "layout/army_streamer_item_view_0".
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ARMYGIFTRECIPIENTITEMVIEW: {
          if ("layout/army_gift_recipient_item_view_0".equals(tag)) {
            return new ArmyGiftRecipientItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_gift_recipient_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYMOREPLANSITEMVIEW: {
          if ("layout/army_more_plans_item_view_0".equals(tag)) {
            return new ArmyMorePlansItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_more_plans_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYMOREPLANSTIERITEMVIEW: {
          if ("layout/army_more_plans_tier_item_view_0".equals(tag)) {
            return new ArmyMorePlansTierItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_more_plans_tier_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYSTREAMERITEMVIEW: {
          if ("layout/army_streamer_item_view_0".equals(tag)) {
            return new ArmyStreamerItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_streamer_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYSUBSBENEFITITEMVIEW: {
          if ("layout/army_subs_benefit_item_view_0".equals(tag)) {
            return new ArmySubsBenefitItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_subs_benefit_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYSUBSPAYMENTFRAGMENT: {
          if ("layout/army_subs_payment_fragment_0".equals(tag)) {
            return new ArmySubsPaymentFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_subs_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYSUBSPLANITEMVIEW: {
          if ("layout/army_subs_plan_item_view_0".equals(tag)) {
            return new ArmySubsPlanItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_subs_plan_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ARMYSUBSCRIBEFRAGMENT: {
          if ("layout/army_subscribe_fragment_0".equals(tag)) {
            return new ArmySubscribeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for army_subscribe_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null at once, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a layout handled here only the first view's tag is checked; afterwards null is returned
    // for every id, so no binding is built from an array of roots.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The layout id for a root tag "layout/<name>_0"; 0 for a tag of no layout here. */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Rebuilt on each call and matched on the whole tag string, so
    // "layout/army_subs_plan_item_view_0" gives R.layout.army_subs_plan_item_view while any other
    // string, or an unmatched suffix, gives 0.
    HashMap<String, Integer> tags = new HashMap<String, Integer>();
    tags.put("layout/army_gift_recipient_item_view_0", R.layout.army_gift_recipient_item_view);
    tags.put("layout/army_more_plans_item_view_0", R.layout.army_more_plans_item_view);
    tags.put("layout/army_more_plans_tier_item_view_0", R.layout.army_more_plans_tier_item_view);
    tags.put("layout/army_streamer_item_view_0", R.layout.army_streamer_item_view);
    tags.put("layout/army_subs_benefit_item_view_0", R.layout.army_subs_benefit_item_view);
    tags.put("layout/army_subs_payment_fragment_0", R.layout.army_subs_payment_fragment);
    tags.put("layout/army_subs_plan_item_view_0", R.layout.army_subs_plan_item_view);
    tags.put("layout/army_subscribe_fragment_0", R.layout.army_subscribe_fragment);
    Integer id = tags.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 8.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Index 0 is "_all", the id data binding uses to mean every property; the rest are the binding
     * variable names in alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "benefit");
      sKeys.put(2, "plan");
      sKeys.put(3, "recipient");
      sKeys.put(4, "streamer");
      sKeys.put(5, "tier");
      sKeys.put(6, "tiers");
      sKeys.put(7, "uiState");
      sKeys.put(8, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The same eight tag-to-layout pairs that getLayoutId builds, held once in a static map.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/army_gift_recipient_item_view_0", R.layout.army_gift_recipient_item_view);
      sKeys.put("layout/army_more_plans_item_view_0", R.layout.army_more_plans_item_view);
      sKeys.put("layout/army_more_plans_tier_item_view_0", R.layout.army_more_plans_tier_item_view);
      sKeys.put("layout/army_streamer_item_view_0", R.layout.army_streamer_item_view);
      sKeys.put("layout/army_subs_benefit_item_view_0", R.layout.army_subs_benefit_item_view);
      sKeys.put("layout/army_subs_payment_fragment_0", R.layout.army_subs_payment_fragment);
      sKeys.put("layout/army_subs_plan_item_view_0", R.layout.army_subs_plan_item_view);
      sKeys.put("layout/army_subscribe_fragment_0", R.layout.army_subscribe_fragment);
    }
  }
}
