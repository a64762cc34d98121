/*
 * A network is usable only with internet and validation and, from Android P, when not suspended.
 */
package com.ixberel.media17.utils

import android.net.NetworkCapabilities
import android.os.Build

fun NetworkCapabilities.isNetworkUsable(): Boolean = when {
    !hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> false
    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && !hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) -> false
    !hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> false
    else -> true
}
