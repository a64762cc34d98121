// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

/**
 * The network sender of the SDK. This stand-in has no transport: it delivers nothing and says so
 * (false). The app's senders subclass it.
 */
public class DefaultPacketSender implements PacketSender {

    @Override
    public boolean send(Packet packet) {
        return false;
    }

    /** Sends the packet the SDK's own way (here: not delivered). */
    public boolean d(Packet packet) {
        return false;
    }
}
