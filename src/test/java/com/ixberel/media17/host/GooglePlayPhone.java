package com.ixberel.media17.host;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayBillingStandIn;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host phone has Google Play (the runner's shadows, {@link StartApp.Host}): Play services answer available, and
 * the billing library's client is the Play billing stand-in (stubs, unpaid) with the purchases listener the app gave.
 */
public final class GooglePlayPhone {

    private GooglePlayPhone() {}

    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(BillingClient.Builder.class)
    public static class PlayBilling {
        @RealObject private BillingClient.Builder builder;

        @Implementation
        protected BillingClient build() throws IllegalAccessException {
            for (Field f : BillingClient.Builder.class.getDeclaredFields()) {
                if (f.getType() == PurchasesUpdatedListener.class) {
                    f.setAccessible(true);
                    return new PlayBillingStandIn((PurchasesUpdatedListener) f.get(builder));
                }
            }
            throw new IllegalStateException("no purchases listener field");
        }
    }
}
