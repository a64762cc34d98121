/*
 * Binds the holder_loyalty_point_record layout, whose root is a LinearLayout. inflate builds the
 * tree from the layout resource without attaching it, adds it to parent only if asked, and passes
 * the root to bind. bind finds four required children in a fixed order. It either returns a holder
 * with all of them or throws a NullPointerException naming the first ID it could not find.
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

public final class HolderLoyaltyPointRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ImageView tvIcBc;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvTime;

  private HolderLoyaltyPointRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc,
      @NonNull ImageView tvIcBc, @NonNull TextView tvPoint, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvIcBc = tvIcBc;
    this.tvPoint = tvPoint;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderLoyaltyPointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_loyalty_point_record, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, despite its Nullable mark.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLoyaltyPointRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // For example, if tvDesc is found but the next view is not, id already holds that next ID
      // when the break runs, so the message names it and not tvDesc.
      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = 2131298615;
      ImageView tvIcBc = ViewBindings.findChildViewById(rootView, id);
      if (tvIcBc == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = 2131300889;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new HolderLoyaltyPointRecordBinding((LinearLayout) rootView, tvDesc, tvIcBc, tvPoint,
          tvTime);
    }
    // getResourceName renders the numeric ID as its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
