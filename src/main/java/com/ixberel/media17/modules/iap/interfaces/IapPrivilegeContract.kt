/*
 * Defines how the in-app privilege screen and its presenter work together. The presenter fetches
 * data through its three load methods and pushes the results to the view. The view renders them:
 * army info, baggage missions, guardian info, premium baby state and gift packages, and it toggles
 * subscription and section visibility.
 */
package com.ixberel.media17.modules.iap.interfaces

import com.ixberel.media17.modules.army.model.ArmyInfoOverviewModel
import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase
import com.ixberel.media17.modules.common.model.GuardianInfoModel
import com.ixberel.media17.modules.iap.model.BaggageMission
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.iap.viewmodel.PremiumBabyViewModel

interface IapPrivilegeContract {
    interface IapPrivilegeView : ViewBase {
        fun showArmyInfo(armyInfoOverviewModel: ArmyInfoOverviewModel)
        fun showBaggageMissions(missions: List<BaggageMission>)
        fun setSubscribeEnabled(isSubscribe: Boolean)
        /**
         * The flag shows the privilege section when true and hides it when false.
         */
        fun setPrivilegeVisible(boolean: Boolean)
        fun setGuardianVisible(boolean: Boolean)
        fun showGuardianInfo(guardianInfoModel: GuardianInfoModel)
        fun showPremiumBaby(premiumBabyViewModel: PremiumBabyViewModel)
        fun showGiftPackages(giftPackages: List<GiftPackageModel>)
    }

    interface IapPrivilegePresenter : PresenterBase {
        fun loadPrivilegeData()
        fun loadBaggageData()
        fun getBaggagePromote()
    }
}
