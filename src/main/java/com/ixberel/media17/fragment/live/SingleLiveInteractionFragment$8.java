package com.ixberel.media17.fragment.live;

import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;

import java.util.ArrayList;

/**
 * Only league info is used; every other callback is ignored.
 */
class SingleLiveInteractionFragment$8 implements LeagueContract.LeagueInfoView {
   SingleLiveInteractionFragment fragment;

   @Override
   public void onLeagueInfoLoaded(LeagueInfoModel model) {
      // Nothing is set without a presenter or for a null model.
      if (this.fragment.leagueEventPresenter != null && model != null) {
         this.fragment.leagueEventPresenter.setLeagueId(model.getID());
         this.fragment.leagueEventPresenter.setLeagueName(model.getName());
         this.fragment.leagueEventPresenter.setLeagueBackground(model.getBackground());
         this.fragment.leagueEventPresenter.setLeagueIconUrl(model.getIconURL());
         // The user is the owner when myUserId equals the league's owner id.
         this.fragment.leagueEventPresenter.setIsLeagueOwner(this.fragment.myUserId.equals(model.getOwnerID()));
      }

   }

   @Override
   public boolean isActive() {
      return this.fragment.isAdded();
   }

   @Override
   public void onLeagueDisplayInfoLoaded(LeagueDisplayInfo info) {
   }

   @Override
   public void setLoading(boolean loading) {
   }

   @Override
   public void onLeagueJoined() {
   }

   @Override
   public void onMemberCountChanged(int count) {
   }

   @Override
   public void onLeagueLeft() {
   }

   @Override
   public void setRefreshing(boolean refreshing) {
   }

   @Override
   public void onEmptyState() {
   }

   @Override
   public void onSuccess(ArrayList<LeagueDisplayInfo> list) {
   }

   @Override
   public void onLoadFailed() {
   }

   @Override
   public void onRankChanged(int rank) {
   }

   @Override
   public void showToast(String message) {
   }

   @Override
   public void onApplySent() {
   }
}
