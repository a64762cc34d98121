package com.ixberel.media17.fragment.live;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract;
import com.ixberel.media17.utils.TimeUtil;

import java.util.List;

/**
 * Forwards streamer event callbacks to the fragment and keeps at most one league event status
 * dialog open.
 */
class SingleLiveInteractionFragment$7 implements StreamerEventContract.StreamerEventView {
   SingleLiveInteractionFragment fragment;

   @Override
   public void showGiftPurchaseDialog() {
      this.fragment.checkBlacklistBeforeShowGiftPurchaseDialog();
   }

   @Override
   public void onEventUpdated() {
      this.fragment.refreshStreamerEvent();
      // An update refreshes the event and closes an open status dialog.
      if (this.fragment.leagueEventStatusDialog != null && this.fragment.leagueEventStatusDialog.getDialog() != null && this.fragment.leagueEventStatusDialog.getDialog().isShowing()) {
         this.fragment.leagueEventStatusDialog.dismiss();
         this.fragment.leagueEventStatusDialog = null;
      }

   }

   @Override
   public void onEventInfoChanged() {
      try {
         // The event is refreshed only in portrait.
         if (!this.fragment.isScreenLandscape) {
            this.fragment.refreshStreamerEvent();
         }
      } catch (Exception e) {
         LogDog.INSTANCE.logThrowable(e);
      }

   }

   @Override
   public void showEventStatusDialog() {
      // Any open dialog is dismissed before a new one is shown, so only one exists at a time.
      if (this.fragment.leagueEventStatusDialog != null && this.fragment.leagueEventStatusDialog.getDialog() != null && this.fragment.leagueEventStatusDialog.getDialog().isShowing()) {
         this.fragment.leagueEventStatusDialog.dismiss();
         this.fragment.leagueEventStatusDialog = null;
      }

      this.fragment.leagueEventStatusDialog = DialogLogic.getInstance().showLeagueEventStatusDialog(this.fragment.getActivity(), this.fragment.leagueEventPresenter);
   }

   @Override
   public void sendGift(GiftModel model) {
      if (this.fragment.leagueEventStatusDialog != null && this.fragment.leagueEventStatusDialog.getDialog() != null && this.fragment.leagueEventStatusDialog.getDialog().isShowing()) {
         this.fragment.leagueEventStatusDialog.dismiss();
         this.fragment.leagueEventStatusDialog = null;
      }

      this.fragment.sendGiftByModel(model);
   }

   @Override
   public void showGiftListDialog(List<GiftModel> gifts) {
      if (this.fragment.miniEventGiftListDialog != null && this.fragment.miniEventGiftListDialog.getDialog() != null && this.fragment.miniEventGiftListDialog.getDialog().isShowing()) {
         this.fragment.miniEventGiftListDialog.dismiss();
      }

      this.fragment.miniEventGiftListDialog = DialogLogic.getInstance().showMiniEventGiftListDialog(this.fragment.getActivity(), this.fragment.leagueEventPresenter, gifts);
   }

   @Override
   public boolean isActive() {
      // Callbacks count as active only while the fragment is added.
      return this.fragment.isAdded();
   }

   /**
    * @param state         1: 倒数中, 2: 即将结束, 3: 已结束
    * @param remainingTime 剩余时间
    */
   @Override
   public void onCountdownChanged(int state, long remainingTime) {
      // State 1 shows the remaining time. State 2 shows the ending-soon text and a zero countdown
      // in the carousel. State 3 refreshes and closes the status dialog. Other values are ignored.
      if (state != 1) {
         if (state != 2) {
            if (state == 3) {
               this.fragment.refreshStreamerEvent();
               if (this.fragment.leagueEventStatusDialog != null && this.fragment.leagueEventStatusDialog.getDialog() != null && this.fragment.leagueEventStatusDialog.getDialog().isShowing()) {
                  this.fragment.leagueEventStatusDialog.dismiss();
                  this.fragment.leagueEventStatusDialog = null;
               }
            }
         } else {
            this.fragment.eventTimerText.setText(this.fragment.getString(R.string.event_carousel_ending_soon));
            if (this.fragment.carouselAdapter != null) {
               this.fragment.carouselAdapter.updateCountdown(1, 0L);
            }

            if (this.fragment.leagueEventStatusDialog != null && this.fragment.leagueEventStatusDialog.getDialog() != null && this.fragment.leagueEventStatusDialog.getDialog().isShowing()) {
               this.fragment.leagueEventStatusDialog.showEndingSoon();
            }
         }
      } else {
         this.fragment.eventTimerText.setText(TimeUtil.formatCountdownCompact(remainingTime));
         if (this.fragment.carouselAdapter != null) {
            this.fragment.carouselAdapter.updateCountdown(1, remainingTime);
         }
      }

   }

   @Override
   public void onEventCleared() {
   }

   @Override
   public void onGiftsLoaded(List<GiftModel> gifts) {
   }

   @Override
   public void onEventClosed() {
   }

   @Override
   public boolean isInLiveRoom() {
      return true;
   }
}
