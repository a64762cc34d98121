// Stand-in for MediaPipe's AndroidPacketCreator (com.google.mediapipe.framework, not served).
package com.google.mediapipe.framework;

public class AndroidPacketCreator extends PacketCreator {
    public AndroidPacketCreator(Graph graph) {
        super(graph);
    }
}
