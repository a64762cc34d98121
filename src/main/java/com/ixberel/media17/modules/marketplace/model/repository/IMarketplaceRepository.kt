/*
 * Declares suspending calls that read a live shop's commerce info and turn its live commerce
 * switch on or off.
 */
package com.ixberel.media17.modules.marketplace.model.repository

import com.ixberel.media17.modules.marketplace.model.data.MarketplaceShopInfoData

interface IMarketplaceRepository {

    suspend fun getLiveShopCommerceInfo(): MarketplaceShopInfoData

    suspend fun setLiveCommerceSwitch(isOn: Boolean)
}
