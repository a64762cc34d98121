/*
 * Binds an item layout whose root is a ConstraintLayout. inflate builds the view tree and passes
 * it to bind. bind looks up the required children by ID and hands them to the private constructor.
 * bind throws a NullPointerException naming the first required ID it cannot find, so an instance
 * exists only when count, title, type, info and next are all present. The constructor then
 * resolves three more views itself, and both info and viewSnackCountDown are wrapped in nested
 * bindings so their own children can be reached.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFanLevelEnableSnackViewBinding implements ViewBinding {
  @NonNull
  public final com.ixberel.media17.databinding.ViewSnackCountDownBinding viewSnackCountDown;

  @NonNull
  public final android.widget.TextView actionSnackButton;

  @NonNull
  public final android.widget.TextView countDownTitle;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final FanLevelSnackInfoViewBinding info;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView type;

  @NonNull
  public final View next;

  private ItemFanLevelEnableSnackViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView count, @NonNull FanLevelSnackInfoViewBinding info,
      @NonNull TextView title, @NonNull ImageView type, @NonNull View next) {
    this.next = next;
    this.rootView = rootView;
    this.count = count;
    this.info = info;
    this.title = title;
    this.type = type;
    // These three views are found with findViewById on the stored root, not passed in from bind,
    // so bind raises no missing-view error for them. rootView must be assigned before these lines
    // run.
    this.countDownTitle = this.rootView.findViewById(com.ixberel.media17.R.id.count_down_title);
    this.actionSnackButton = this.rootView.findViewById(com.ixberel.media17.R.id.action_snack_button);
    // The view found here is passed to the nested binding's bind, which makes its children
    // reachable through viewSnackCountDown.
    this.viewSnackCountDown = com.ixberel.media17.databinding.ViewSnackCountDownBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.view_snack_count_down));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanLevelEnableSnackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, and the root is added by hand afterwards,
    // so bind always receives the inflated root itself. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(2131493829, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanLevelEnableSnackViewBinding bind(@NonNull View rootView) {
    int id;
    // Each literal lookup stores its ID in id before searching. A null result breaks out of the
    // block, and the code after the block turns whatever id holds into the error message. For
    // example, if count and title are found but type is not, id still holds the type literal, so
    // the exception names that resource.
    missingId: {
      id = 2131296415;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = 2131297488;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131300168;
      ImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = 2131303094;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // info is wrapped in its own binding, so its children are reached through the info field
      // rather than as plain views.
      FanLevelSnackInfoViewBinding binding_info = FanLevelSnackInfoViewBinding.bind(info);
      // next is looked up by its R constant and throws right here, because the message after the
      // block only reports the value currently in id.
      View next = ViewBindings.findChildViewById(rootView, R.id.next);
      if (next == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.next)));
      }

      // The cast requires the root to be a ConstraintLayout; any other root type makes it throw
      // ClassCastException.
      return new ItemFanLevelEnableSnackViewBinding((ConstraintLayout) rootView, count, binding_info,
          title, type, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
