// Stand-in for play-services-iid's InstanceIDListenerService (shortened class name b_2,
// com.google.android.gms:play-services-iid, not served). No instance-ID server exists here, so the
// token never changes unless something starts this service asking for a refresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class b_2 extends Service {
    static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    /** onTokenRefresh: the subclass fetches a new token. */
    public void a() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            a();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
