/*
 * Exposes connectivity, availability and a JSON network summary as observable LiveData.
 */
package com.fenvolor.core.utils.network

import androidx.lifecycle.LiveData
import org.json.JSONObject

interface INetworkHandle {

    fun getConnected(): LiveData<Boolean>

    fun getAvailable(): LiveData<Boolean>

    fun getNetworkInfo(): LiveData<JSONObject>
}
