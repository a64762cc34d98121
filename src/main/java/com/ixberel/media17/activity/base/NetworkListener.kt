/*
 * Contract for receiving connectivity changes, where isConnected gives the new state.
 */
package com.ixberel.media17.activity.base

interface NetworkListener {
    fun onNetworkChanged(isConnected: Boolean)
}
