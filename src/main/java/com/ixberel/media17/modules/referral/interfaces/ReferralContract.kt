/*
 * Pairs a referral streamer presenter with the view it drives. The presenter requests the referral
 * info and the user progress list, and the view renders each result and toggles a loading
 * indicator.
 */
package com.ixberel.media17.modules.referral.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase
import com.ixberel.media17.modules.referral.model.ReferralInfoModel
import com.ixberel.media17.modules.referral.model.UserProgressListModel

interface ReferralContract {
    interface ReferralStreamerPresenter : PresenterBase {
        fun requestReferralInfo()

        /**
         * The refresh flag is passed through by the caller; what it changes is up to the
         * implementation.
         */
        fun requestUserProgress(refresh : Boolean)
    }

    interface ReferralStreamerView : ViewBase {
        fun showReferralInfo(info: ReferralInfoModel)

        fun showUserProgress(progressList: List<UserProgressListModel.UserProgress>)

        fun showLoading(isLoading : Boolean)
    }
}
