/*
 * Binds the holder_gain_point layout, whose root is a LinearLayout. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind finds four required children by ID and
 * wraps them with the root in an immutable holder. bind can also be called alone on a tree that is
 * already inflated. Either way, the first child it cannot find ends the lookup with a
 * NullPointerException naming that ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderGainPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBbcoin;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ImageView tvIcBc;

  @NonNull
  public final TextView tvTime;

  private HolderGainPointBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBbcoin,
      @NonNull TextView tvCount, @NonNull ImageView tvIcBc, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvBbcoin = tvBbcoin;
    this.tvCount = tvCount;
    this.tvIcBc = tvIcBc;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGainPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent, which is
    // what bind needs; parent still supplies layout params, and the root is attached on the next
    // line only when asked.
    View root = inflater.inflate(R.layout.holder_gain_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGainPointBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.tvBbcoin;
      TextView tvBbcoin = ViewBindings.findChildViewById(rootView, id);
      if (tvBbcoin == null) {
        break missingId;
      }

      id = 2131297601;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = 2131299839;
      ImageView tvIcBc = ViewBindings.findChildViewById(rootView, id);
      if (tvIcBc == null) {
        break missingId;
      }

      id = 2131302874;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new HolderGainPointBinding((LinearLayout) rootView, tvBbcoin, tvCount, tvIcBc, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
