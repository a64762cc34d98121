// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

public interface PacketSender {
    /** Returns whether the packet was delivered; an undelivered packet's hits are queued again. */
    boolean send(Packet packet);
}
