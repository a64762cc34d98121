/*
 * Reports the device's connection kind from the active network's transport capabilities, as an int
 * code, a display name or a fast-link flag, and runs ping and traceroute diagnostics through the
 * Qiniu netdiag library. getNetworkName and isFastNetwork both derive from getNetworkType, and the
 * ping and traceroute models are read from the user setting. Intermediate diagnostic output is
 * discarded, and results reach callers only through the library callbacks.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.annotation.IntRange;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.PingModel;
import com.ixberel.media17.model.TraceRouteModel;
import com.ixberel.media17.modules.setting.Setting;
import com.qiniu.android.netdiag.Output;
import com.qiniu.android.netdiag.Ping;
import com.qiniu.android.netdiag.TraceRoute;

public class NetworkUtils {
    public static int NETWORK_NONE = 0;
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_4G = 2;

    public static String getNetworkName(Context context) {
        int network_type = getNetworkType(context);
        if (network_type == NETWORK_WIFI) {
            return "Wifi";
        }else if (network_type == NETWORK_4G) {
            return "4G";
        }else if (network_type == NETWORK_NONE) {
            return "Not connected to Internet";
        }
        // Reached only when the type matches none of the three constants.
        return null;
    }

    @IntRange
    public static int getNetworkType(Context context) {
        int networkType = NETWORK_NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            Network network = manager.getActiveNetwork();
            // When no capabilities are returned for the default network, the result stays
            // NETWORK_NONE.
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                // Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular transports
                // counts as NETWORK_WIFI; any other transport, such as Ethernet, leaves
                // NETWORK_NONE.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkType = NETWORK_WIFI;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    networkType = NETWORK_4G;
                }
            }
        }
        return networkType;
    }

    /** True on a Wi-Fi or cellular (4G) link, the two kinds getNetworkType tells apart from none. */
    public static boolean isFastNetwork(Context context) {
        int networkType = getNetworkType(context);
        return networkType == NETWORK_WIFI || networkType == NETWORK_4G;
    }

    public static String getNetworkCapabilitiesInfo(Context context) {
        String info = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                // Returns the framework's text dump of the capabilities, or null when no manager
                // or capabilities are available.
                info = networkCapabilities.toString();
            }
        }
        return info;
    }

    public static PingModel getPingModel() {
        return Setting.getUserSetting().getPingModel();
    }

    @Deprecated
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // Counts a link that is still connecting as connected, whereas getNetworkType looks
            // only at the active network's transports.
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static void ping(String url, int count, Ping.Callback callback) {
        try {
            // The Output sink receives each intermediate line and drops it, and the result is
            // delivered only to the given callback. An exception thrown while starting is logged
            // and not rethrown, so the callback may then never be called.
            Ping.start(url, count, new Output() {
                @Override
                public void write(String str) {
                    // Intermediate output is ignored
                }
            }, callback);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

    }

    public static TraceRouteModel getTraceRouteModel() {
        return Setting.getUserSetting().getTraceRouteModel();
    }

    public static void traceRoute(String url, TraceRoute.Callback callback) {
        try {
            // Same pattern as ping: progress lines are dropped, the result goes to the callback,
            // and a start failure is only logged.
            TraceRoute.start(url, new Output() {
                @Override
                public void write(String str) {
                    // Intermediate output is ignored
                }
            }, callback);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

    }
}
