package com.ixberel.media17.proxyapplication

import com.fenvolor.core.BaseProxyApplication
import com.ixberel.media17.api.utils.ClientTraceRoute
import com.ixberel.media17.business.GiftLogic
import com.ixberel.media17.di.mainDataStoreModule
import org.koin.core.context.loadKoinModules

class MainApplication(processName: String, private val giftLogic: GiftLogic) :
    BaseProxyApplication(processName) {

    override fun onCreateProcess() {
        // Registers the main-process data store module with Koin before gifts sync.
        loadKoinModules(mainDataStoreModule)
        giftLogic.syncGifts(false)
        // Unlike the Broadcast process, this starts the route-trace check after the gift sync starts.
        ClientTraceRoute.checkTraceUserRouteEnable("Main")
    }

}
