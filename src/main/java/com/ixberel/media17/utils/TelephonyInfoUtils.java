/*
 * Gives short text descriptions of the current connection type, the mobile operator name and a
 * local IPv4 address. The Context comes from Koin on first use, and each method catches any
 * exception, logs it and returns an empty string.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenvolor.core.utils.log.LogDog;

import cz.msebera.android.httpclient.conn.util.InetAddressUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class TelephonyInfoUtils {

    /**
     * Resolved lazily, so Koin must have a Context registered before any method here is first
     * called. A lookup failure happens inside each method's try block and is caught there.
     */
    private static final Lazy<Context> contextLazy = KoinJavaComponent.inject(Context.class);

    public static String getNetworkTypeName() {
        try {
            ConnectivityManager cm = (ConnectivityManager) contextLazy.getValue().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WiFi";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Only three subtypes are named. Other mobile subtypes, including other 3G
                    // kinds such as UMTS, return "-1", while a network that is neither Wi-Fi nor
                    // mobile, or no active network, falls through to "".
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return "5G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G";
                        default:
                            return "-1";
                    }
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return "";
    }

    public static String getOperatorName() {
        try {
            TelephonyManager telephonyManager
                    = (TelephonyManager) contextLazy.getValue().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return "";
    }

    /**
     * Returns the first non-loopback address across all interfaces that passes InetAddressUtils.isIPv4Address,
     * or "" if none passes or enumeration fails.
     */
    public static String getIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Upper-casing changes only hex letters in IPv6 text, so dotted IPv4
                        // strings pass through unchanged. Interfaces and addresses are checked in
                        // enumeration order.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        if (InetAddressUtils.isIPv4Address(sAddr)) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return "";
    }
}
