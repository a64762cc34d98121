/*
 * Wraps a MediaPipeGraph built from selfie_segmentation_gpu.binarypb with input stream
 * input_video, and forwards each segmentation_mask packet to an optional listener as a
 * TextureFrame from PacketGetter.d, with p.b() as the timestamp argument.
 */
package com.google.mediapipe.library;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;
import com.google.mediapipe.framework.TextureFrame;

public class BgSegmentationGraph extends MediaPipeGraph {
    @Nullable
    private Listener listener;

    public BgSegmentationGraph(@NonNull Context context, long glContextHandle) {
        super(context, glContextHandle, "selfie_segmentation_gpu.binarypb", "input_video");
        addPacketCallback("segmentation_mask", this::dispatchSegmentationMask);
    }

    private void dispatchSegmentationMask(Packet p) {
        // The field is read once into a local so that a concurrent setListener(null) between the
        // check and the call cannot cause a NullPointerException. Packets that arrive with no
        // listener set are dropped.
        Listener listener = this.listener;
        if (listener != null)
            listener.onBgSegmentationDetected(PacketGetter.d(p), p.b());
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onBgSegmentationDetected(@NonNull TextureFrame mask, long timestamp);
    }
}
