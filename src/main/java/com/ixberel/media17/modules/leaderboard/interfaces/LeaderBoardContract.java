/*
 * Declares the callback contracts between a leaderboard presenter and its screens. The presenter
 * loads a board from a LeaderBoardModel, a period shift and an entrance title. It reports back
 * through one of two view types: one lists sub-leaderboards, the other shows a ranked list plus
 * the user's own rank.
 */
package com.ixberel.media17.modules.leaderboard.interfaces;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.LeaderboardScoreRank;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel;
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;

import java.util.ArrayList;

public interface LeaderBoardContract {
    interface LeaderBoardDiverseView {

        void showLoading();

        void hideLoading();

        boolean isActive();

        void showSubLeaderboards(SubLeaderboardModel model);
    }

    interface LeaderBoardPresenter {

        void loadLeaderboard(LeaderBoardModel model, LeaderBoardUtils.LeaderboardsPointDateShift pointDateShift, String entranceTitle);
    }

    interface LeaderBoardView {

        void showLoading();

        void hideLoading();

        void showEmpty();

        void hideEmpty();

        boolean isActive();

        void showRankList(ArrayList<? extends LeaderboardScoreRank> rankList);

        /**
         * Accepts null, so implementations must handle the case where there is no own-rank entry
         * to show.
         */
        void showMyRank(@Nullable ScoreRankModel.MyRankModel my);
    }
}
