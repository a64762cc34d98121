/*
 * An IntentService subclass; started intents reach onHandleIntent one at a time on a single
 * background worker thread.
 */
package com.ixberel.media17.gcm;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // IntentService requires a name, which it gives to that worker thread.
        super("RegistrationIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
