// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

import java.util.Map;

/** Queues hits and hands them, as packets, to a PacketSender. */
public interface Dispatcher {
    void submit(Map<String, String> params);

    void dispatch();

    void dispatchBlocking();

    void setDispatchInterval(long dispatchInterval);
}
