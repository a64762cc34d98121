/*
 * Runs the holistic_tracking_gpu.binarypb graph and hands each holistic_output_landmarks_map
 * packet to an optional listener as a parsed LandmarkResult. The whole result is passed on without
 * any emptiness check; only a parse failure turns it into null.
 */
package com.google.mediapipe.library;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mediapipe.formats.proto.LandmarkResultProto;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;
import com.google.protobuf.InvalidProtocolBufferException;

public class HolisticGraph extends MediaPipeGraph {
    @Nullable
    private Listener listener;

    public HolisticGraph(@NonNull Context context, long glContextHandle) {
        super(context, glContextHandle, "holistic_tracking_gpu.binarypb", "input_video");
        addPacketCallback("holistic_output_landmarks_map", this::dispatchLandmarks);
    }

    private void dispatchLandmarks(Packet p) {
        Listener listener = this.listener;
        if (listener != null) {
            LandmarkResultProto.LandmarkResult result = null;
            try {
                // InvalidProtocolBufferException is swallowed, so a malformed packet still
                // produces one listener call, with a null result.
                result = LandmarkResultProto.LandmarkResult.parseFrom(PacketGetter.b(p));
            } catch (InvalidProtocolBufferException ignored) {
            }

            listener.onLandmarksDetected(result, p.b());
        }
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onLandmarksDetected(@Nullable LandmarkResultProto.LandmarkResult result, long timestamp);
    }
}
