/*
 * Contract for asking the backend whether in-app purchase is blocked before the gift purchase
 * dialog opens.
 */
package com.ixberel.media17.modules.live.component.purchaseevent.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.IAPBlockedInfoModel

interface PurchaseEventRepository {
    suspend fun checkBlacklistBeforeShowGiftPurchaseDialog(): ApiResult<IAPBlockedInfoModel?>
}
