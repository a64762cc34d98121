/*
 * Pairs a required image URL with optional localized content descriptions for a reward.
 */
package com.ixberel.media17.modules.dailypoker.model

import com.ixberel.media17.model.I18TokenModel

class RewardInfoModel(var contentsDesc:List<I18TokenModel>?, var imageURL:String)
