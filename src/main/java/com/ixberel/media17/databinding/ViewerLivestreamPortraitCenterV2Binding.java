/*
 * Binds a FrameLayout-rooted layout to typed fields. inflate builds the view tree from
 * viewer_livestream_portrait_center_v2 and hands it to bind, which looks up three required
 * ViewStubs and passes them to the private constructor. The constructor then looks up three more
 * ViewStubs by id, and bind never checks those.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamPortraitCenterV2Binding implements ViewBinding {
   @NonNull
   public final android.view.ViewStub marqueeNormalViewStub;

   @NonNull
   public final android.view.ViewStub marqueeIconViewStub;

   @NonNull
   public final android.view.ViewStub firstStub;

   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final ViewStub vsGiftVideo;

   @NonNull
   public final ViewStub vsMusicPlayer;

   @NonNull
   public final ViewStub vsStreamMute;

   private ViewerLivestreamPortraitCenterV2Binding(@NonNull FrameLayout rootView,
       @NonNull ViewStub vsGiftVideo, @NonNull ViewStub vsMusicPlayer,
       @NonNull ViewStub vsStreamMute) {
      this.rootView = rootView;
      this.vsGiftVideo = vsGiftVideo;
      this.vsMusicPlayer = vsMusicPlayer;
      this.vsStreamMute = vsStreamMute;
      // Unlike the three stubs passed in, these are found with findViewById on the root and are
      // not required, so a layout without them still binds and the field holds null.
      this.firstStub = this.rootView.findViewById(com.ixberel.media17.R.id.first_stub);
      this.marqueeIconViewStub = this.rootView.findViewById(com.ixberel.media17.R.id.marquee_icon_view_stub);
      this.marqueeNormalViewStub = this.rootView.findViewById(com.ixberel.media17.R.id.marquee_normal_view_stub);
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ViewerLivestreamPortraitCenterV2Binding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The view is inflated with attach set to false and added afterwards, so the returned root
      // is the layout's own view rather than the parent, which is what bind expects. When
      // attachToParent is true, parent must be non-null because addView is called on it.
      View root = inflater.inflate(R.layout.viewer_livestream_portrait_center_v2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ViewerLivestreamPortraitCenterV2Binding bind(@NonNull View rootView) {
      // Each required child is looked up in turn; the id of the first missing one is reported.
      int id;
      // Each failed lookup breaks out of this block and skips the return, and id still holds the
      // last id tried. For example, if vsGiftVideo is found but vsMusicPlayer is not, id is
      // R.id.vsMusicPlayer.
      missingId: {
        id = R.id.vsGiftVideo;
        ViewStub vsGiftVideo = ViewBindings.findChildViewById(rootView, id);
        if (vsGiftVideo == null) {
          break missingId;
        }

        id = R.id.vsMusicPlayer;
        ViewStub vsMusicPlayer = ViewBindings.findChildViewById(rootView, id);
        if (vsMusicPlayer == null) {
          break missingId;
        }

        id = R.id.vsStreamMute;
        ViewStub vsStreamMute = ViewBindings.findChildViewById(rootView, id);
        if (vsStreamMute == null) {
          break missingId;
        }

        return new ViewerLivestreamPortraitCenterV2Binding((FrameLayout) rootView, vsGiftVideo,
            vsMusicPlayer, vsStreamMute);
      }
      // getResourceName turns the numeric id into its package:type/entry name for the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
