package com.ixberel.media17.proxyapplication

import com.fenvolor.core.BaseProxyApplication
import com.ixberel.media17.business.GiftLogic
import com.ixberel.media17.di.playerDataStoreModule
import org.koin.core.context.loadKoinModules

class PlayerApplication(
    processName: String,
    private val giftLogic: GiftLogic
) : BaseProxyApplication(processName) {

    override fun onCreateProcess() {
        loadKoinModules(playerDataStoreModule)
        // Uses the default argument of syncGifts, and this process starts no route-trace check of
        // ClientTraceRoute.
        giftLogic.syncGifts()
    }

}
