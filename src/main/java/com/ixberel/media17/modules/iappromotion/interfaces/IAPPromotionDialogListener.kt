/*
 * Callback interface whose single method receives a selected promotion info model.
 */
package com.ixberel.media17.modules.iappromotion.interfaces

import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel

interface IAPPromotionDialogListener {

    fun onPromotionSelected(promotionIAPInfoModel: PromotionIAPInfoModel)
}
