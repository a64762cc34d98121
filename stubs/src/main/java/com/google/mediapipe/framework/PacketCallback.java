// Stand-in for MediaPipe's PacketCallback (com.google.mediapipe.framework, not served).
package com.google.mediapipe.framework;

public interface PacketCallback {
    void process(Packet packet);
}
