// Stand-in for MediaPipe's PacketCreator (com.google.mediapipe.framework, not served): wraps the
// app's values in packets for a graph.
package com.google.mediapipe.framework;

import com.google.protobuf.MessageLite;

public class PacketCreator {
    protected final Graph graph;

    public PacketCreator(Graph graph) {
        this.graph = graph;
    }

    /** A packet that owns the given GPU frame (createGpuBuffer). */
    public Packet c(TextureFrame frame) {
        return new Packet(frame);
    }

    /** A packet holding a proto message (createProto). */
    public Packet e(MessageLite message) {
        return new Packet(message);
    }
}
