/*
 * Holds one APMClientService built lazily from the given context on the first call to either
 * getter, so both getters return that same instance, seen either as its sender or as its service
 * interface.
 */
package com.ixberel.media17.base.utils.apmsdk.collect

import android.content.Context
import com.fenvolor.core.apmsdk.managementservice.APMClientService
import com.fenvolor.core.apmsdk.managementservice.IAPMClientSender
import com.fenvolor.core.apmsdk.managementservice.IAPMClientService

class ApmClientServiceWrapper constructor(context: Context) {
    private val clientLazy = lazy { APMClientService(context) }
    private val apmClientService: APMClientService by clientLazy

    fun getSender(): IAPMClientSender {
        return apmClientService
    }

    fun getClientService(): IAPMClientService {
        return apmClientService
    }
}
