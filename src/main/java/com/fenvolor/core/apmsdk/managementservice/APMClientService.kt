/*
 * Client service bound to a context that implements both the service and sender interfaces. It
 * holds a Gson instance, a lazily fetched NotificationManager and its own observer registry.
 */
package com.fenvolor.core.apmsdk.managementservice

import android.app.NotificationManager
import android.content.Context
import com.google.gson.Gson

internal open class APMClientService(val context: Context) : IAPMClientService, IAPMClientSender {

    private val gson = Gson()

    private val notifyService by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    internal companion object

    private val observable = APMClientObservable()
}
