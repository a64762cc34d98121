/*
 * Pairs a PCM byte block with the volume factor that PcmUtils.mix multiplies its samples by.
 */
package com.garvaren.libstreaming.music;

public class PcmChunk {
    private byte[] data;
    private float volume;

    public PcmChunk(byte[] data, float volume) {
        super();
        this.data = data;
        this.volume = volume;
    }

    public byte[] getData() {
        return data;
    }

    public float getVolume() {
        return volume;
    }
}
