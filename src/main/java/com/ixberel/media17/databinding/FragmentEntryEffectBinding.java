/*
 * Binds the entry effect layout. inflate builds the view tree and passes its root to bind, which
 * requires four children and wraps the empty-state child in its own NodataCommonLayoutBinding
 * before constructing the instance. If a child is missing, bind throws a NullPointerException
 * naming its id. The constructor also fills callToActionBtn from the root with findViewById and
 * points emptyState at the same binding object as emptyView.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.FadingEdgeRecyclerView;

import com.ixberel.media17.R;

public final class FragmentEntryEffectBinding implements ViewBinding {
  @NonNull
  public final NodataCommonLayoutBinding emptyState;

  @NonNull
  public final android.widget.TextView callToActionBtn;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGetGems;

  @NonNull
  public final NodataCommonLayoutBinding emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FadingEdgeRecyclerView recyclerView;

  private FragmentEntryEffectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGetGems,
      @NonNull NodataCommonLayoutBinding emptyView, @NonNull ProgressBar progressBar,
      @NonNull FadingEdgeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnGetGems = btnGetGems;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    // This view is read from the root after rootView is set; bind neither passes it in nor checks
    // that it was found.
    this.callToActionBtn = this.rootView.findViewById(com.ixberel.media17.R.id.call_to_action_btn);
    // emptyState and emptyView refer to the same NodataCommonLayoutBinding instance, so both names
    // reach one set of views.
    this.emptyState = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493463, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryEffectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = 2131296955;
      Button btnGetGems = ViewBindings.findChildViewById(rootView, id);
      if (btnGetGems == null) {
        break missingId;
      }

      id = 2131300186;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so it always receives a found view;
      // anything NodataCommonLayoutBinding.bind throws comes from that call, not from the handler
      // below.
      NodataCommonLayoutBinding binding_emptyView = NodataCommonLayoutBinding.bind(emptyView);

      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id is taken from the R class by name rather than written as a number, but it still
      // goes through id and the same break path.
      id = R.id.recycler_view;
      FadingEdgeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentEntryEffectBinding((ConstraintLayout) rootView, btnGetGems, binding_emptyView,
          progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
