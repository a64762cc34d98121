package com.ixberel.media17.host;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayBillingStandIn;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Field;
import java.util.AbstractMap.SimpleEntry;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * The host phone has Google Play: Play services answer available, and the billing library's client is the Play billing
 * stand-in (stubs, unpaid) with the purchases listener the app gave. Robolectric takes these shadows for every test
 * (src/test/resources/META-INF/services/org.robolectric.internal.ShadowProvider), so all tests share one sandbox.
 */
public final class GooglePlayPhone implements ShadowProvider {

    private static final String PLAY_SERVICES = "com.google.android.gms.common.GoogleApiAvailability";
    private static final String BUILDER = "com.android.billingclient.api.BillingClient$Builder";

    @Override
    public void reset(ClassTracker classTracker) {}

    /** Robolectric instruments the classes whose names start so. */
    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {PLAY_SERVICES, BUILDER};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return List.of(new SimpleEntry<>(PLAY_SERVICES, GooglePlayPhone.class.getName() + "$PlayServices"),
                new SimpleEntry<>(BUILDER.replace('$', '.'), GooglePlayPhone.class.getName() + "$PlayBilling")); // by canonical name
    }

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
