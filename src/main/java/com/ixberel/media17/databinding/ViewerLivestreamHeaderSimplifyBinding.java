/*
 * Binds a LinearLayout header root and wraps two of its children in nested bindings. The
 * streamer-info child goes through ViewerLivestreamStreamerInfoSimplifyBinding.bind and the
 * content child through ViewerLivestreamHeaderContentBinding.bind. The container LinearLayout is
 * kept as a plain view. streamerInfo and viewerLivestreamHeaderStreamerInfo hold the same binding
 * object under two names.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;
import com.ixberel.media17.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewerLivestreamHeaderSimplifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewerLivestreamHeader;

  @NonNull
  public final ViewerLivestreamStreamerInfoSimplifyBinding viewerLivestreamHeaderStreamerInfo;

  /**
   * Alias of viewerLivestreamHeaderStreamerInfo: the constructor assigns both fields from one
   * parameter, so changing one name's type means changing both.
   */
  @NonNull
  public final ViewerLivestreamStreamerInfoSimplifyBinding streamerInfo;

  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final ViewerLivestreamHeaderContentBinding content;

  private ViewerLivestreamHeaderSimplifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewerLivestreamHeader,
      @NonNull ViewerLivestreamStreamerInfoSimplifyBinding viewerLivestreamHeaderStreamerInfo, @NonNull android.widget.LinearLayout container, @NonNull ViewerLivestreamHeaderContentBinding content) {
    this.rootView = rootView;
    this.viewerLivestreamHeader = viewerLivestreamHeader;
    this.viewerLivestreamHeaderStreamerInfo = viewerLivestreamHeaderStreamerInfo;
    this.streamerInfo = viewerLivestreamHeaderStreamerInfo;
    this.container = container;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the streamer-info lookup uses the labeled block. container and content throw directly,
   * naming their R.id resources.
   */
  @NonNull
  public static ViewerLivestreamHeaderSimplifyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131301640;
      View viewerLivestreamHeaderStreamerInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewerLivestreamHeaderStreamerInfo == null) {
        break missingId;
      }
      // This nested bind runs before the root cast and before container and content are looked up.
      ViewerLivestreamStreamerInfoSimplifyBinding binding_viewerLivestreamHeaderStreamerInfo = ViewerLivestreamStreamerInfoSimplifyBinding.bind(viewerLivestreamHeaderStreamerInfo);

      LinearLayout viewerLivestreamHeader = (LinearLayout) rootView;

      android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
      }
      // content is found as a plain View and only gets a typed wrapper from the nested bind on the
      // next statement.
      View content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content)));
      }
      ViewerLivestreamHeaderContentBinding binding_content = ViewerLivestreamHeaderContentBinding.bind(content);
      return new ViewerLivestreamHeaderSimplifyBinding(viewerLivestreamHeader,
          viewerLivestreamHeader, binding_viewerLivestreamHeaderStreamerInfo, container, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
