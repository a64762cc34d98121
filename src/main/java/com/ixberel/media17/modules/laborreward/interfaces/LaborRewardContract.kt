/*
 * Groups the view and presenter interfaces used by the labor-reward screens. Views receive results
 * such as countdowns, streamer and viewer info, and rankings. Presenters expose load calls such as
 * loadAllInfo and loadLeaderboard.
 */
package com.ixberel.media17.modules.laborreward.interfaces

import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase
import com.ixberel.media17.modules.laborreward.model.LaborRewardStreamerInfo
import com.ixberel.media17.modules.laborreward.model.LaborRewardViewerInfo

interface LaborRewardContract {
    /**
     * Chooses which toast showToast displays.
     */
    enum class ToastType {
        NEW,
        FIRST_CLICK,
        END
    }

    interface LaborRewardDisplayView : ViewBase {


        fun showCountDown(state: Int, time: Long, isCanClick: Boolean)

        fun showEmptyState()

        /**
         * isCountdown defaults to false, so callers may leave it out.
         */
        fun updateSnackIcon(snackIcon: String?, isCountdown: Boolean = false)

        fun hideSnackIcon()

        fun showToast(newPremiumReward: ToastType)

        fun showBadge(badgeUrl: String?, isDisplay: Boolean)

        fun showMessage(message: String)

        fun showLoading(isLoading: Boolean)

        fun showIndexState(isDisplay: Boolean, index: Int)
    }

    /**
     * Adds nothing to PresenterBase.
     */
    interface LaborRewardDisplayPresenter : PresenterBase {

    }

    interface LaborRewardAllInfoPresenter : PresenterBase {
        fun loadAllInfo()
    }

    interface LaborRewardLeaderboardPresenter : PresenterBase {
        fun loadLeaderboard()
    }

    interface LaborRewardRuleView : ViewBase {
        fun showCountDownTime(second: Long)

        fun showStreamerInfo(it: LaborRewardStreamerInfo?)

        fun showStreamerName(it: String)

        fun showViewerInfo(it: LaborRewardViewerInfo,status:Boolean)

        fun showLoading()
    }


    interface LaborRewardLeaderboardView : ViewBase {
        /**
         * The list arrives as a mutable ArrayList, which the leaderboard dialog hands straight to
         * its adapter.
         */
        fun showRankings(model: ArrayList<ScoreRankModel.ScoreRank>)
    }
}
