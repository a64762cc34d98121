/*
 * Base wrapper around a MediaPipe Graph. The constructor runs AndroidAssetUtil.b once per process,
 * passes the GL context handle to graph.k and loads a graph from an absolute path or an asset
 * name. Subclasses register packet callbacks and side packets in their constructors, before
 * ensureStarted first calls graph.m(); that first call comes from onNewFrame or preheat.
 * onNewFrame wraps each TextureFrame in a packet on the input stream, timed by the frame's
 * timestamp, and releases whatever it still owns if a step fails. Errors go to an optional
 * FrameProcessor.ErrorListener, or to the log when none is set.
 */
package com.google.mediapipe.library;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.mediapipe.components.FrameProcessor;
import com.google.mediapipe.framework.AndroidAssetUtil;
import com.google.mediapipe.framework.AndroidPacketCreator;
import com.google.mediapipe.framework.Graph;
import com.google.mediapipe.framework.MediaPipeException;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketCallback;
import com.google.mediapipe.framework.PacketCreator;
import com.google.mediapipe.framework.TextureFrame;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

public class MediaPipeGraph {
    static {
        System.loadLibrary("mediapipe_jni");
    }

    /**
     * A process-wide flag: getAndSet lets only the first constructed graph, even among concurrent
     * constructors, run AndroidAssetUtil.b.
     */
    private static final AtomicBoolean assetsInitialized = new AtomicBoolean(false);

    @NonNull
    private final Graph graph;
    @NonNull
    private final String inputStream;
    @NonNull
    private final AtomicBoolean started = new AtomicBoolean(false);
    @NonNull
    private final PacketCreator packetCreator;
    @Nullable
    private FrameProcessor.ErrorListener errorListener;

    public MediaPipeGraph(@NonNull Context context, long glContextHandle, @NonNull String graphName,
                          @NonNull String inputStream) {
        if (!assetsInitialized.getAndSet(true))
            AndroidAssetUtil.b(context.getApplicationContext());
        this.inputStream = inputStream;

        graph = new Graph();
        packetCreator = new AndroidPacketCreator(graph);
        graph.k(glContextHandle);
        loadGraph(context, graphName);
    }

    private void loadGraph(@NonNull Context context, @NonNull String graphName) {
        try {
            // An absolute path goes to graph.g; anything else is read from the app's assets
            // through AndroidAssetUtil.a and passed to graph.h. For example,
            // selfie_segmentation_gpu.binarypb is relative, so it comes from assets. A load
            // failure is only logged.
            if (new File(graphName).isAbsolute())
                graph.g(graphName);
            else
                graph.h(AndroidAssetUtil.a(context.getAssets(), graphName));
        } catch (MediaPipeException e) {
            Log.e("MediaPipeGraph", "load graph error", e);
        }
    }

    private void ensureStarted() {
        // getAndSet lets exactly one caller run graph.m(), even when onNewFrame and preheat race.
        if (!started.getAndSet(true))
            graph.m();
    }

    private void reportError(@NonNull RuntimeException e, @NonNull String message) {
        // Read once into a local, so the null check and the call use the same listener.
        FrameProcessor.ErrorListener errorListener = this.errorListener;
        if (errorListener != null)
            errorListener.a(e);
        else
            Log.e("MediaPipeGraph", message, e);
    }

    public void addPacketCallback(@NonNull String streamName, @NonNull PacketCallback packetCallback) {
        graph.b(streamName, packetCallback);
    }

    public void close() {
        // Does nothing if neither onNewFrame nor preheat ever ran. graph.d and graph.o share one
        // try, so a failure in d skips o, but graph.n still runs afterwards.
        if (started.get()) {
            try {
                graph.d();
                graph.o();
            } catch (MediaPipeException e) {
                reportError(e, "close error");
            }
            try {
                graph.n();
            } catch (MediaPipeException e) {
                reportError(e, "tear down error");
            }
        }
    }

    public PacketCreator getPacketCreator() {
        return packetCreator;
    }

    public void onNewFrame(@NonNull TextureFrame theTextureFrame) {
        Packet imagePacket = null;
        TextureFrame textureFrame = theTextureFrame;
        // The timestamp is read up front because the frame reference is cleared once the packet
        // owns it.
        long frameTime = theTextureFrame.getTimestamp();
        try {
            ensureStarted();
            imagePacket = packetCreator.c(textureFrame);
            // The packet now owns the frame.
            textureFrame = null;

            graph.a(inputStream, imagePacket, frameTime);
            // The graph has taken the packet.
            imagePacket = null;
        } catch (RuntimeException e) {
            reportError(e, "onNewFrame error");
        } finally {
            // Whichever reference was not cleared is still owned here. A failure in ensureStarted
            // or in packet creation releases the frame; a failure in graph.a releases the packet.
            if (imagePacket != null)
                imagePacket.release();
            if (textureFrame != null)
                textureFrame.release();
        }
    }

    /**
     * Triggers the graph.m() call ahead of the first frame, so side packets must already be set;
     * after this, setInputSidePackets is refused.
     */
    public void preheat() {
        ensureStarted();
    }

    public void setAsyncErrorListener(@Nullable FrameProcessor.ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Takes effect only before ensureStarted has run; later calls are logged and ignored.
     */
    public void setInputSidePackets(@NonNull Map<String, Packet> inputSidePackets) {
        if (!started.get())
            graph.j(inputSidePackets);
        else
            Log.e("MediaPipeGraph", "setInputSidePackets after started");
    }

    public void waitUntilIdle() {
        try {
            // Failures here are routed through reportError, the same way as the close errors.
            graph.p();
        } catch (MediaPipeException e) {
            reportError(e, "waitUntilIdle error");
        }
    }
}
