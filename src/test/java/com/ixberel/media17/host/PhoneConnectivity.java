package com.ixberel.media17.host;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * A network callback registered while the device is online hears of the network at once, as a phone's does
 * (Robolectric tells callbacks only of later changes, so the app's connectivity stayed "not connected" and its
 * network checks refused taps). robolectric.properties gives it to every test; StartApp.online turns the callbacks on.
 */
@Implements(ConnectivityManager.class)
public class PhoneConnectivity extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback, Handler handler) {
        super.registerNetworkCallback(request, callback, handler);
        heard();
    }

    @Implementation
    @Override
    protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback, Handler handler) {
        super.registerDefaultNetworkCallback(callback, handler);
        heard();
    }

    /** The active network's capabilities told again: the callbacks that match it and have not heard of it hear it. */
    private void heard() {
        Network active = getActiveNetwork();
        if (active != null && getNetworkCapabilities(active) != null) setNetworkCapabilities(active, getNetworkCapabilities(active));
    }
}
