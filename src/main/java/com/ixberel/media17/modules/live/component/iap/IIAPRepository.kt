/*
 * Suspending source of gift packages; callers depend only on this contract.
 */
package com.ixberel.media17.modules.live.component.iap

import com.ixberel.media17.modules.iap.model.GiftPackageModel

interface IIAPRepository {
	suspend fun getGiftPackages(): List<GiftPackageModel>?
}
