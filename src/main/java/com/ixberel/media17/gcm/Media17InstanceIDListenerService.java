/*
 * Subclass of b_2 whose override of a() starts RegistrationIntentService through an explicit
 * Intent.
 */
package com.ixberel.media17.gcm;

import android.content.Intent;

import com.google.android.gms.iid.b_2;

public class Media17InstanceIDListenerService extends b_2 {

    @Override
    public void a() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
