/*
 * Tracks device connectivity and publishes it through LiveData: a connected flag, an available
 * flag, a JSON summary with an integer type and a carrier name, and a NetworkMode. On Android Q
 * and later the constructor registers a ConnectivityManager network callback. If that throws
 * SecurityException it falls back to the CONNECTIVITY_CHANGE broadcast, and older versions use
 * only the broadcast. Both paths call refreshNetworkInfo, which rebuilds currentInfo and also sets
 * available as a side effect.
 */
package com.fenvolor.core.utils.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import com.fenvolor.core.utils.lifecycle.SafeMutableLiveData
import org.json.JSONObject

class DefaultNetworkHandler(private val context: Context) : INetworkHandle {

    override fun getConnected(): LiveData<Boolean> = connected

    override fun getAvailable(): LiveData<Boolean> = available

    @SuppressLint
    private fun registerNetworkCallback() {
        // onAvailable sets connected to true, and onLosing, onLost and onUnavailable set it to
        // false; only onCapabilitiesChanged refreshes the JSON info and the mode.
        val callback: NetworkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                connected.setValue(true)

            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                connected.setValue(false)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                connected.setValue(false)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                connected.setValue(false)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // The info is rebuilt first, which also resets and re-derives available, before
                // the mode is picked from the new capabilities.
                infoLiveData.setValue(refreshNetworkInfo())
                // Wi-Fi wins when a network reports both transports, because it is checked first;
                // a network with neither Wi-Fi nor cellular maps to OTHER.
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        modeLiveData.setValue(NetworkMode.WIFI)
                    }

                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        modeLiveData.setValue(NetworkMode.CELLULAR)
                    }

                    else -> {
                        modeLiveData.setValue(NetworkMode.OTHER)
                    }
                }

                connectivityManager?.allNetworks?.forEach {
                    val capabilities = connectivityManager?.getNetworkCapabilities(it)
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                        }
                    }
                }
            }
        }
        // A SecurityException thrown from this registration is what makes the init block fall back
        // to the broadcast receiver.
        connectivityManager?.requestNetwork(
            NetworkRequest.Builder().build(),
            callback
        )
    }

    @SuppressLint
    private fun registerBroadcastReceiver() {
        context.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {

                    infoLiveData.setValue(refreshNetworkInfo())
                    // Connected is true only when the active network is Wi-Fi or mobile; a null
                    // active network or another type, such as ethernet, gives false.
                    when (connectivityManager?.activeNetworkInfo?.type) {
                        ConnectivityManager.TYPE_WIFI -> {
                            connected.setValue(true)

                        }

                        ConnectivityManager.TYPE_MOBILE -> {
                            connected.setValue(true)
                        }

                        else -> connected.setValue(false)
                    }
                }
            },
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    @SuppressLint
    private fun refreshNetworkInfo(): JSONObject {
        // Each call replaces currentInfo with a fresh JSONObject, so an object handed out earlier
        // through infoLiveData is not changed by later refreshes.
        currentInfo = JSONObject().apply {
            put("type", 0)
            put("Carrier", "")
        }
        var carrier: String?
        try {
            // Available starts false on every refresh and is raised only from the Wi-Fi
            // NetworkInfo below, so a mobile-only connection leaves it false.
            available.setValue(false)
            val activeNetInfo = connectivityManager?.activeNetworkInfo
            // No active network, or one that is not available, returns type 0 with an empty
            // carrier.
            if (activeNetInfo == null || !activeNetInfo.isAvailable) {
                return currentInfo
            }
            val wifiNetInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiNetInfo != null) {
                available.setValue(wifiNetInfo.isConnectedOrConnecting)
                val wifiState = wifiNetInfo.state
                if (wifiState != null) {
                    // A Wi-Fi state of CONNECTED or CONNECTING returns at once with type 1 and an
                    // empty carrier, before the carrier name is read.
                    if (wifiState == NetworkInfo.State.CONNECTED
                        || wifiState == NetworkInfo.State.CONNECTING
                    ) {
                        currentInfo.put("type", 1)
                        currentInfo.put("Carrier", "")
                        return currentInfo
                    }
                }
            }
            val mobileNetInfo =
                connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            try {
                // Reading the operator name can throw; any exception puts a fixed fallback text in
                // place of the carrier.
                carrier = telephonyManager?.getNetworkOperatorName()
            } catch (e: Exception) {
                carrier = "讀取電信名稱出錯"
            }

            val mobileState: NetworkInfo.State? = mobileNetInfo?.state
            val mobileSubtypeName = mobileNetInfo?.subtypeName

            // If the mobile info is missing, or is neither CONNECTED nor CONNECTING, the defaults
            // of type 0 and an empty carrier remain.
            if (mobileState != null) {
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    // The subtype is read from the active network, while the check above uses the
                    // mobile NetworkInfo. For example, LTE gives type 4, HSPA gives type 3 and
                    // EDGE gives type 2, each with the carrier name.
                    when (activeNetInfo.getSubtype()) {
                        TelephonyManager.NETWORK_TYPE_GPRS,
                        TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA,
                        TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN -> {
                            currentInfo.put("type", 2)
                            currentInfo.put("Carrier", carrier)
                        }

                        TelephonyManager.NETWORK_TYPE_EVDO_A,
                        TelephonyManager.NETWORK_TYPE_UMTS,
                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA,
                        TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                        TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> {
                            currentInfo.put("type", 3)
                            currentInfo.put("Carrier", carrier)
                        }

                        TelephonyManager.NETWORK_TYPE_LTE -> {
                            currentInfo.put("type", 4)
                            currentInfo.put("Carrier", carrier)
                        }

                        else -> {
                            // Unlisted subtypes fall back to the subtype name. TD-SCDMA, WCDMA or
                            // CDMA2000, in any letter case, give type 3; anything else gives type
                            // 0, still with the carrier.
                            if (mobileSubtypeName.equals("TD-SCDMA", ignoreCase = true)
                                || mobileSubtypeName.equals("WCDMA", ignoreCase = true)
                                || mobileSubtypeName.equals("CDMA2000", ignoreCase = true)
                            ) {

                                currentInfo.put("type", 3)
                                currentInfo.put("Carrier", carrier)
                            } else {
                                currentInfo.put("type", 0)
                                currentInfo.put("Carrier", carrier)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {

        }
        // An exception during the checks is swallowed, and whatever currentInfo holds at that
        // point is returned.
        return currentInfo
    }

    /**
     * Holds the last computed summary, with keys type and Carrier. It also seeds infoLiveData, so
     * it must be declared above that field to be initialized first.
     */
    private var currentInfo = JSONObject().apply {
        put("type", 0)
        put("Carrier", "")
    }

    private var connectivityManager: ConnectivityManager? = null
    private var telephonyManager: TelephonyManager? = null

    private val connected = SafeMutableLiveData(false)
    private val available = SafeMutableLiveData(false)
    private val infoLiveData = SafeMutableLiveData(
        value = currentInfo
    )

    private val modeLiveData = SafeMutableLiveData(NetworkMode.NONE)

    /**
     * Either service may be null. Every later use goes through safe calls, so a missing service
     * leaves the default values in place.
     */
    init {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        when {
            // Only a SecurityException triggers the broadcast fallback; any other exception from
            // registration propagates out of the constructor.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                try {
                    registerNetworkCallback()
                } catch (e: SecurityException) {
                    registerBroadcastReceiver()
                }
            }

            else -> {
                registerBroadcastReceiver()
            }
        }

    }

    override fun getNetworkInfo(): LiveData<JSONObject> {
        return infoLiveData
    }

}
