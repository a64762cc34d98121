// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk;

import android.content.Context;

import org.matomo.sdk.dispatcher.DefaultDispatcher;
import org.matomo.sdk.dispatcher.DefaultPacketSender;
import org.matomo.sdk.dispatcher.DispatcherFactory;
import org.matomo.sdk.dispatcher.EventCache;
import org.matomo.sdk.dispatcher.EventDiskCache;
import org.matomo.sdk.dispatcher.PacketFactory;
import org.matomo.sdk.tools.Connectivity;

/** One per process: holds the application context and the factory trackers build their dispatcher with. */
public class Matomo {
    private static Matomo instance;

    private final Context context;
    private DispatcherFactory dispatcherFactory = tracker -> new DefaultDispatcher(
            new EventCache(new EventDiskCache(tracker)),
            new Connectivity(tracker.getMatomo().getContext()),
            new PacketFactory(tracker.getApiUrl()),
            new DefaultPacketSender());

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new Matomo(app != null ? app : context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public DispatcherFactory getDispatcherFactory() {
        return dispatcherFactory;
    }

    /** Used by trackers built after this call. */
    public void setDispatcherFactory(DispatcherFactory dispatcherFactory) {
        this.dispatcherFactory = dispatcherFactory;
    }
}
