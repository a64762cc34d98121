package com.ixberel.media17;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FirebaseInstanceIDService extends FirebaseMessagingService {
    /**
     * The Braze wrapper is resolved from Koin on first use, when a message or token arrives, not
     * when the service is created.
     */
    private final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper.class);


    /**
     * Passes received FCM messages on to Braze.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        brazeWrapper.getValue().handleFirebaseRemoteMessage(this, remoteMessage);
    }

    /**
     * This is called when a new FCM token is generated for this app instance
     *
     * @param token the new FCM registration token
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Each rotated token is passed to AppsFlyer for uninstall tracking, to the app's server,
        // and to Braze. Each needs it to keep reaching this install.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        ApiClient.getInstance().updateFcmToken(token, null);
        brazeWrapper.getValue().setPushToken(token);
    }
}
