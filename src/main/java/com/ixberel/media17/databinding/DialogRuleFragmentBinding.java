/*
 * Binds a LinearLayout-rooted layout to a RuleLayout, a title text view and a contentLayout field.
 * bind finds the RuleLayout and title by ID and throws a NullPointerException naming whichever is
 * absent first. contentLayout needs no lookup because it is the root itself. inflate builds the
 * tree, optionally attaches it to parent, and passes it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.RuleLayout;

public final class DialogRuleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RuleLayout ruleLayout;

  @NonNull
  public final TextView title;

  private DialogRuleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RuleLayout ruleLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ruleLayout = ruleLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, which bind needs; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(2131493357, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRuleFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // RuleLayout is looked up first, so if both required views are missing, its ID is the one
      // reported.
      id = 2131301110;
      RuleLayout ruleLayout = ViewBindings.findChildViewById(rootView, 2131301110);
      if (ruleLayout == null) {
        break missingId;
      }

      // contentLayout is the root view cast to LinearLayout, so it has no ID to check, and getRoot
      // and contentLayout return the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new DialogRuleFragmentBinding((LinearLayout) rootView, contentLayout, ruleLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
