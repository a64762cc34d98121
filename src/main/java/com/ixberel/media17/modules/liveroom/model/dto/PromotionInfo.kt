/*
 * Wraps a PromotionIAPInfoModel so it can be passed as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel

data class PromotionInfo(val promotionIAPInfoModel: PromotionIAPInfoModel): LiveMessageModel()
