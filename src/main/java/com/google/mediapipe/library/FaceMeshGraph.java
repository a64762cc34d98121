/*
 * Runs the face_mesh_mobile_gpu.binarypb graph and turns each face_mesh_output_landmarks_map
 * packet into a face landmark list for an optional listener. The packet bytes from PacketGetter.b
 * are parsed as a LandmarkResult and its face list is taken. A parse failure and a list with zero
 * landmarks are both reported as null, so the listener still gets exactly one call per packet.
 */
package com.google.mediapipe.library;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.formats.proto.LandmarkResultProto;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;
import com.google.protobuf.InvalidProtocolBufferException;

public class FaceMeshGraph extends MediaPipeGraph {
    @Nullable
    private Listener listener;

    public FaceMeshGraph(@NonNull Context context, long glContextHandle) {
        super(context, glContextHandle, "face_mesh_mobile_gpu.binarypb", "input_video");
        addPacketCallback("face_mesh_output_landmarks_map", this::dispatchFaceMesh);
    }

    private void dispatchFaceMesh(Packet p) {
        // Copied to a local so the null check and the call see the same listener even if
        // setListener runs on another thread in between.
        Listener listener = this.listener;
        if (listener != null) {
            LandmarkProto.NormalizedLandmarkList landmarks = null;
            try {
                LandmarkResultProto.LandmarkResult result =
                        LandmarkResultProto.LandmarkResult.parseFrom(PacketGetter.b(p));
                if (result != null) {
                    landmarks = result.getFace();
                    // An empty face list is treated the same as a parse failure, so listeners
                    // never receive an empty list.
                    if (landmarks.getLandmarkCount() == 0) {
                        landmarks = null;
                    }
                }
            } catch (InvalidProtocolBufferException ignored) {
            }

            listener.onFaceMeshDetected(landmarks, p.b());
        }
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onFaceMeshDetected(@Nullable LandmarkProto.NormalizedLandmarkList landmarks, long timestamp);
    }
}
