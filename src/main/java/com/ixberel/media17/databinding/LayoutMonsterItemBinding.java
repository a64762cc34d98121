/*
 * Binds the monster item layout, whose FrameLayout root also serves as monsterContainer. bind
 * requires monster_frame and monster_text below the root and throws a NullPointerException naming
 * the first id it cannot find. The constructor then fills four more public fields with plain
 * findViewById calls on the root. Those four are not part of the missing-view check, so bind
 * succeeds whether or not they exist in the tree.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutMonsterItemBinding implements ViewBinding {
  /**
   * Set in the constructor rather than in bind, like the three fields after it, so it is not
   * covered by the missing-id check.
   */
  @NonNull
  public final android.widget.TextView statusText;

  @NonNull
  public final android.view.View monsterLayout;

  @NonNull
  public final android.view.View hintView;

  @NonNull
  public final android.widget.FrameLayout animationContainer;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout monsterFrame;

  @NonNull
  public final FrameLayout monsterContainer;

  @NonNull
  public final TextView monsterText;

  private LayoutMonsterItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout monsterFrame,
      @NonNull FrameLayout monsterContainer, @NonNull TextView monsterText) {
    this.rootView = rootView;
    this.monsterFrame = monsterFrame;
    this.monsterContainer = monsterContainer;
    this.monsterText = monsterText;
    // These lookups run after the checked views are stored, and each searches the root itself as
    // well as its descendants.
    this.animationContainer = this.rootView.findViewById(com.ixberel.media17.R.id.animation_container);
    this.hintView = this.rootView.findViewById(com.ixberel.media17.R.id.hint_view);
    this.monsterLayout = this.rootView.findViewById(com.ixberel.media17.R.id.monster_layout);
    this.statusText = this.rootView.findViewById(com.ixberel.media17.R.id.status_text);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonsterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_monster_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonsterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.monster_frame;
      FrameLayout monsterFrame = ViewBindings.findChildViewById(rootView, id);
      if (monsterFrame == null) {
        break missingId;
      }

      // The root doubles as monsterContainer, and the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      FrameLayout monsterContainer = (FrameLayout) rootView;

      id = R.id.monster_text;
      TextView monsterText = ViewBindings.findChildViewById(rootView, id);
      if (monsterText == null) {
        break missingId;
      }

      return new LayoutMonsterItemBinding((FrameLayout) rootView, monsterFrame, monsterContainer,
          monsterText);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
