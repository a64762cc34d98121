/*
 * Groups optional premium-baby, guardian and army info. Any of them can be null when that
 * privilege data is absent.
 */
package com.ixberel.media17.modules.iap.model

import com.ixberel.media17.modules.army.model.ArmyInfoOverviewModel
import com.ixberel.media17.modules.common.model.GuardianInfoModel

data class PrivilegeModel (val premiumBabyInfo: PremiumBabyModel?,
                            val guardianInfo: GuardianInfoModel?,
                            val armyInfo : ArmyInfoOverviewModel?)
