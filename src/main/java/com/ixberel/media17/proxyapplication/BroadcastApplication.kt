/*
 * Runs startup for the Broadcast process: it loads that process's Koin data-store module, starts
 * the route-trace check, then starts a gift sync.
 */
package com.ixberel.media17.proxyapplication

import com.fenvolor.core.BaseProxyApplication
import com.ixberel.media17.api.utils.ClientTraceRoute
import com.ixberel.media17.business.GiftLogic
import com.ixberel.media17.di.broadcastDataStoreModule
import org.koin.core.context.loadKoinModules

class BroadcastApplication(
    processName: String,
    private val giftLogic: GiftLogic
) : BaseProxyApplication(processName) {

    override fun onCreateProcess() {
        loadKoinModules(broadcastDataStoreModule)
        ClientTraceRoute.checkTraceUserRouteEnable("Broadcast")
        // Passes false explicitly instead of using the default argument of syncGifts.
        giftLogic.syncGifts(false)
    }

}
