/*
 * Binds a suggestion carousel row: a LinearLayout root holding a RecyclerView for the suggestions
 * and a title TextView. bind looks up suggestionList and then titleText, and a missing one ends
 * the lookup with a NullPointerException carrying that view's resource name. inflate creates the
 * view unattached and adds it to the parent only when asked.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterFeedSuggestionCarouselItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView suggestionList;

  @NonNull
  public final TextView titleText;

  private AdapterFeedSuggestionCarouselItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView suggestionList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.suggestionList = suggestionList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFeedSuggestionCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493023, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedSuggestionCarouselItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id names the view that was not found.
    int id;
    missingId: {
      // suggestionList is checked first, so when both views are missing the message names
      // suggestionList's id and titleText is never searched.
      id = R.id.suggestionList;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups succeed.
      return new AdapterFeedSuggestionCarouselItemBinding((LinearLayout) rootView, suggestionList,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
