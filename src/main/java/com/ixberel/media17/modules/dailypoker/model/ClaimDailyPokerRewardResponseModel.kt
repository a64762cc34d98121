/*
 * Holds the localized toast message from a daily poker reward claim.
 */
package com.ixberel.media17.modules.dailypoker.model

import com.ixberel.media17.model.I18TokenModel

class ClaimDailyPokerRewardResponseModel(var toastMsg: I18TokenModel)
