/*
 * Reports network usability as a cold Flow of Connected and LostConnection. Each collector first
 * gets the active network's state, then updates from a default-network callback that is registered
 * for that collection and unregistered when it closes.
 */
package com.ixberel.media17.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ConnectivityMonitor(val connectivityManager : ConnectivityManager) {
    /**
     * 用來偵測網路狀態
     * */
    enum class NetworkAvailable  {
        LostConnection, Connected
    }

    constructor(context: Context) : this(context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    private fun registerNetworkCallback(callback: NetworkCallback) {
        try {
            // Unregistering first stops one callback being registered twice; the error for a
            // not-yet-registered callback is ignored below.
            unregisterNetworkCallback(callback)
            connectivityManager.registerDefaultNetworkCallback(callback)
        } catch (e: Exception) {
            Logs.recordException(e)
        }
    }

    private fun unregisterNetworkCallback(callback: NetworkCallback) {
        try {
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (_: Exception) { }
    }

    val networkStatus: Flow<NetworkAvailable> = callbackFlow {
        val callback = object : NetworkCallback() {

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                when {
                    // The same state may be emitted repeatedly; trySend drops a value instead of
                    // suspending if the buffer is full.
                    !networkCapabilities.isNetworkUsable() -> trySend(NetworkAvailable.LostConnection)
                    else -> trySend(NetworkAvailable.Connected)
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                trySend(NetworkAvailable.LostConnection)
            }
        }

        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val status = when {
            capabilities == null -> NetworkAvailable.LostConnection
            capabilities.isNetworkUsable() -> NetworkAvailable.Connected
            else -> NetworkAvailable.LostConnection
        }

        // Sent before registering, so collectors get a state even if no callback fires; no active
        // network gives LostConnection.
        send(status)
        registerNetworkCallback(callback)
        awaitClose { unregisterNetworkCallback(callback) }
    }

}
