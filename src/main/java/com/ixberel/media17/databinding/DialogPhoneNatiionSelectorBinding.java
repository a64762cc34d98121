/*
 * Binds a layout with a LinearLayout root that holds two EditTexts, four ImageViews and two
 * RecyclerViews, each exposed as a non-null field. inflate builds the tree and passes it to bind.
 * bind finds the first four views through a nested chain that records missingId and reports at the
 * end. It finds the last four with separate checks, each of which throws at once with its own
 * resource name. Either way a constructed binding holds no nulls, and the lookups stop at the
 * first absent view.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPhoneNatiionSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivBtnClear;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind is the only caller, and it has checked all eight child views before calling.
   */
  private DialogPhoneNatiionSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchInput, @NonNull ImageView leadingIcon,
      @NonNull ImageView trailingIcon, @NonNull RecyclerView countryList, @NonNull EditText etKeyword, @NonNull ImageView ivBtnClear, @NonNull ImageView ivBtnBack, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.countryList = countryList;
    this.etKeyword = etKeyword;
    this.ivBtnClear = ivBtnClear;
    this.ivBtnBack = ivBtnBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneNatiionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout's own root; the manual add needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493335, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneNatiionSelectorBinding bind(@NonNull View rootView) {
    // missingId holds the ID of the view being looked up, for the error message below.
    int missingId = 2131297891;
    // The first four lookups use raw integer IDs and share missingId; the last four use named R.id
    // constants and leave missingId alone, since each reports its own failure.
    EditText searchInput = ViewBindings.findChildViewById(rootView, 2131297891);
    if (searchInput != null) {
      missingId = 2131298941;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, 2131298941);
      if (leadingIcon != null) {
        missingId = 2131298942;
        ImageView trailingIcon = ViewBindings.findChildViewById(rootView, 2131298942);
        if (trailingIcon != null) {
          missingId = 2131300832;
          RecyclerView countryList = ViewBindings.findChildViewById(rootView, 2131300832);
          if (countryList != null) {
            // Only reached once countryList is found; a missing etKeyword throws here with the
            // same message format as the fallback at the end.
            EditText etKeyword = ViewBindings.findChildViewById(rootView, R.id.et_keyword);
            if (etKeyword == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_keyword)));
            }
            ImageView ivBtnClear = ViewBindings.findChildViewById(rootView, R.id.iv_btn_clear);
            if (ivBtnClear == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_btn_clear)));
            }
            ImageView ivBtnBack = ViewBindings.findChildViewById(rootView, R.id.iv_btn_back);
            if (ivBtnBack == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_btn_back)));
            }
            // Last check; if recyclerView is absent, the exception names R.id.recycler_view and
            // the seven views already found are discarded.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
            if (recyclerView == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_view)));
            }
            // The LinearLayout cast runs only after all eight lookups have succeeded.
            return new DialogPhoneNatiionSelectorBinding((LinearLayout) rootView, searchInput,
                leadingIcon, trailingIcon, countryList, etKeyword, ivBtnClear, ivBtnBack, recyclerView);
          }
        }
      }
    }
    // Reached only when one of the first four lookups returned null, never from the later checks,
    // which throw on their own.
    String missingResourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
