// Stand-in for MediaPipe's Graph (com.google.mediapipe.framework, not served). Plain stand-in of
// the native graph engine: it loads and runs no calculators (no ML), takes and consumes the input
// packets and produces no output packets.
package com.google.mediapipe.framework;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Graph {
    private final Map<String, PacketCallback> callbacks = new HashMap<>();
    private final Map<String, Packet> sidePackets = new HashMap<>();
    private long parentGlContext;
    private byte[] graphConfig;
    private boolean running;

    /** setParentGlContext. */
    public synchronized void k(long glContext) {
        parentGlContext = glContext;
    }

    /** loadBinaryGraph from a file path. */
    public synchronized void g(String path) {
        try {
            h(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            throw new MediaPipeException("cannot read graph " + path + ": " + e.getMessage());
        }
    }

    /** loadBinaryGraph from bytes. */
    public synchronized void h(byte[] config) {
        if (config == null || config.length == 0) {
            throw new MediaPipeException("empty graph config");
        }
        graphConfig = config;
    }

    /** startRunningGraph. */
    public synchronized void m() {
        if (graphConfig == null) {
            throw new MediaPipeException("no graph loaded");
        }
        running = true;
    }

    /** addPacketCallback. */
    public synchronized void b(String streamName, PacketCallback callback) {
        callbacks.put(streamName, callback);
    }

    /** setInputSidePackets; only before the graph runs. */
    public synchronized void j(Map<String, Packet> packets) {
        if (running) {
            throw new MediaPipeException("graph already running");
        }
        sidePackets.putAll(packets);
    }

    /** addConsumablePacketToInputStream: the graph takes the packet and is done with it. */
    public void a(String streamName, Packet packet, long timestamp) {
        synchronized (this) {
            if (!running) {
                throw new MediaPipeException("graph not running");
            }
        }
        packet.setTimestamp(timestamp);
        packet.release();
    }

    /** closeAllPacketSources. */
    public synchronized void d() {
        running = false;
    }

    /** waitUntilGraphDone: nothing is ever pending. */
    public void o() {
    }

    /** waitUntilGraphIdle: nothing is ever pending. */
    public void p() {
    }

    /** tearDown. */
    public synchronized void n() {
        running = false;
        callbacks.clear();
        for (Packet packet : sidePackets.values()) {
            packet.release();
        }
        sidePackets.clear();
    }
}
