/*
 * Runs the face_effect_gpu.binarypb graph on frames fed to input_video and reports the first face
 * geometry from the multi_face_geometry stream to an optional listener. The Environment proto
 * given to the constructor becomes the environment input side packet. It is set in the
 * constructor, before any frame can reach ensureStarted in the base class.
 */
package com.google.mediapipe.library;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;
import com.google.mediapipe.framework.ProtoUtil;
import com.google.mediapipe.modules.facegeometry.EnvironmentProto;
import com.google.mediapipe.modules.facegeometry.FaceGeometryProto;

import java.util.HashMap;
import java.util.List;

public class FaceGeometryGraph extends MediaPipeGraph {
    @Nullable
    private Listener listener;

    static {
        // Runs once when the class loads, before any instance creates its environment packet, and
        // pairs the Environment class with the name mediapipe.face_geometry.Environment.
        ProtoUtil.c(EnvironmentProto.Environment.class, "mediapipe.face_geometry.Environment");
    }

    public FaceGeometryGraph(@NonNull Context context, long glContextHandle, EnvironmentProto.Environment environment) {
        super(context, glContextHandle, "face_effect_gpu.binarypb", "input_video");

        // This must happen before the first frame, because MediaPipeGraph.setInputSidePackets only
        // logs an error once the graph has started.
        setInputSidePackets(new HashMap<String, Packet>() {{
            put("environment", getPacketCreator().e(environment));
        }});
        addPacketCallback("multi_face_geometry", this::dispatchFaceGeometry);
    }

    private void dispatchFaceGeometry(Packet p) {
        Listener listener = this.listener;
        if (listener != null) {
            // Only the first geometry in the list is reported. An empty list gives the listener a
            // null argument instead of an exception from get(0), so listeners must accept null.
            List<FaceGeometryProto.FaceGeometry> faceGeometryList =
                    PacketGetter.c(p, FaceGeometryProto.FaceGeometry.parser());
            listener.onFaceGeometryDetected(
                    !faceGeometryList.isEmpty() ? faceGeometryList.get(0) : null,
                    p.b()
            );
        }
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onFaceGeometryDetected(@Nullable FaceGeometryProto.FaceGeometry faceGeometry, long timestamp);
    }
}
