/*
 * Captures the nullable LoyaltyPointPrizeDeliveryInfoModel type so that Gson can rebuild
 * UserSettingProperty58's stored JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointPrizeDeliveryInfoModel

object UserSettingProperty58Type : TypeToken<LoyaltyPointPrizeDeliveryInfoModel?>()
