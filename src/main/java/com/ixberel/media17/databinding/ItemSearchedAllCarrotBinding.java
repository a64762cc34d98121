/*
 * Binds a search-result summary row rooted in a RelativeLayout to three text views and two plain
 * View children, with inflate delegating to bind. bind resolves the text views by numeric ids
 * inside a labeled block and the two View children by named ids. Either kind of missing child
 * raises a NullPointerException naming its resource, but only the numeric ones go through the
 * shared error path after the block.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchedAllCarrotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View noSearchResult;

  @NonNull
  public final View searchResultAllCarrot;

  private ItemSearchedAllCarrotBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView countText, @NonNull View noSearchResult, @NonNull View searchResultAllCarrot) {
    // The constructor assigns searchResultAllCarrot before rootView. Every field is final and set
    // exactly once, so this order has no effect.
    this.searchResultAllCarrot = searchResultAllCarrot;
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.countText = countText;
    this.noSearchResult = noSearchResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchedAllCarrotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the following step, so a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(2131493971, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchedAllCarrotBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = 2131300196;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131301217;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = 2131301218;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The named-id lookups throw inside the block because id still holds the last numeric id;
      // breaking here would wrongly report countText's resource instead.
      View noSearchResult = ViewBindings.findChildViewById(rootView, R.id.no_search_result);
      if (noSearchResult == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.no_search_result)));
      }
      // Typed as plain View, so any view class with this id is accepted.
      View searchResultAllCarrot = ViewBindings.findChildViewById(rootView, R.id.search_result_all_carrot);
      if (searchResultAllCarrot == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_result_all_carrot)));
      }
      return new ItemSearchedAllCarrotBinding((RelativeLayout) rootView, primaryText, secondaryText,
          countText, noSearchResult, searchResultAllCarrot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
