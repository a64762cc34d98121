/*
 * Declares the presenter and view pair for a rank screen with invisible entries. The presenter
 * starts, loads ranks and handles selection and clicks on a ScoreRank. The view shows loading,
 * rank lists, the own rank, empty and error states, and localized text.
 */
package com.ixberel.media17.modules.leaderboard.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.ScoreRankModel;

import java.util.List;

public interface LeaderBoardInvisibleContract {

    interface LeaderBoardInvisiblePresenter {
        void start();

        void loadRanks();

        void onRankSelected(ScoreRankModel.ScoreRank rank);

        void onRankClick(ScoreRankModel.ScoreRank rank);
    }

    interface LeaderBoardInvisibleView {

        void showLoading();

        void hideLoading();

        void showRanks(List<ScoreRankModel.ScoreRank> ranks);

        void showMyRank(ScoreRankModel.ScoreRank rank);

        void showNoRanks();

        void showInvisibleRanks(List<ScoreRankModel.ScoreRank> ranks);

        void showEmpty();

        void showText(@NonNull I18TokenModel text);

        /**
         * Takes a string resource ID, not the message text itself.
         */
        void showErrorMessage(@StringRes int message);

        void showInvisibleRank(ScoreRankModel.ScoreRank rank);
    }
}
