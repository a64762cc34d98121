/*
 * Binds a LinearLayout root that holds a pull-to-refresh list, an empty-state image and a progress
 * bar. inflate creates the layout unattached, adds it to parent on request, then calls bind. bind
 * finds the three children and builds the binding through the private constructor. A missing child
 * raises a NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;

public final class SuageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshRecyclerView refreshList;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ProgressBar progressBar;

  private SuageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshRecyclerView refreshList, @NonNull ImageView emptyImage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.refreshList = refreshList;
    this.emptyImage = emptyImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuageLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.refreshList;
      PullToRefreshRecyclerView refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The field is called progressBar but is found under the loadingBar id, so a layout edit
      // must keep that id on the bar.
      id = R.id.loadingBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; reached only after all three lookups succeed.
      return new SuageLayoutBinding((LinearLayout) rootView, refreshList, emptyImage, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SuageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating detached. A true value with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.suage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
