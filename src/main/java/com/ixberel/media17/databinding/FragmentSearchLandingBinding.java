/*
 * Binds the search landing layout's views to typed fields. inflate creates the tree and passes its
 * root to bind, which checks thirteen required children in a fixed order and then builds the
 * binding with the ConstraintLayout root. The first seven checks use numeric ids and break to a
 * shared reporting step, while the last six use named R.id constants and throw at once. Both paths
 * produce the same NullPointerException message built from the resource name of the absent view,
 * so callers see no difference between them.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final RecyclerView firstRecyclerView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText searchEditText;

  /**
   * This is bound as a TextView, separately from searchEditText, which is bound as an EditText.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final View emptyHint;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final RecyclerView suggestList;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView cancel;

  /**
   * The parameters follow bind's lookup order; the assignment order in the body does not matter,
   * because each field is assigned exactly once.
   */
  private FragmentSearchLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImageView, @NonNull ImageView secondImageView,
      @NonNull TextView titleTextView, @NonNull EditText searchEditText,
      @NonNull RecyclerView firstRecyclerView, @NonNull ImageView thirdImageView,
      @NonNull RecyclerView secondRecyclerView, @NonNull TextView etSearch, @NonNull View emptyHint, @NonNull RecyclerView historyList, @NonNull RecyclerView suggestList, @NonNull ImageView back, @NonNull ImageView cancel) {
    this.cancel = cancel;
    this.back = back;
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.titleTextView = titleTextView;
    this.searchEditText = searchEditText;
    this.etSearch = etSearch;
    this.emptyHint = emptyHint;
    this.historyList = historyList;
    this.suggestList = suggestList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so that the return value stays the inflated view; parent
    // supplies only layout parameters.
    View root = inflater.inflate(2131493627, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchLandingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The lookups search below the root, and their order decides which view is reported when
      // more than one is absent.
      id = 2131296593;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131296970;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131297805;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131297898;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = 2131298532;
      RecyclerView firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = 2131301185;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      // secondRecyclerView is the last check that breaks out; every later check throws directly
      // instead.
      id = 2131301718;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      // From here on, a missing view throws at once with its own R.id, so id keeps the value of
      // the last numeric lookup and is never used for these views; any earlier missing view has
      // already left the block through the break.
      TextView etSearch = ViewBindings.findChildViewById(rootView, R.id.et_search);
      if (etSearch == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_search)));
      }
      View emptyHint = ViewBindings.findChildViewById(rootView, R.id.empty_hint);
      if (emptyHint == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_hint)));
      }
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, R.id.history_list);
      if (historyList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.history_list)));
      }
      // historyList and suggestList are both RecyclerViews, so only the id tells them apart;
      // swapping the two ids would still compile.
      RecyclerView suggestList = ViewBindings.findChildViewById(rootView, R.id.suggest_list);
      if (suggestList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.suggest_list)));
      }
      ImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back)));
      }
      ImageView cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cancel)));
      }
      // The cast expects a ConstraintLayout root; a different root throws ClassCastException, but
      // only after all thirteen lookups have passed.
      return new FragmentSearchLandingBinding((ConstraintLayout) rootView, firstImageView,
          secondImageView, titleTextView, searchEditText, firstRecyclerView, thirdImageView,
          secondRecyclerView, etSearch, emptyHint, historyList, suggestList, back, cancel);
    }
    // Only the first seven checks reach this step; for example, if searchEditText is absent, its
    // id is reported here, while an absent etSearch would have thrown inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
