/*
 * Wraps the share-platform layout, whose FrameLayout root holds one required FrameLayout child,
 * content, found by id. inflate adds the root to the parent itself when asked and passes the root
 * to bind. bind throws a NullPointerException naming the id when content is absent, and a
 * ClassCastException when the root is not a FrameLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class UiSharePlatformLayoutBinding implements ViewBinding {
 @NonNull
 private final FrameLayout rootView;

 @NonNull
 public final FrameLayout content;

 private UiSharePlatformLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
   this.rootView = rootView;
   this.content = content;
 }

 @Override
 @NonNull
 public FrameLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static UiSharePlatformLayoutBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.ui_share_platform_layout, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static UiSharePlatformLayoutBinding bind(@NonNull View rootView) {
   // Each lookup records its id so a missing view can be reported by name.
   int id;
   missingId: {
     id = 2131297452;
     // The lookup skips rootView itself, so content is always a descendant and never the same view
     // as the root.
     FrameLayout content = ViewBindings.findChildViewById(rootView, id);
     if (content == null) {
       break missingId;
     }

     return new UiSharePlatformLayoutBinding((FrameLayout) rootView, content);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
