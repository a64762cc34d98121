/*
 * Receives Messages from bound clients and passes each one's data Bundle to listeners registered
 * in the same process. onBind returns the binder of a Messenger wrapping IncomingHandler, so each
 * incoming Message reaches handleMessage on the Handler's thread, which hands the Bundle to every
 * non-null listener in registration order.
 */
package com.ixberel.media17.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

public class OriginalProcessService extends Service {
    /**
     * Static, so registrations are shared by all instances of the service and outlive them;
     * duplicates are kept, and removeListener drops only the first match.
     */
    private static ArrayList<BundleListener> callbacks = new ArrayList<>();
    private Messenger messenger = new Messenger(new IncomingHandler());

    public OriginalProcessService() {
    }

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle extras = msg.getData();
            for (int i = 0; i < callbacks.size(); i++) {
                BundleListener bundleListener = callbacks.get(i);
                if (bundleListener != null) {
                    bundleListener.onMessage(extras);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public static void addListener(BundleListener listener) {
        callbacks.add(listener);
    }

    public static void removeListener(BundleListener listener) {
        callbacks.remove(listener);
    }

    public interface BundleListener {
        void onMessage(Bundle bundle);
    }
}
