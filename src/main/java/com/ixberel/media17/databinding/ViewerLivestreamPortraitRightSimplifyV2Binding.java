/*
 * Binds a LinearLayout-rooted layout. inflate builds viewer_livestream_portrait_right_simplify_v2
 * and passes it to bind. bind checks four required ViewStubs and one included view, wraps that
 * included view in a nested ComponentEventBoxGachaBinding, and calls the private constructor. The
 * constructor then looks up four more stubs and a second event box gacha view by id, without
 * requiring any of them. The root itself also serves as vsLayoutLottery.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewerLivestreamPortraitRightSimplifyV2Binding implements ViewBinding {
   @NonNull
   public final com.ixberel.media17.databinding.ComponentEventBoxGachaBinding eventBoxGacha;

   @NonNull
   public final android.view.ViewStub spotlightStub;

   @NonNull
   public final android.view.ViewStub redEnvelopeStub;

   @NonNull
   public final android.view.ViewStub buyPagerStub;

   @NonNull
   public final android.view.ViewStub eventCarouselStub;

   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ViewStub vsAnnouncementView;

   /**
    * Nested binding over the view with id vsEventBoxGacha. It is separate from eventBoxGacha,
    * which wraps the view with id event_box_gacha.
    */
   @NonNull
   public final ComponentEventBoxGachaBinding vsEventBoxGacha;

   @NonNull
   public final ViewStub vsHauntedHouseView;

   @NonNull
   public final LinearLayout vsLayoutLottery;

   @NonNull
   public final ViewStub vsLotteryBtn;

   @NonNull
   public final ViewStub vsLotteryResultView;

   private ViewerLivestreamPortraitRightSimplifyV2Binding(@NonNull LinearLayout rootView,
       @NonNull ViewStub vsAnnouncementView, @NonNull ComponentEventBoxGachaBinding vsEventBoxGacha,
       @NonNull ViewStub vsHauntedHouseView, @NonNull LinearLayout vsLayoutLottery,
       @NonNull ViewStub vsLotteryBtn, @NonNull ViewStub vsLotteryResultView) {
      this.rootView = rootView;
      this.vsAnnouncementView = vsAnnouncementView;
      this.vsEventBoxGacha = vsEventBoxGacha;
      this.vsHauntedHouseView = vsHauntedHouseView;
      this.vsLayoutLottery = vsLayoutLottery;
      this.vsLotteryBtn = vsLotteryBtn;
      this.vsLotteryResultView = vsLotteryResultView;
      // These four stubs are found with findViewById and never checked, so a missing id leaves the
      // field null.
      this.eventCarouselStub = this.rootView.findViewById(com.ixberel.media17.R.id.event_carousel_stub);
      this.buyPagerStub = this.rootView.findViewById(com.ixberel.media17.R.id.buy_pager_stub);
      this.redEnvelopeStub = this.rootView.findViewById(com.ixberel.media17.R.id.red_envelope_stub);
      this.spotlightStub = this.rootView.findViewById(com.ixberel.media17.R.id.spotlight_stub);
      // ComponentEventBoxGachaBinding.bind receives whatever findViewById returns for
      // event_box_gacha. What happens when that id is absent therefore depends on that binding's
      // bind.
      this.eventBoxGacha = com.ixberel.media17.databinding.ComponentEventBoxGachaBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.event_box_gacha));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ViewerLivestreamPortraitRightSimplifyV2Binding inflate(
       @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.viewer_livestream_portrait_right_simplify_v2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static ViewerLivestreamPortraitRightSimplifyV2Binding bind(@NonNull View rootView) {
      // Each required child is looked up in turn; the id of the first missing one is reported.
      int id;
      missingId: {
        id = R.id.vsAnnouncementView;
        ViewStub vsAnnouncementView = ViewBindings.findChildViewById(rootView, id);
        if (vsAnnouncementView == null) {
          break missingId;
        }

        id = R.id.vsEventBoxGacha;
        // Held as a plain View because it is handed to the nested binding's bind rather than
        // stored directly.
        View vsEventBoxGacha = ViewBindings.findChildViewById(rootView, id);
        if (vsEventBoxGacha == null) {
          break missingId;
        }
        // The nested bind runs before vsHauntedHouseView and the later stubs are checked, so a
        // failure inside it is reported before any of theirs.
        ComponentEventBoxGachaBinding binding_vsEventBoxGacha = ComponentEventBoxGachaBinding.bind(vsEventBoxGacha);

        id = R.id.vsHauntedHouseView;
        ViewStub vsHauntedHouseView = ViewBindings.findChildViewById(rootView, id);
        if (vsHauntedHouseView == null) {
          break missingId;
        }

        // No lookup is done here: vsLayoutLottery is the root cast to LinearLayout, so it and
        // getRoot return the same object.
        LinearLayout vsLayoutLottery = (LinearLayout) rootView;

        id = R.id.vsLotteryBtn;
        ViewStub vsLotteryBtn = ViewBindings.findChildViewById(rootView, id);
        if (vsLotteryBtn == null) {
          break missingId;
        }

        id = R.id.vsLotteryResultView;
        ViewStub vsLotteryResultView = ViewBindings.findChildViewById(rootView, id);
        if (vsLotteryResultView == null) {
          break missingId;
        }

        return new ViewerLivestreamPortraitRightSimplifyV2Binding((LinearLayout) rootView,
            vsAnnouncementView, binding_vsEventBoxGacha, vsHauntedHouseView, vsLayoutLottery,
            vsLotteryBtn, vsLotteryResultView);
      }
      // Reached only through a break, with id naming the first missing view. For example, it is
      // R.id.vsLotteryBtn if the three lookups before it succeeded.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
